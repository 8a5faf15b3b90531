/*
 * Reports whether an app package is installed with a version code of at least 48, read through the
 * Android package manager; for example, 47 gives false and 48 gives true.
 */
package com.jalnovia.sec.cisss.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.common.log.Log;

/**
 * ctpass工具类
 */
public class CtpassUtils {

    public static final String TAG = "VersionCode:";

    /**
     * 检查天翼账号App版本号，未安装时返回false
     */
    public static boolean isNewVersion(Context context){
        int versionCode = 0 ;
        try {
             versionCode = context.getPackageManager().getPackageInfo("cn.com.chinatelecom.ctpass",0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
            // A missing package is logged and gives false, the same answer as an older install.
            return false;
        }
        return versionCode >= 48;
    }

}
