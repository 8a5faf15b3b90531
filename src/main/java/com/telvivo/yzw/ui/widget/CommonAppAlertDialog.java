/*
 * AlertDialog with an optional title, optional content and up to two buttons, configured through
 * chained setters that return the dialog. Both buttons start hidden; each becomes visible only
 * when its listener is set, and its text is set separately. A button click passes the dialog to
 * the matching listener, and the dialog itself does not dismiss on a click, so the listener must
 * do that. Setters that touch the views work before show(), since the views are created in the
 * constructor.
 */
package com.telvivo.yzw.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvivo.yzw.R;

public class CommonAppAlertDialog extends AlertDialog implements View.OnClickListener {

    public interface OnBtnClickListener {
        void onBtnClick(Dialog dialog);
    }

    private Context mContext;

    private TextView mTitle;
    private TextView mContent;

    private Button mButtonCancel;
    private Button mButtonYes;

    private OnBtnClickListener mCancelListener;
    private OnBtnClickListener mConfirmListener;

    public CommonAppAlertDialog(Context context) {
        // Uses the TransparentAlertDialog style and builds the custom view immediately, so the
        // setters can be called right after construction.
        super(context, R.style.TransparentAlertDialog);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_common_alert_dialog, null);
        mTitle = view.findViewById(R.id.title);
        mContent = view.findViewById(R.id.content);
        mButtonCancel = view.findViewById(R.id.btn_cancel);
        mButtonYes = view.findViewById(R.id.btn_ok);

        // The buttons stay hidden unless setCancelListener or setConfirmListener is called.
        mButtonCancel.setVisibility(View.GONE);
        mButtonYes.setVisibility(View.GONE);

        mButtonCancel.setOnClickListener(this);
        mButtonYes.setOnClickListener(this);
        setView(view);
    }

    public CommonAppAlertDialog setTitle(String title) {
        // A null or empty title hides the title view instead of showing blank space; setContent
        // treats empty content the same way.
        if (TextUtils.isEmpty(title)) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(title);
        }
        return this;
    }

    public CommonAppAlertDialog setContent(String content) {
        if (TextUtils.isEmpty(content)) {
            mContent.setVisibility(View.GONE);
        } else {
            mContent.setVisibility(View.VISIBLE);
            mContent.setText(content);
        }
        return this;
    }

    public CommonAppAlertDialog setCancelText(String text) {
        // Setting the text does not make the button visible; only setCancelListener does. The same
        // holds for setConfirmText.
        mButtonCancel.setText(text);
        return this;
    }

    public CommonAppAlertDialog setConfirmText(String text) {
        mButtonYes.setText(text);
        return this;
    }

    public CommonAppAlertDialog setCancelListener(OnBtnClickListener listener) {
        // The button is shown even when the listener passed is null, in which case a click does
        // nothing.
        mButtonCancel.setVisibility(View.VISIBLE);
        mCancelListener = listener;
        return this;
    }

    public CommonAppAlertDialog setConfirmListener(OnBtnClickListener listener) {
        mButtonYes.setVisibility(View.VISIBLE);
        mConfirmListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            if (mCancelListener != null) {
                mCancelListener.onBtnClick(this);
            }
        } else if (id == R.id.btn_ok) {
            if (mConfirmListener != null) {
                mConfirmListener.onBtnClick(this);
            }
        }
    }
}
