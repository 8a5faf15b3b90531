/*
 * Wraps a Dialog styled as a loading box with a single line of text. The three constructors differ
 * only in how the dialog can be cancelled; each inflates the same layout and sets the message.
 * show, dismiss and isShow check the dialog's current showing state, so repeated show or dismiss
 * calls do nothing extra. show and dismiss log any exception raised by the window instead of
 * letting it propagate.
 */
package com.telvivo.yzw.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.utils.LogUtil;

/**
 * 加载等待框
 */
public class SmartXYProgressDialog {

    private Dialog dialog;
    private TextView textView;
    private Context mContext;

    /**
     * 获取dialog 对象
     */
    public SmartXYProgressDialog(Context context, String text) {
        // Not cancellable: neither the back key nor an outside touch closes it, so only dismiss
        // hides it.
        mContext = context;
        dialog = new Dialog(context, R.style.CustomProgressDialog);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.loading_progress, null);
        textView = (TextView) view.findViewById(R.id.progressDialog_text);
        textView.setText(text);
        dialog.setContentView(view);
    }

    /**
     * 获取dialog 对象，取消时关闭所在的activity
     *
     * @param text               提示文字
     * @param isBackDisappeared  是否点外面取消
     * @param context
     */
    public SmartXYProgressDialog(Context context, String text, boolean isBackDisappeared) {
        mContext = context;
        dialog = new Dialog(context, R.style.CustomProgressDialog);
        // Outside touches cancel only when the flag is true; the back key still cancels, since the
        // dialog keeps its default cancelable setting.
        dialog.setCanceledOnTouchOutside(isBackDisappeared);
        // Any cancel sets RESULT_OK and finishes the host, so the context passed in must be an
        // Activity or the cast fails when the dialog is cancelled.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ((Activity) mContext).setResult(Activity.RESULT_OK);
                ((Activity) mContext).finish();
            }
        });
        View view = LayoutInflater.from(context).inflate(R.layout.loading_progress, null);
        textView = (TextView) view.findViewById(R.id.progressDialog_text);
        textView.setText(text);
        dialog.setContentView(view);
    }

    /**
     * 获取dialog 对象
     *
     * @param text            提示文字
     * @param isViewDisappeared  是否可取消
     * @param title           未使用
     * @param context
     */
    public SmartXYProgressDialog(Context context, String text, boolean isViewDisappeared, String title) {
        mContext = context;
        dialog = new Dialog(context, R.style.CustomProgressDialog);
        // Here the flag sets general cancelability, and the title argument is not read.
        dialog.setCancelable(isViewDisappeared);
        View view = LayoutInflater.from(context).inflate(R.layout.loading_progress, null);
        textView = (TextView) view.findViewById(R.id.progressDialog_text);
        textView.setText(text);
        dialog.setContentView(view);
    }

    public void show() {
        try {
            // Skipped when the dialog is already showing, so a second call does not show it again.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            LogUtil
                    .e("-----------SmartXYProgressDialog---show--error---------"
                            + e.getMessage());
        }
    }

    // 隐藏dialog
    public void dismiss() {
        // Only a visible dialog is dismissed; a failure from the window is logged with its
        // message.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                LogUtil.e("-----------SmartXYProgressDialog---dismiss--error---------"
                                + e.getMessage());
            }
        }
    }

    public boolean isShow() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }
}
