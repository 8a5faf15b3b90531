/*
 * Base activity that takes its layout from the subclass and registers itself with app. It then
 * runs the header and view setup hooks in that order. It also owns one loading dialog:
 * onStartLoading creates or reuses it, and pausing, releasing the back key or onLoadingFinish
 * dismisses it.
 */
package com.telvivo.yzw.basic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.telvivo.yzw.R;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.utils.LogUtil;

public abstract class AppCommonActivity extends BaseActivity implements OnLoadingListener {

    protected AlertDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initialization, so views found in initAppHead and initAppView
        // already exist.
        int layoutId = getLayoutId();
        setContentView(layoutId);
        this.initialization(savedInstanceState);
    }

    protected void initialization(Bundle savedInstanceState) {
        app.addActivity(this);
        initAppHead();
        initAppView(savedInstanceState);
    }


    protected abstract int getLayoutId();

    protected abstract void initAppView(Bundle savedInstanceState);

    /**
     * Empty hook that runs before initAppView, for subclasses that set up a header.
     */
    protected void initAppHead() {

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the loading dialog whenever the activity leaves the foreground, so it is not
        // left showing behind another screen.
        onLoadingFinish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Releasing the back key also dismisses the loading dialog, and the key event still
            // goes on to the superclass.
            onLoadingFinish();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onStartLoading() {
        onStartLoading("");
    }

    @Override
    public void onStartLoading(String message) {
        try {
            // Nothing is shown while the activity is finishing, because showing a dialog there can
            // fail.
            if (!isFinishing()) {
                // The dialog is built only once. A message passed while the dialog still exists is
                // ignored until onLoadingFinish or a cancel of the dialog clears it.
                if (mLoadingDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.loadingDialog);
                    View loadingView = LayoutInflater.from(mContext).inflate(R.layout.loading_dialog, null);

                    AppCompatTextView dialog_msg = loadingView.findViewById(R.id.loading_dialog_msg);
                    if (TextUtils.isEmpty(message)) {
                        dialog_msg.setVisibility(View.GONE);
                    } else {
                        dialog_msg.setVisibility(View.VISIBLE);
                        dialog_msg.setText(message);
                    }

                    builder.setView(loadingView);
                    builder.setOnCancelListener(dialog -> {
                        // The field is cleared only if it still holds the cancelled dialog, so a
                        // late cancel cannot drop a newer dialog.
                        if (mLoadingDialog == dialog) {
                            mLoadingDialog = null;
                        }
                    });
                    mLoadingDialog = builder.create();
                }
                mLoadingDialog.show();
            }
        } catch (Exception e) {
            LogUtil.e("-----loading error====" + e.getMessage());
        }
    }

    @Override
    public void onLoadingFinish() {
        // Only a dialog that is showing is dismissed and forgotten; one that exists but is hidden
        // stays in the field and is reused with its old message.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
}
