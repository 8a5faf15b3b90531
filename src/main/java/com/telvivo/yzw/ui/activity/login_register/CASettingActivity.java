/*
 * Lets the user choose how often CA verification runs. The choice is stored under
 * KEY_CA_VERIFY_FREQUENCY as 0, 1 or 2. initAppView finds three tappable rows and their radio
 * buttons and shows the stored choice. Tapping a row calls updateViewStatus, which sets the radio
 * buttons and writes the choice back at once, so there is no separate save step.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.telvivo.yzw.R;
import com.telvivo.yzw.basic.AppCommonActivity;
import com.telvivo.yzw.utils.DefaultPreference;

public class CASettingActivity extends AppCommonActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ca_setting;
    }

    @Override
    protected void initAppView(Bundle savedInstanceState) {
        mViewAreaAll = findViewById(R.id.rl_range_all_area);
        mViewAreaDepart = findViewById(R.id.rl_range_depart_area);
        mViewAreaPeople = findViewById(R.id.rl_range_people_area);
        mViewStatusAll = findViewById(R.id.rb_range_all);
        mViewStatusDepart = findViewById(R.id.rb_range_depart);
        mViewStatusPeople = findViewById(R.id.rb_range_people);

        mViewAreaAll.setOnClickListener(this);
        mViewAreaDepart.setOnClickListener(this);
        mViewAreaPeople.setOnClickListener(this);

        // Showing the stored value also writes it back, because updateViewStatus saves on every
        // call; an empty value is saved as 0.
        String status = DefaultPreference.getString(mContext, "KEY_CA_VERIFY_FREQUENCY");
        updateViewStatus(status);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Row to code: the all area is 0, the depart area is 1 and the people area is 2.
            // AccountSetActivity labels these as login only, once a day and every time.
            case R.id.rl_range_all_area:
                updateViewStatus("0");
                break;

            case R.id.rl_range_depart_area:
                updateViewStatus("1");
                break;

            case R.id.rl_range_people_area:
                updateViewStatus("2");
                break;

            default:
                break;
        }
    }

    private void updateViewStatus(String status) {
        // Empty or missing counts as 0. An unrecognised value checks the first button, as 0 does,
        // but is saved as given rather than as 0.
        if (TextUtils.isEmpty(status)) {
            status = "0";
        }
        if (status.equals("0")) {
            mViewStatusAll.setChecked(true);
            mViewStatusDepart.setChecked(false);
            mViewStatusPeople.setChecked(false);
        } else if(status.equals("1")) {
            mViewStatusAll.setChecked(false);
            mViewStatusDepart.setChecked(true);
            mViewStatusPeople.setChecked(false);
        } else if (status.equals("2")) { // 目前就这三个状态，如果以后有修改的，最后加一个else校正一下
            mViewStatusAll.setChecked(false);
            mViewStatusDepart.setChecked(false);
            mViewStatusPeople.setChecked(true);
        } else {
            mViewStatusAll.setChecked(true);
            mViewStatusDepart.setChecked(false);
            mViewStatusPeople.setChecked(false);
        }
        DefaultPreference.putString(mContext, "KEY_CA_VERIFY_FREQUENCY", status);
    }

    private View mViewAreaAll;
    private View mViewAreaDepart;
    private View mViewAreaPeople;

    private RadioButton mViewStatusAll;
    private RadioButton mViewStatusDepart;
    private RadioButton mViewStatusPeople;
}
