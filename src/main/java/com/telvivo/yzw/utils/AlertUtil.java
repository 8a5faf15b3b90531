/*
 * Static helpers that show a short toast or a CommonAlertDialog. Every dialog goes through build,
 * which makes it non-cancelable, hides the title when it is empty and sets the message. The
 * shorter showAlertDialog overloads delegate to the seven-argument one with empty texts and no
 * negative listener.
 */
package com.telvivo.yzw.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.telvivo.yzw.ui.widget.sweet_alertdialog.CommonAlertDialog;

/**
 * 提示：Toast与确认框
 */
public class AlertUtil {

    public interface AlertClickListener {
        void onDialogClick();
    }

    public static void showToast(Context context, CharSequence msg) {
        // A null context or an empty message shows nothing, so callers need not check first.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Using the application context lets the toast outlive the calling Activity.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, String msg) {
        showToast(context, msg);
    }

    /**
     * 取消/确定
     */
    public static CommonAlertDialog showAlertDialog(Context context, String msg, AlertClickListener listener) {
        // The listener is attached to the positive button. The negative button gets a null
        // listener, so its click runs no caller code.
        return showAlertDialog(context, "", msg, "", null, "", listener);
    }

    /**
     * 取消/okText，无标题
     */
    public static CommonAlertDialog showAlertDialog(Context context, String msg, String okText, AlertClickListener listener) {
        return showAlertDialog(context, "", msg, "", null, okText, listener);
    }

    /**
     * 取消/okText
     */
    public static CommonAlertDialog showAlertDialog(Context context, String title, String msg, String okText, AlertClickListener listener) {
        return showAlertDialog(context, title, msg, "", null, okText, listener);
    }

    public static CommonAlertDialog showAlertDialog(Context context, String title, String msg, String negText, final AlertClickListener negListener,
                                                    String posText, final AlertClickListener posListener) {
        CommonAlertDialog dialog = build(context, title, msg);
        // setNegativeButton is called even with a null listener; the wrapper then simply skips the
        // call.
        dialog.setNegativeButton(negText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negListener != null) {
                    negListener.onDialogClick();
                }
            }
        });
        dialog.setPositiveButton(posText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (posListener != null) {
                    posListener.onDialogClick();
                }
            }
        });
        // The dialog is returned already shown, so callers can dismiss or adjust it.
        dialog.show();
        return dialog;
    }

    /**
     * 只有一个按钮
     */
    public static CommonAlertDialog showSingleAlertDialog(Context context, String title, String msg, String btnText, final AlertClickListener listener) {
        CommonAlertDialog dialog = build(context, title, msg);
        dialog.setPositiveButton(btnText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDialogClick();
                }
            }
        });
        dialog.show();
        return dialog;
    }

    private static CommonAlertDialog build(Context context, String title, String msg) {
        CommonAlertDialog dialog = new CommonAlertDialog(context).builder();
        // Non-cancelable, so the back key does not close the dialog.
        dialog.setCancelable(false);
        // A null or empty title hides the title view instead of showing a blank one.
        if (TextUtils.isEmpty(title)) {
            dialog.setTitleGone();
        } else {
            dialog.setTitle(title);
        }
        dialog.setMsg(msg);
        return dialog;
    }
}
