/*
 * Builds, configures and shows a CommonAppDialog in one call and returns the shown dialog. The
 * six-argument form delegates with cancelable set to true, so the dialog is cancelable unless the
 * seven-argument form is called with false.
 */
package com.telvivo.yzw.utils;

import android.content.Context;

import com.telvivo.yzw.ui.widget.CommonAppDialog;

/**
 * 显示CommonAppDialog
 */
public class AppDialogUtil {

    public static CommonAppDialog showAlertDialog(Context context, String content, String cancelText, CommonAppDialog.OnBtnClickListener cancelListener,
                                                  String confirmText, CommonAppDialog.OnBtnClickListener confirmListener) {
        return showAlertDialog(context, content, cancelText, cancelListener, confirmText, confirmListener, true);
    }

    public static CommonAppDialog showAlertDialog(Context context, String content, String cancelText, CommonAppDialog.OnBtnClickListener cancelListener,
                                                  String confirmText, CommonAppDialog.OnBtnClickListener confirmListener, boolean cancelable) {
        CommonAppDialog dialog = new CommonAppDialog(context);
        // All settings are applied before show, so the dialog appears fully configured.
        dialog.setContent(content)
                .setCancelText(cancelText)
                .setCancelListener(cancelListener)
                .setConfirmText(confirmText)
                .setConfirmListener(confirmListener);
        // Set separately from the chain above, before the dialog is shown.
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
