/*
 * Static shortcuts that build, fill and show a CommonAlertDialog in one call and return it so
 * callers can dismiss it later. They differ in title, buttons, whether Back can close the dialog,
 * and whether a custom view replaces the message.
 */
package com.telvivo.yzw.ui.widget.sweet_alertdialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

public class DialogUtil {

    //title，message，确定
    public static CommonAlertDialog showAlertDialogHideCancle(Context context, String title, String message, String positiveBUtton, final View.OnClickListener listener) {
        // listener must be non-null, since the positive button calls it before dismissing. Back
        // and outside touches also close this dialog.
        CommonAlertDialog commonAlertDialog = new CommonAlertDialog(context);
        commonAlertDialog.builder().setCancelable(true)
                .setTitle(title)
                .setMsg(message)
                .setCancelable(true)
                .setPositiveButton(positiveBUtton, listener)
                .show();
        return commonAlertDialog;
    }

    //title，message，确定
    public static CommonAlertDialog showAlertDialogHideCancle(Context context, String title, String message) {
        final CommonAlertDialog commonAlertDialog = new CommonAlertDialog(context);
        commonAlertDialog.builder().setCancelable(true)
                .setTitle(title)
                .setMsg(message)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the dialog once more after the button's own dismiss. It has no
                        // other effect.
                        commonAlertDialog.cancle();
                    }
                })
                .show();
        return commonAlertDialog;
    }

    public static CommonAlertDialog showAlertDialog(Context context, String title, String message, String positiveBUtton, final View.OnClickListener listener) {
        final CommonAlertDialog commonAlertDialog = new CommonAlertDialog(context);
        // Back cannot close this dialog. The fixed cancel button only dismisses it, while the
        // caller's listener is bound to the positive button.
        commonAlertDialog.builder().setCancelable(false)
                .setTitle(title)
                .setMsg(message)
                .setPositiveButton(positiveBUtton, listener)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonAlertDialog.cancle();
                    }
                })
                .show();
        return commonAlertDialog;
    }

    // title = 易政网,message = xxxx,确定，取消
    public static CommonAlertDialog showAlertDialog(Context context, String message, final View.OnClickListener listener, final View.OnClickListener listener1) {
        // The parameter order is crossed: listener1 goes to the positive button and listener goes
        // to the negative one. Both must be non-null.
        CommonAlertDialog commonAlertDialog = new CommonAlertDialog(context);
        commonAlertDialog.builder().setCancelable(true)
                .setTitle("易政网")
                .setMsg(message)
                .setCancelable(true)
                .setPositiveButton("确定", listener1)
                .setNegativeButton("取消", listener)
                .show();
        return commonAlertDialog;
    }

    public static CommonAlertDialog showAlertAddDialogHideButton(Context context, View view, String title) {
        CommonAlertDialog commonAlertDialog = new CommonAlertDialog(context);
        // The custom view takes the message's place. Because no button is set, hideButton stays in
        // effect after show(), and only code holding the returned dialog can close it.
        commonAlertDialog.builder().setCancelable(false).setView(view).setTitle(title)
                .hideButton()
                .show();

        return commonAlertDialog;
    }

    public static CommonAlertDialog showCustomDialog(Context context, String title, String message, String postiveBtnName, final View.OnClickListener positiveListener,
                                                     String negativeBtnName, final View.OnClickListener negativeListener) {
        CommonAlertDialog commonAlertDialog = new CommonAlertDialog(context);
        commonAlertDialog.builder().setTitle(title)
                .setMsg(message)
                .setPositiveButton(postiveBtnName, positiveListener)
                .setNegativeButton(negativeBtnName, negativeListener)
                .show();
        // Applied after show(), on the underlying Dialog, so neither Back nor an outside touch
        // closes it. This overrides the outside-touch default set in builder().
        commonAlertDialog.getDialog().setCancelable(false);//设置点击屏幕和点击回退键无效
        commonAlertDialog.getDialog().setCanceledOnTouchOutside(false);
        return commonAlertDialog;
    }

    public static CommonAlertDialog showAlertDialog(Context context, View view, String title,
                                             String negativeStr, View.OnClickListener negativeListener,
                                             String positiveStr, View.OnClickListener positiveListener) {
        CommonAlertDialog commonAlertDialog = new CommonAlertDialog(context).builder();
        // The title string only decides whether setTitleGone is called. No text from it is put on
        // the dialog.
        if ("".equals(title)) {
            commonAlertDialog.setTitleGone();
        }
        commonAlertDialog.setCancelable(false)
                .setView(view);
        // The negative button is added only when it has both a text and a listener. The positive
        // button only needs a non-empty text.
        if (!TextUtils.isEmpty(negativeStr) && negativeListener != null) {
            commonAlertDialog.setNegativeButton(negativeStr, negativeListener);
        }

        if (!TextUtils.isEmpty(positiveStr) && positiveStr != null) {
            commonAlertDialog.setPositiveButton(positiveStr, positiveListener);
        }

        // Only when neither button has text and neither the negative listener nor the positive
        // text is set are the button row and its line hidden.
        if (TextUtils.isEmpty(negativeStr) && negativeListener == null && TextUtils.isEmpty(positiveStr) && positiveStr == null) {
            commonAlertDialog.hideButton();
        }

        commonAlertDialog.show();

        return commonAlertDialog;
    }

    //title，message，确定，取消
    public static CommonAlertDialog showAlertDialog(Context context, String title, String message, String negativeButton, View.OnClickListener negativeListener, String positiveButton, View.OnClickListener positiveListener) {
        final CommonAlertDialog commonAlertDialog = new CommonAlertDialog(context);
        // Both listeners must be non-null, since each button calls its listener before dismissing.
        // Back cannot close this dialog, but an outside touch can.
        commonAlertDialog.builder().setCancelable(false)
                .setTitle(title)
                .setMsg(message)
                .setNegativeButton(negativeButton, negativeListener)
                .setPositiveButton(positiveButton, positiveListener)
                .show();
        return commonAlertDialog;
    }
}
