/*
 * Shows one block of text passed in through the launching intent under a title bar. After the
 * layout is bound and the activity is registered with the app, initData copies the "content" extra
 * into the text view.
 */
package com.telvivo.yzw.ui.activity.rongim;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvivo.yzw.R;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.ui.widget.titlebar.TitleBar;

public class MenGuoInfoActivity extends BaseActivity {

    TitleBar title_bar;
    TextView contentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_men_guo_info);
        // Must follow setContentView so the binder can find the views by id.
        ButterKnife.bind(this);
        app.addActivity(this);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("content")) {
            contentTv.setText(intent.getStringExtra("content"));
        }
    }
}
