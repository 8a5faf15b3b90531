/*
 * Shows a health check-in screen for one date and submits the chosen health state to the server.
 * The date comes from the dateStr argument, or today when that is absent. A successful request
 * shows a toast and posts SignSuccessEvent so other screens can refresh. It closes the host
 * activity only when a dateStr was passed in.
 */
package com.telvivo.yzw.ui.fragment.signhealth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.telvivo.yzw.R;
import com.telvivo.yzw.ui.activity.signin.event.SignSuccessEvent;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.DateUtils;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 健康打卡：选择身体状况后打卡，参数 dateStr 为补打卡的日期（空为当天）
 */
public class SignCardFragment extends SignBaseFragment {
    private View rootView;
    private String mDateStr;

    /**
     * Only the type argument is stored, so an instance created here has no dateStr and signs for
     * today.
     */
    public static SignCardFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        SignCardFragment fragment = new SignCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and reused; a reused view is first detached from its old parent,
        // since adding a view that still has a parent throws.
        if (rootView == null) {
            mDateStr = getArguments() == null ? null : getArguments().getString("dateStr");
            if (TextUtils.isEmpty(mDateStr)) {
                mDateStr = DateUtils.getDate(new Date(), "yyyy-MM-dd");
            }
            rootView = inflater.inflate(R.layout.fragment_sign_card, container, false);
            ((TextView) rootView.findViewById(R.id.tv_date)).setText(mDateStr);
            final RadioGroup rgHealth = (RadioGroup) rootView.findViewById(R.id.rg_health);
            rootView.findViewById(R.id.btn_sign).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the abnormal button sends "0"; the normal button and no selection at
                    // all both send "1".
                    sign(rgHealth.getCheckedRadioButtonId() == R.id.rb_abnormal ? "0" : "1");
                }
            });
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    //健康状况：1正常；0异常
    private void sign(String health) {
        Map<String, Object> map = new HashMap<>();
        map.put("dateTime", mDateStr);
        map.put("health", health);
        new HttpRequestWithArgs<JSONObject>(getContext(), "Yzw2309", map, true, "打卡中...") {
            @Override
            protected void onSuccess(JSONObject object) {
                AlertUtil.showToast(getActivity(), "打卡成功");
                EventBus.getDefault().post(new SignSuccessEvent());
                // Finishing happens only for a passed-in date, so the today screen stays open
                // after signing.
                if (getArguments() != null && getArguments().getString("dateStr") != null && getActivity() != null) {
                    getActivity().finish();
                }
            }
        };
    }
}
