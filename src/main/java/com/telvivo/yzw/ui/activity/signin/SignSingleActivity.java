/*
 * Hosts a SignCardFragment created with "1" and passes it the dateStr extra from the launching
 * intent.
 */
package com.telvivo.yzw.ui.activity.signin;

import android.os.Bundle;

import com.telvivo.yzw.R;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.ui.fragment.signhealth.SignCardFragment;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;

/**
 * 补打卡：对 dateStr 这一天打卡
 */
public class SignSingleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_single);
        ((TitleBar) findViewById(R.id.title_bar)).setTitle("补打卡");
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            SignCardFragment fragment = SignCardFragment.newInstance("1");
            // This needs newInstance to have set an arguments Bundle. A missing dateStr extra is
            // stored as null.
            fragment.getArguments().putString("dateStr", getIntent().getStringExtra("dateStr"));
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();
        }
    }
}
