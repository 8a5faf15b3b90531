/*
 * Reports app and device details: version name and code, a device identifier, an older IMEI
 * identifier, screen resolution, network type and SIM operator name. The methods share no state,
 * and most fall back to "", 0 or "none" instead of throwing.
 */
package com.telvivo.yzw.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * 应用与设备信息
 */
public class PackageUtil {

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A package with no versionName gives "" rather than null.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 设备标识：ANDROID_ID，取不到时生成一个UUID并保存
     */
    public static String getDeviceId(Context context) {
        // ANDROID_ID is used when available. Otherwise a 32-character dashless UUID is created
        // once and kept in the "yzw_device" preferences, so later calls return the same value
        // until app data is cleared.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("yzw_device", Context.MODE_PRIVATE);
        id = sp.getString("device_id", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            // apply() saves asynchronously; the value is already in memory for the next read.
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /**
     * 老版本的设备标识(IMEI)，无权限时为""
     */
    public static String getOldDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws SecurityException without the phone-state permission, which the
            // catch turns into "".
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isSameDevice(Context context, String deviceId) {
        // A null deviceId gives false because equals(null) is false.
        return getDeviceId(context).equals(deviceId);
    }

    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width first, joined by '*', for example "1080*1920".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Non-wifi connections report the subtype name, such as "LTE", or the type name, such as
        // "MOBILE", when the subtype is empty.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        return TextUtils.isEmpty(info.getSubtypeName()) ? info.getTypeName() : info.getSubtypeName();
    }

    public static String getOperators(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        // A missing telephony service or a null operator name both give "".
        return name == null ? "" : name;
    }
}
