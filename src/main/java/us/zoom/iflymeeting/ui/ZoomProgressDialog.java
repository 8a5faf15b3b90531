/*
 * Wraps a Dialog that shows a progress layout with one line of message text. The three
 * constructors differ only in how the user may close it: not at all, by cancel with the host
 * Activity finished, or as a flag chooses. show() and dismiss() check the current state first and
 * ignore any exception, so a repeated or late call does nothing.
 */
package us.zoom.iflymeeting.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import us.zoom.iflymeeting.R;

public class ZoomProgressDialog {

    private Context mContext;
    private Dialog dialog;

    /**
     * Not cancelable, so the back key and outside taps do not close it and only dismiss() does.
     */
    public ZoomProgressDialog(Context mContext, String msg) {

        this.mContext = mContext;
        dialog = new Dialog(mContext, R.style.CustomProgressDialog);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(mContext).inflate(R.layout.zoom_progress, null);
        textView = view.findViewById(R.id.progressDialog_text);
        textView.setText(msg);
        dialog.setContentView(view);
    }

    public ZoomProgressDialog(Context mContext, String msg, boolean isCancel) {
        this.mContext = mContext;
        dialog = new Dialog(mContext, R.style.CustomProgressDialog);
        // isCancel controls only outside taps; back still cancels. Cancelling finishes the host
        // with RESULT_OK, so mContext must be an Activity or the cast throws.
        dialog.setCanceledOnTouchOutside(isCancel);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                ((Activity) mContext).setResult(Activity.RESULT_OK);
                ((Activity) mContext).finish();
            }
        });
        View view = LayoutInflater.from(mContext).inflate(R.layout.zoom_progress, null);
        textView = view.findViewById(R.id.progressDialog_text);
        textView.setText(msg);
        dialog.setContentView(view);
    }

    /*
     * 创建自定义ProgressDialog 参数 context ：上下文 cancelable ：false不可取消，true可取消
     */
    public ZoomProgressDialog(Context context, String msg, boolean cancelable, String removeCancel) {
        this.mContext = context;
        dialog = new Dialog(context, R.style.CustomProgressDialog);
        // cancelable controls whether the back key cancels the dialog, and false also blocks
        // cancel by an outside tap. No cancel listener is set, so cancelling only closes the
        // dialog.
        dialog.setCancelable(cancelable);
        View view = LayoutInflater.from(context).inflate(R.layout.zoom_progress, null);
        textView = view.findViewById(R.id.progressDialog_text);
        textView.setText(msg);
        dialog.setContentView(view);
    }

    private TextView textView;


    public void show() {

        try {
            // Shows the dialog only when it is not already visible; any exception from show() is
            // ignored.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    public void dismiss() {

        // Dismisses only a visible dialog, and any exception is ignored.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /*
     * 返回当前Dialog是否可见
     */
    public boolean isShow() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

}
