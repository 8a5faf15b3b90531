/*
 * Builds a modal alert that shows a message and either a cancel-and-confirm row or a single-button
 * row, chosen by the type string given at construction. Text and listener setters can be chained
 * before or after show(): each stores its value in a field, and onCreate pushes the stored texts
 * into the views once the layout is inflated. Every button goes through one onClick, which calls
 * the matching listener or, when none is set, dismisses the dialog. Back press and outside touches
 * do not cancel it, so a button is the only way out.
 */
package com.telvivo.yzw.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.yzw.R;

public class YjfAlertDialog extends Dialog implements
        View.OnClickListener {
    private Button btn_ok, btn_cancel, btn_ok2;
    private OnYjfClickListener mCancelClickListener, mConfirmClickListener, mConfirm2ClickListener;
    private TextView tv_content;
    private LinearLayout ll_towButton, ll_oneButton;
    private String type ="";//1 为一个按钮确定  2为两个按钮
    public interface OnYjfClickListener {
        public void onClick(YjfAlertDialog yjfAlertDialog);
    }

    private String mContentText= "", mConfirmText= "", mCancelText= "",mConfirm2Text= "";

    public YjfAlertDialog(Context context, String type) {
        // Delegates to the other constructor for the style and the non-cancelable setup, then
        // records the type that onCreate reads later; callers using the int constructor leave type
        // empty.
        this(context, 0);
        this.type = type;
    }
    // The theme argument is ignored; the dialog always uses R.style.alert_dialog.
    public YjfAlertDialog(Context context, int theme) {
        super(context, R.style.alert_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_dialog_window);
        btn_ok2 = (Button) findViewById(R.id.btn_ok2);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        tv_content = (TextView) findViewById(R.id.tv_content);
        ll_towButton = (LinearLayout)  findViewById(R.id.ll_towButton);
        ll_oneButton = (LinearLayout) findViewById(R.id.ll_oneButton);
        setContentText(mContentText);
        // Only the exact string "2" shows two buttons; "1", the empty default or any other value
        // shows the single button.
        if(this.type.equals("2")){
            ll_towButton.setVisibility(View.VISIBLE);
            ll_oneButton.setVisibility(View.GONE);
            // Only the visible row's texts are applied here; the hidden row keeps its layout text.
            setCancelText(mCancelText);
            setConfirmText(mConfirmText);
        }else{
            ll_towButton.setVisibility(View.GONE);
            ll_oneButton.setVisibility(View.VISIBLE);
            setConfirm2Text(mConfirm2Text);
        }

        // All three buttons get this listener, but a button inside a GONE row cannot be tapped.
        btn_cancel.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        btn_ok2.setOnClickListener(this);
    }

    /**
     * tv_content stays null until onCreate runs, so the check lets this be called before show();
     * the stored text is applied then.
     */
    public YjfAlertDialog setContentText(String text) {
        mContentText = text;
        if (tv_content != null) {
            tv_content.setText(text);
        }
        return this;
    }



    public YjfAlertDialog setConfirmText(String text) {
        mConfirmText = text;
        if (btn_ok != null) {
            btn_ok.setText(text);
        }
        return this;
    }

    public YjfAlertDialog setConfirm2Text(String text) {
        mConfirm2Text = text;
        if (btn_ok2 != null) {
            btn_ok2.setText(text);
        }
        return this;
    }


    public YjfAlertDialog setCancelText(String text) {
        mCancelText = text;
        if (btn_cancel != null) {
            btn_cancel.setText(text);
        }
        return this;
    }

    public YjfAlertDialog setCancelClickListener(OnYjfClickListener listener) {
        this.mCancelClickListener = listener;
        return this;
    }

    public YjfAlertDialog setConfirmClickListener(
            OnYjfClickListener listener) {
        this.mConfirmClickListener = listener;
        return this;
    }

    public YjfAlertDialog setConfirm2ClickListener(
            OnYjfClickListener listener) {
        this.mConfirm2ClickListener = listener;
        return this;
    }


    @Override
    public void onClick(View v) {
        // A listener set for a button replaces the default dismiss, so it must call dismiss() on
        // the dialog it receives if the dialog should close.
        if (v.getId() == R.id.btn_ok) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(YjfAlertDialog.this);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.btn_cancel) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(YjfAlertDialog.this);
            } else {
                dismiss();
            }
        }else if (v.getId() == R.id.btn_ok2) {
            if (mConfirm2ClickListener != null) {
                mConfirm2ClickListener.onClick(YjfAlertDialog.this);
            } else {
                dismiss();
            }
        }

    }

}
