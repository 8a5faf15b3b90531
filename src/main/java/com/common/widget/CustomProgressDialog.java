/*
 * A progress dialog that starts with a fixed loading message.
 */
package com.common.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setMessage("加载中...");
        // A touch outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
    }
}
