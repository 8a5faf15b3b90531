/*
 * Gathers device, SIM, network and app-package details from Android system services and Build
 * fields, and most readers return empty strings or fixed fallbacks instead of throwing.
 * getAllPhoneInfo bundles several readers into one map. getDeviceIdByCal hashes Build fields plus
 * the Android ID and serial into one SHA-256 value. The signature helpers hash the first signing
 * certificate of a named package, and the SIM helpers read TelephonyManager or the telephony
 * siminfo provider. Every method is static and nothing is kept between calls, so each call reads
 * fresh values.
 */
package tech.mirovel.dove.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import galvivex.AppLog;
import galvivex.HashUtil;
import galvivex.Md5Util;

import tech.mirovel.dove.security.HexStringConvert;

/**
 * 获取各种信息
 */
public final class PhoneInfoUtil {
    /**
     * Fills the map inside one try block, so an exception in any reader stops the remaining puts
     * and the caller gets only the keys added before it. getMAC may put a null value, which
     * HashMap accepts.
     */
    public static HashMap<String, String> getAllPhoneInfo(Context context) {
        HashMap<String, String> dataMap = new HashMap<String, String>();

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            dataMap.put("IMEI", getIMEI(context));
            dataMap.put("IMSI", getIMSI(context));
            // OSVersion holds the numeric API level here, unlike getOSVersion, which returns the
            // release string.
            dataMap.put("OSVersion", Build.VERSION.SDK_INT + "");
            dataMap.put("MAC", getMAC(context));
            dataMap.put("BAND", Build.MANUFACTURER);
            dataMap.put("Model", Build.MODEL);
            // Resolution puts the larger side first: for example, a display 1080 wide and 2340
            // high gives "2340*1080".
            dataMap.put("Resolution", getResolution(context));
            dataMap.put("DeviceIdByCal", getDeviceIdByCal(context));
            dataMap.put("CoreNumber", String.valueOf(Runtime.getRuntime().availableProcessors()));
            dataMap.put("APPVersion", getVersionName(context));
            // Comes out as "1" when the package lookup fails, through getVersionCode's fallback.
            dataMap.put("APPVersionCode", getVersionCode(context) + "");
        } catch (Exception e) {
            AppLog.logError("PhoneInfoUtil", "error", e);
        }
        return dataMap;
    }

    /**
     * Returns "" and logs the error when reading the secure setting throws.
     */
    private static String getAndroidId(Context context) {
        String androidID = "";
        try {
            androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            AppLog.logError("PhoneInfoUtil", "error", e);
        }
        return androidID;
    }


    /**
     * A null or empty name or a null context returns "" at once. A failed package lookup or an
     * empty signature array throws inside the try and also ends in "", after the stack trace is
     * printed and logged.
     */
    public static String getAppMD5(Context context, String name) {
        if (name == null || name.equals("") || context == null) {
            return "";
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(name,
                    PackageManager.GET_SIGNATURES);
            Signature[] ss = pi.signatures;
            // Only index 0 is hashed, so with several signers the others are ignored.
            Signature s = ss[0];
            byte[] d = s.toByteArray();
            return Md5Util.toMd5String(d);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logError("getAppMD5", e.getMessage(), e);
        }
        return "";
    }

    /**
     * Same flow as getAppMD5, but digests with SHA1 and passes the bytes to HexStringConvert with
     * ":" as the separator.
     */
    public static String getAppSHA1(Context context, String name) {
        if (name == null || name.equals("") || context == null) {
            return "";
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(name,
                    PackageManager.GET_SIGNATURES);
            byte[] cert = packageInfo.signatures[0].toByteArray();
            byte[] b = HashUtil.digest(cert, "SHA1");
            return HexStringConvert.parseByte2HexStrWithSplit(b, ":");
        } catch (Exception e) {
            AppLog.logError("getAppSHA256", e.getMessage(), e);
        }
        return "";
    }

    /**
     * Identical to getAppSHA1 except for the "SHA-256" algorithm name passed to HashUtil.
     */
    public static String getAppSHA256(Context context, String name) {
        if (name == null || name.equals("") || context == null) {
            return "";
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(name,
                    PackageManager.GET_SIGNATURES);
            byte[] cert = packageInfo.signatures[0].toByteArray();
            byte[] b = HashUtil.digest(cert, "SHA-256");
            return HexStringConvert.parseByte2HexStrWithSplit(b, ":");
        } catch (Exception e) {
            AppLog.logError("getAppSHA256", e.getMessage(), e);
        }
        return "";
    }

    /**
     * Concatenates the Build strings, the Android ID and the serial with no separators, then
     * hashes the result with HashUtil's sha256Algorithm. The value repeats across calls only while
     * every one of those inputs stays the same.
     */
    public static String getDeviceIdByCal(Context context) {
        StringBuilder deviceIdBuilder = new StringBuilder();
        deviceIdBuilder.append(Build.BOARD)
                .append(Build.BRAND)
                .append(Build.DEVICE)
                .append(Build.DISPLAY)
                .append(Build.HOST)
                .append(Build.ID)
                .append(Build.MANUFACTURER)
                .append(Build.MODEL)
                .append(Build.PRODUCT)
                .append(Build.TAGS)
                .append(Build.TYPE)
                .append(Build.USER)
                .append(getAndroidId(context))
                .append(getSERIAL());
        String deviceId = deviceIdBuilder.toString();
        return HashUtil.hashString(deviceId, HashUtil.sha256Algorithm);
    }

    /**
     * Any exception, such as a SecurityException from the telephony service, is swallowed and ""
     * is returned. Otherwise the SIM serial value is passed through unchanged.
     */
    public static String getICCID(Context context) {
        String iccid = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            iccid = telephonyManager.getSimSerialNumber();
        } catch (Exception e) {

        }
        return iccid;
    }

    /**
     * A null device ID is mapped to "", and failures are swallowed, so the result is never null.
     */
    public static String getIMEI(Context context) {
        String IMEI = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String imei = tm.getDeviceId();

            if (imei != null) {
                IMEI = imei;
            }
        } catch (Exception e) {

        }
        return IMEI;
    }

    /**
     * Same null-to-"" and swallow-all handling as getIMEI, applied to the subscriber ID.
     */
    public static String getIMSI(Context context) {
        String IMSI = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String imsi = telephonyManager.getSubscriberId();
            if (imsi != null) {
                IMSI = imsi;
            }
        } catch (Exception e) {

        }
        return IMSI;
    }

    /**
     * Returns null, not "", when there is no WifiManager or no connection info. It has no try
     * block, so exceptions reach the caller.
     */
    public static String getMAC(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = (null == wifi ? null : wifi.getConnectionInfo());
        return info != null ? info.getMacAddress() : null;
    }

    /**
     * The Build field is replaced with "" when ParamsEmptyChecker.isEmpty reports it empty.
     */
    public static String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        if (ParamsEmptyChecker.isEmpty(manufacturer)) {
            manufacturer = "";
        }
        return manufacturer;
    }

    /**
     * Same empty-to-"" normalisation as getManufacturer, applied to Build.MODEL.
     */
    public static String getModel() {
        String model = Build.MODEL;
        if (ParamsEmptyChecker.isEmpty(model)) {
            model = "";
        }
        return model;
    }

    /**
     * Returns the release string, not the API level, normalised to "" when empty.
     */
    public static String getOSVersion() {
        String osVersion = Build.VERSION.RELEASE;
        if (ParamsEmptyChecker.isEmpty(osVersion)) {
            osVersion = "";
        }
        return osVersion;
    }

    /**
     * Orders the two pixel counts so the larger comes first whatever the current orientation. A
     * square screen takes the else branch and gives two equal values.
     */
    private static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidthPixels = metrics.widthPixels;
        int screenHeightPixels = metrics.heightPixels;

        StringBuilder sizeParam = new StringBuilder();
        if (screenWidthPixels > screenHeightPixels) {
            sizeParam.append(screenWidthPixels).append("*").append(screenHeightPixels);
        } else {
            sizeParam.append(screenHeightPixels).append("*").append(screenWidthPixels);
        }
        return sizeParam.toString();
    }

    /**
     * Wraps the Build.SERIAL read so a failure is logged and "" is appended by getDeviceIdByCal
     * instead.
     */
    private static String getSERIAL() {
        String deviceId = "";

        try {
            deviceId = Build.SERIAL;
        } catch (Exception e) {
            AppLog.logError("PhoneInfoUtil", "error", e);
        }

        return deviceId;
    }

    /**
     * Returns the context's package name, or "" with a log entry if the call throws.
     */
    public static String getSelfPkgName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            return context.getPackageName();
        } catch (Exception e) {
            AppLog.logError("", e.getMessage(), e);
        }
        return "";
    }

    //获取手机所有插卡的卡信息
    public static List<SimInfo> getSimInfo(Context context) {
        // The list is returned even when the query fails, so callers get an empty or partial list
        // rather than an exception.
        List<SimInfo> simInfoList = new ArrayList<>();

        try {
            Uri simUri = Uri.parse("content://telephony/siminfo");

            // Selects only rows whose sim_id is 0 or more. A null cursor means no rows are read
            // and the list stays empty.
            Cursor cursor = context.getContentResolver().query(simUri, new String[]{"_id", "sim_id", "icc_id", "display_name",
                    "number"}, "sim_id >= 0", null, null);

            try {
                if (null != cursor) {
                    while (cursor.moveToNext()) {
                        // If a column is absent or a getter throws, the loop ends and the outer
                        // catch returns the rows collected so far.
                        String icciId = cursor.getString(cursor.getColumnIndex("icc_id"));
                        String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
                        int simId = cursor.getInt(cursor.getColumnIndex("sim_id"));

                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        String number = cursor.getString(cursor.getColumnIndex("number"));

                        SimInfo si = new SimInfo();
                        si.iccid = icciId;
                        si.simId = simId;
                        si.displayName = displayName;
                        si.number = number;
                        simInfoList.add(si);
                    }
                }
            } finally {
                // Closing in finally releases the cursor even when reading a row throws.
                if (null != cursor) {
                    cursor.close();
                }
            }
        } catch (Exception e) {

        }
        return simInfoList;
    }

    /**
     * 获取运营商名称
     */
    public static String getSimOperatorName(Context context) {
        try {
            // A SIM not in SIM_STATE_READY yields "" before any operator name is read.
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
            //获取固定他机器自带MCC+MNC
            String simOperator = telephonyManager.getSimOperator();
            //先判断状态，在做切换
            if (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY) {
                return "";
            } else {
                //获取手机运营商的名称
                AppLog.logDebug("getSimOperatorName", "getSimOperator()获取的MCC+MNC为：" + telephonyManager.getSimOperator());
                AppLog.logDebug("getSimOperatorName", "getSimOperatorName()方法获取的运营商名称为:" + telephonyManager.getSimOperatorName());
                //其他的则是本地切换的方式
                if (!ParamsEmptyChecker.isEmpty(telephonyManager.getSimOperatorName())) {
                    return telephonyManager.getSimOperatorName();
                } else {
                    // Reached only when the reported name is empty. It maps the MCC+MNC string to
                    // a carrier name, for example "46001" gives 中国联通, and any unlisted code stays
                    // "OTHER".
                    String operatorName = "OTHER";
                    if ("46001".equals(simOperator) || "46006".equals(simOperator) || "46009".equals(simOperator)) {
                        //中国联通
                        operatorName = "中国联通";

                    } else if ("46000".equals(simOperator) || "46002".equals(simOperator) || "46004".equals(simOperator) || "46007".equals(simOperator)) {
                        //中国移动
                        operatorName = "中国移动";
                    } else if ("46003".equals(simOperator) || "46005".equals(simOperator) || "46011".equals(simOperator)) {
                        operatorName = "中国电信";
                    } else if ("46020".equals(simOperator)) {
                        operatorName = "中国铁通";
                    }
                    AppLog.logDebug("getSimOperatorName", "通过getSimOperator()人为判断的运营商名称是:" + operatorName);
                    return operatorName;
                }
            }
        } catch (Throwable e) {
            // Throwable, not just Exception, is caught, so errors also collapse to "".
            return "";
        }
    }

    /**
     * Returns 1 when the lookup of this app's own package throws.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Returns "unknown" when the lookup of this app's own package throws.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            return "unknown";
        }
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit in the app's flags; the result is true only when that bit is
     * set.
     */
    public static boolean isDebugMode(Context appContext) {
        boolean isDebug = (appContext.getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE;
        return isDebug;
    }

    /**
     * Looks up this app's shared library files and returns true on the first path containing the
     * openmobileapi package name. Any exception is logged and gives false.
     */
    public static boolean isOpenMobileApiSupport(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(
                            context.getApplicationInfo().packageName,
                            PackageManager.GET_SHARED_LIBRARY_FILES);
            String[] libraries = ai.sharedLibraryFiles;
            for (String lib : libraries) {
                if (lib.contains("org.simalliance.openmobileapi")) {
                    return true;
                }
            }
        } catch (Exception e) {
            AppLog.logError("", e.getMessage(), e);
        }
        return false;
    }

    /**
     * True only when called on the thread owned by the main Looper.
     */
    public static boolean isUIThread() {
        boolean bUI = (Thread.currentThread() == Looper
                .getMainLooper().getThread());
        return bUI;
    }

}
