/*
 * Hosts a MeetingListFragment in R.id.container, using the list kind passed in the string extra
 * named type.
 */
package com.telvivo.yzw.ui.activity.meetingCenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonActivity;
import com.telvivo.yzw.utils.AlertUtil;

public class MeetingListActivity2 extends AppCommonActivity {

    @Override
    protected void initAppView(Bundle savedInstanceState) {
        String type = getIntent().getStringExtra("type");
        // If type is missing or empty, the activity shows a toast and closes, so the fragment is
        // never built without a kind.
        if (TextUtils.isEmpty(type)) {
            AlertUtil.showToast(mContext, "参数异常");
            finish();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, MeetingListFragment.newInstance(type))
                    .commit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meeting_list;
    }

}
