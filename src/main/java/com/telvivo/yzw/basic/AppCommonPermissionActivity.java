/*
 * Adds a runtime permission flow. doActionWithCheckPermissions checks getNeedPermissions, requests
 * them if any are missing, and sends the result to onGrantPermissions or onRejectPermissions. On
 * rejection a dialog that cannot be dismissed offers cancel, which runs the
 * requestPermissionsCancel hook, or this app's system settings page. Below Android M, permissions
 * count as granted and onGrantPermissions runs at once.
 */
package com.telvivo.yzw.basic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.telvivo.yzw.R;
import com.telvivo.yzw.utils.LogUtil;

public abstract class AppCommonPermissionActivity extends AppCommonActivity implements AppCommonPermissionListner {

    /**
     * The result handler acts only on this request code and ignores any other.
     */
    protected static final int PERMISSION_REQUEST_CODE_ACTIVITY = 0x003A;
    private static final String PACKAGE_URL_SCHEME = "package:";

    public void doActionWithCheckPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If even one permission is missing, the whole list is requested again, including
            // permissions already granted.
            if (!this.checkForHavePermissions(getNeedPermissions())) {
                this.requestForPermission();
            } else {
                onGrantPermissions();
            }
        } else {
            onGrantPermissions();
        }
    }

    public boolean checkForHavePermissions(String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // An empty array passes, so an activity that needs no permissions goes straight to
            // onGrantPermissions.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void requestForPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(getNeedPermissions(), PERMISSION_REQUEST_CODE_ACTIVITY);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_ACTIVITY:
                // Success needs one result for each needed permission and all of them granted. For
                // example, two needed permissions that return [GRANTED, DENIED] lead to rejection.
                // An interrupted request returns empty results and is also treated as rejection.
                boolean hasPermissions = grantResults.length == getNeedPermissions().length;
                if (hasPermissions) {
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            hasPermissions = false;
                            break;
                        }
                    }
                }
                if (hasPermissions) {
                    onGrantPermissions();
                } else {
                    onRejectPermissions();
                }
                break;
            default:
                break;
        }
    }


    public void onRejectPermissions() {
        try {
            // The dialog cannot be cancelled, so the user must choose Cancel or Settings. Its text
            // tells the user to enable the needed permissions in settings.
            new AlertDialog.Builder(mContext)
                    .setTitle("帮助")
                    .setMessage("当前应用缺少必要权限，请点击“设置”-“权限”-打开所需权限")
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            requestPermissionsCancel();
                        }
                    })
                    .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            goPermissionsSettings();
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        } catch (Exception e) {
            LogUtil.e("--------AppCommonPermissionActivity--------dialog error-------" + e.getMessage());
        }
    }

    /**
     * Empty hook that runs after the user chooses Cancel in the rejection dialog.
     */
    protected void requestPermissionsCancel() {

    }

    protected void goPermissionsSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package:" scheme plus this app's package name points the application-details
            // settings screen at this app.
            Uri uri = Uri.parse(PACKAGE_URL_SCHEME + mContext.getPackageName());
            intent.setData(uri);
            // If the settings screen cannot be started, the failure is only logged.
            startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("--------AppCommonPermissionActivity-------goPermissionsSettings------" + e.getMessage());
        }
    }
}
