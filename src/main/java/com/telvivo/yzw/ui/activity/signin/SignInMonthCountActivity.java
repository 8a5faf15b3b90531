/*
 * Declares an activity whose onCreate only runs BaseActivity's setup and sets no layout of its
 * own.
 */
package com.telvivo.yzw.ui.activity.signin;

import android.os.Bundle;

import com.telvivo.yzw.common.BaseActivity;

public class SignInMonthCountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
