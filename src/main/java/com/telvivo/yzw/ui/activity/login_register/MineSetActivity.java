/*
 * Settings screen that sends row taps to the message, account, device-manager and privacy screens,
 * and handles logout and switching between the pre-release and release builds. Both logout and
 * build switching go through doExitApp, whose request callbacks run quitAndClearData. That method
 * wipes stored user fields, deletes cached head images, logs out of RongIM, clears the badge and
 * broadcasts a close action. A build switch also drives a blocking loading dialog and the process
 * exit through mHandler's MSG_START and MSG_END messages. Each window focus change posts
 * SHOW_GUIDE, which shows a guide popup until the user has finished it once.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.sunflower.FlowerCollector;
import com.telvivo.yzw.R;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.ui.activity.message.MessageSettingActivity;
import com.telvivo.yzw.ui.widget.CommonTipsPopupWindow;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.BadgeCountUtils;
import com.telvivo.yzw.utils.DefaultPreference;
import com.telvivo.yzw.utils.FileUtil;
import com.telvivo.yzw.utils.LogUtil;
import com.telvivo.yzw.utils.PackageUtil;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.HashMap;

public class MineSetActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mainView;

    private RelativeLayout rl_message_setting;

    private RelativeLayout rl_account_safe;

    private RelativeLayout rl_device_manager;

    private Button quick_button;

    private RelativeLayout rl_privacy;

    private Button mChangeVersion;

    private TextView tv_version;

    /**
     * Built lazily by onStartLoading and set back to null by onLoadingFinish after a dismiss, so
     * the next onStartLoading inflates a fresh dialog.
     */
    private AlertDialog mLoadingDialog;

    /**
     * Non-null from the time showGuide creates a popup until its finish listener fires, so
     * repeated SHOW_GUIDE messages reuse one popup instead of stacking new ones.
     */
    private CommonTipsPopupWindow mCommonTipsPopupWindow;

    private static final int MSG_START = 1;

    private static final int MSG_END = 2;

    private static final int SHOW_GUIDE = 3;

    /**
     * Created while the activity is constructed, so it uses the main thread's looper and each
     * message is handled on the UI thread. Returning true marks MSG_START and MSG_END as handled.
     * MSG_END dismisses the dialog, tells FlowerCollector the process is ending, then calls
     * System.exit, so nothing after it runs.
     */
    private Handler mHandler = new Handler(message -> {
        switch (message.what) {
            case MSG_START:
                onStartLoading("正在切换");
                return true;
            case MSG_END:
                onLoadingFinish();
                FlowerCollector.onKillProcess(mContext);
                System.exit(0);
                return true;
            case SHOW_GUIDE:
                showGuide();
                break;
        }
        return false;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_set);
        mainView = (LinearLayout) findViewById(R.id.mainView);
        rl_message_setting = (RelativeLayout) findViewById(R.id.rl_message_setting);
        rl_account_safe = (RelativeLayout) findViewById(R.id.rl_account_safe);
        rl_device_manager = (RelativeLayout) findViewById(R.id.rl_device_manager);
        rl_privacy = (RelativeLayout) findViewById(R.id.rl_privacy);
        tv_version = (TextView) findViewById(R.id.tv_version);
        quick_button = (Button) findViewById(R.id.quick_button);
        mChangeVersion = (Button) findViewById(R.id.change_version);
        app.addActivity(this);
        // The device-manager row is shown only when the stored CA-user flag equals exactly "1";
        // any other value hides it.
        if (app.getIsCAUser().equals("1")) {
            rl_device_manager.setVisibility(View.VISIBLE);
        } else {
            rl_device_manager.setVisibility(View.GONE);
        }

        tv_version.setText(PackageUtil.getVersionName(mContext));

        mChangeVersion.setVisibility(View.GONE);

        rl_message_setting.setOnClickListener(this);
        rl_account_safe.setOnClickListener(this);
        quick_button.setOnClickListener(this);
        rl_device_manager.setOnClickListener(this);
        rl_privacy.setOnClickListener(this);
        mChangeVersion.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs when focus is gained and also when it is lost. showGuide checks the done flag
        // and whether the popup is already showing, so extra messages do not open a second popup.
        mHandler.sendEmptyMessage(SHOW_GUIDE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_message_setting) {
            Intent intent = new Intent(MineSetActivity.this, MessageSettingActivity.class);
            startActivity(intent);

        } else if (id == R.id.rl_account_safe) {
            Intent intent = new Intent(MineSetActivity.this, AccountSetActivity.class);
            startActivity(intent);

        } else if (id == R.id.rl_device_manager) {
            Intent intent = new Intent(MineSetActivity.this, DeviceManagerActivity.class);
            startActivity(intent);

        } else if (id == R.id.rl_privacy) {
            Intent intent = new Intent(MineSetActivity.this, PrivacyActivity.class);
            startActivity(intent);

        } else if (id == R.id.quick_button) {
            exitApp();
        } else if (id == R.id.change_version) {
            changeVersion();
        }
    }

    // 退出当前账号
    private void exitApp() {
        // Logout runs only after the user confirms the dialog, and the analytics event is recorded
        // before the exit request is made.
        AlertUtil.showAlertDialog(mContext, "确定退出当前账号？", () -> {
            FlowerCollector.onEvent(mContext, "退出账号");
            doExitAppAddLogin();
        });
    }

    private void changeVersion() {
        // The stored flag holds the build currently in use and defaults to false; the dialog
        // offers the other build. For example, a stored true leads to doChangeVersion(false).
        if (DefaultPreference.getBoolean(mContext, "KEY_IS_CURRENT_VERSION_PRE", false)) {
            AlertUtil.showAlertDialog(mContext, "切换版本需要重启应用，确定切换到正式版？", () -> doChangeVersion(false));
        } else {
            AlertUtil.showAlertDialog(mContext, "切换版本需要重启应用，确定切换到抢先版？", () -> doChangeVersion(true));
        }
    }

    private void doChangeVersion(boolean isPre) {
        // Order matters here. The loading dialog is requested first, and the new flag is saved
        // before the exit request so the choice outlives the process. MSG_END is posted last with
        // a 2000 ms delay, which keeps the dialog up for two seconds before the process ends.
        mHandler.sendEmptyMessage(MSG_START);
        DefaultPreference.putBoolean(mContext, "KEY_IS_CURRENT_VERSION_PRE", isPre);

        if (isPre) {
            FlowerCollector.onEvent(mContext, "切换到抢先版");
        } else {
            FlowerCollector.onEvent(mContext, "切换到正式版");
        }

        doExitApp();
        mHandler.sendEmptyMessageDelayed(MSG_END, 2000);
    }

    // 退出当前账号，返回登录界面
    private void doExitAppAddLogin() {
        doExitApp();

        // The login screen opens and this screen finishes right after the exit request is created;
        // clearing the stored data is left to that request's callbacks.
        Intent intent = new Intent(MineSetActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void doExitApp() {
        // The exit request is named Yzw0101 and sends an empty parameter map.
        HashMap paramMap = new HashMap<>();

        new HttpRequestWithArgs<JSONObject>(mContext, "Yzw0101", paramMap) {
            // Success and failure both call quitAndClearData, so local data is cleared whatever
            // the server answers.
            @Override
            protected void onSuccess(JSONObject json) {
                quitAndClearData();
            }

            @Override
            protected void onFailure(String message) {
                quitAndClearData();
            }
        };
    }

    private void quitAndClearData() {
        // Each stored user field is overwritten with an empty string and the cached home
        // permissions are removed, so the next session does not see the previous account's values.
        FlowerCollector.onEvent(MineSetActivity.this, "成功退出");

        // 清除用户数据
        app.saveUserId("");
        app.saveGesturePassword("");
        app.saveTopImages("");
        app.savePosition("");
        app.saveAppInfos1("");

        app.setString("daily_receive", "");
        app.setString("dept_receive", "");
        app.saveAppInfos2("");
        app.saveUserImg("");
        app.saveDangzhengJson("");
        app.saveImToken("");
        app.setLev("");
        app.saveTxAuth("");
        app.saveIsCAUser("");
        app.saveDeptId("");
        app.saveDeptName("");
        app.saveUserInitial("");
        app.setString("fingerprint", "");
        app.saveBackgroudTime("");
        app.saveSysRole("");
        app.saveMobileType("");

        DefaultPreference.remove(mContext, "KEY_HOME_PERMISSIONS");

        // 清除头像
        FileUtil.deleteAllFilesFromPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "yzw" + File.separator + "headImg");

        // The RongIM session is logged out and the launcher badge is removed after the head-image
        // folder under yzw/headImg on external storage is emptied.
        RongIM.getInstance().logout();
        BadgeCountUtils.removeBadge(this);

        // The broadcast is addressed by action string only, so any receiver registered for this
        // action is notified.
        Intent intent = new Intent("com.telvivo.yzw.close.main.activity");
        sendBroadcast(intent);
    }

    public void onStartLoading(String msg) {
        try {
            // Nothing is shown once the activity is finishing, and any exception from building or
            // showing the dialog is logged rather than thrown.
            if (!isFinishing()) {
                // The message text is set only when the dialog is first built. A later call with a
                // different msg reuses the existing dialog and its old text until onLoadingFinish
                // clears it. A null or empty msg hides the text view.
                if (mLoadingDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.loadingDialog);
                    View view = LayoutInflater.from(mContext).inflate(R.layout.loading_dialog, null);
                    AppCompatTextView tvMsg = (AppCompatTextView) view.findViewById(R.id.loading_dialog_msg);
                    if (TextUtils.isEmpty(msg)) {
                        tvMsg.setVisibility(View.GONE);
                    } else {
                        tvMsg.setVisibility(View.VISIBLE);
                        tvMsg.setText(msg);
                    }
                    builder.setView(view);
                    // Non-cancelable, so the back key cannot close it; only onLoadingFinish
                    // dismisses it.
                    builder.setCancelable(false);
                    mLoadingDialog = builder.create();
                }
                mLoadingDialog.show();
            }
        } catch (Exception e) {
            LogUtil.e("-----loading error====" + e.getMessage());
        }
    }

    public void onLoadingFinish() {
        // Nothing happens when no dialog exists or it is not showing. The reference is dropped
        // only after a dismiss, so the next onStartLoading builds a new dialog.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    private void showGuide() {
        // Once the finish listener has stored this flag as true, this method does nothing.
        if (!DefaultPreference.getBoolean(this, "KEY_GUIDE_V_1_21_1_PRIVACY", false)) {
            if (mCommonTipsPopupWindow == null) {
                // show guide
                mCommonTipsPopupWindow = new CommonTipsPopupWindow(this, new int[]{R.mipmap.guide_1_21_2_1});
                mCommonTipsPopupWindow.setOnTipsFinishListener(() -> {
                    DefaultPreference.putBoolean(MineSetActivity.this, "KEY_GUIDE_V_1_21_1_PRIVACY", true);
                    mCommonTipsPopupWindow = null;
                });
            }
            // The popup is not shown again while it is visible or while the activity is finishing;
            // it is centered on mainView with no offset.
            if (!mCommonTipsPopupWindow.isShowing() && !isFinishing()) {
                mCommonTipsPopupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
            }
        }
    }
}
