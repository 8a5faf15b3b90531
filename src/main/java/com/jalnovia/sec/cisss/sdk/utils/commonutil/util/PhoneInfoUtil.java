/*
 * Static helpers that read facts about the device and the app from Android system services and the
 * package manager: telephony identifiers, the Wi-Fi MAC, screen size and density, version data,
 * signing-certificate digests, process importance and the debug flag. getAllPhoneInfo gathers
 * several of these into one string map, calling getMAC, getResolution, getVersionName and
 * getVersionCode in turn. Most readers catch exceptions, log them, and fall back to an empty
 * string or a default value. The unit converters, getMAC, getResolution, getScreenWidth,
 * isBackground and isDebugMode let exceptions reach the caller.
 */
package com.jalnovia.sec.cisss.sdk.utils.commonutil.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.jalnovia.sec.cisss.sdk.utils.commonutil.encrypt.HashUtil;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.encrypt.HexStringConvert;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.encrypt.MD5;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.log.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;

/**
 * 获取手机相关信息的工具类
 *
 */
public final class PhoneInfoUtil
{
    /**
     * Converts density-independent pixels to physical pixels by multiplying by the display density
     * and adding 0.5 before the int cast, which rounds positive values to nearest; e.g. 7dp at
     * density 1.5 is 10.5, plus 0.5 gives 11.0, cast to 11.
     */
    public static int dip2px(Context context, float dpValue)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取手机相关信息，IMEI，IMSI等
     * @param context
     * @return
     */
    public static HashMap<String, String> getAllPhoneInfo(Context context)
    {

        // The map is created before the try, so if any read throws, the entries put so far are
        // still returned and the later keys are simply absent.
        HashMap<String, String> output = new HashMap<String, String>();
        try
        {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // IMEI and IMSI are stored as empty strings when the telephony service returns null; a
            // failure such as a missing phone permission is caught below instead.
            output.put("IMEI", mTelephonyMgr.getDeviceId() == null ? "" : mTelephonyMgr.getDeviceId());
            output.put("IMSI", mTelephonyMgr.getSubscriberId() == null ? "" : mTelephonyMgr.getSubscriberId());
            // The SDK level is stored as a decimal string through concatenation.
            output.put("OSVersion", "" + Build.VERSION.SDK_INT);
            String MAC = getMAC(context);
            output.put("MAC", MAC == null ? "" : MAC);
            // The manufacturer goes under the key BAND, so readers of the map must use that exact
            // key.
            output.put("BAND", Build.MANUFACTURER);
            output.put("Model", Build.MODEL);
            // The longer side comes first, as built by getResolution.
            output.put("Resolution", getResolution(context));
            output.put("APPVersion", getVersionName(context));
            output.put("APPVersionCode", getVersionCode(context) + "");
        }
        catch (Exception e)
        {
            // After a failure the partly filled map is still returned, not null.
            Log.e("PhoneInfoUtil", "error", e);

        }
        return output;
    }

    /**
     * Returns the MD5 digest, as formatted by MD5.getMessageDigest, of the named package's first
     * signature. A null or empty name, a null context, or any lookup failure (such as a package
     * that is not installed) gives an empty string. Only signatures[0] is hashed, so any further
     * signers are ignored.
     */
    public static String getAppMD5(Context mContext, String pkgName) {
        if (pkgName == null || pkgName.equals("") || mContext == null) {
            return "";
        }
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkgName,
                    PackageManager.GET_SIGNATURES);
            return MD5.getMessageDigest(pi.signatures[0].toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("getAppMD5", e.getMessage(), e);
        }
        return "";
    }
    
    /**
     * 获取应用签名SHA256值
     * @param mContext
     * @param pkgName
     * @return
     */
    public static String getAppSHA256(Context mContext, String pkgName){
        if (pkgName == null || pkgName.equals("") || mContext == null) {
            return "";
        }
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkgName,
                    PackageManager.GET_SIGNATURES);
            // As in getAppMD5, only the first signature is used; its raw bytes are hashed with
            // SHA-256.
            Signature signature = pi.signatures[0];            
            byte[] digestByte = HashUtil.getDigestBytes(signature.toByteArray(), "SHA-256");
            // The digest bytes are passed to HexStringConvert with ':' as the separator.
            return HexStringConvert.parseByte2HexStrWithSplit(digestByte, ":");
        } catch (Exception e) {
            Log.e("getAppSHA256", e.getMessage(), e);
        }
        return "";
    }

    /**
     * 获取ICCID
     * @param context
     * @return
     */
    public static String getICCID(Context context)
    {
        // Starts empty so that both a null serial and a thrown lookup return an empty string.
        String result = "";
        try
        {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String temp = mTelephonyMgr.getSimSerialNumber();
            if(temp != null)
            {
                result = temp;
            }
        }
        catch (Exception e)
        {
            Log.e("PhoneInfoUtil", "error", e);
        }

        return result;
    }

    /**
     * 获取IMSI
     * @param context
     * @return
     */
    public static String getIMSI(Context context)
    {
        // Starts empty so that both a null subscriber id and a thrown lookup return an empty
        // string.
        String result = "";
        try
        {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String temp = mTelephonyMgr.getSubscriberId();
            if(temp != null)
            {
                result = temp;
            }
        }
        catch (Exception e)
        {
            Log.e("PhoneInfoUtil", "error", e);
        }

        return result;
    }

    /**
     * 获取手机MAC地址：必须要有ACCESS_WIFI_STATE权限
     *
     * @param context
     * @return
     */
    public static String getMAC(Context context)
    {
        // Returns null, not an empty string, when the Wi-Fi service or its connection info is
        // unavailable; getAllPhoneInfo turns that null into an empty string.
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? null : info.getMacAddress();

    }

	/**
	 * Gives the same digest as getAppMD5 for this app's own package, upper-cased; any failure
	 * inside the try yields an empty string.
	 */
	public static String getMD5Fingerprint(Context context)
	{
		try
		{
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return MD5.getMessageDigest(pi.signatures[0].toByteArray()).toUpperCase();
		}
		catch (Exception e)
		{
			Log.e("", e.getMessage(), e);
		}
		return "";
	}

    /**
     * 系统版本号：整型
     *
     * @return
     */
    public static int getOSVersion()
    {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * 获取手机分辨率（String）
     * @param context
     * @return
     */
    private static String getResolution(Context context)
    {
        DisplayMetrics displaysMetrics = context.getResources().getDisplayMetrics();
        int width = displaysMetrics.widthPixels;
        int height = displaysMetrics.heightPixels;
        StringBuilder sb = new StringBuilder();
        // Puts the larger side first whatever the orientation; e.g. a portrait 1080x1920 screen
        // and its landscape form both give "1920*1080".
        if (width > height)
        {
            sb.append(width).append("*").append(height);
        }
        else
        {
            sb.append(height).append("*").append(width);
        }

        return sb.toString();
    }

	/**
	 * Unlike getAppSHA256, this parses the signature bytes as an X.509 certificate and hashes its
	 * encoding with SHA-1, so bytes that fail to parse give an empty string.
	 */
	public static String getSHA1Fingerprint(Context context)
	{
		try
		{
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

			byte[] cert = pi.signatures[0].toByteArray();
			InputStream input = new ByteArrayInputStream(cert);
			CertificateFactory cf = CertificateFactory.getInstance("X509");
			X509Certificate c = (X509Certificate) cf.generateCertificate(input);
			// The SHA-1 bytes are passed to HexStringConvert with ':' as the separator.
			return HexStringConvert.parseByte2HexStrWithSplit(MessageDigest.getInstance("SHA1").digest(c.getEncoded()), ":");
		}
		catch (Exception e)
		{
			Log.e("", e.getMessage(), e);
		}
		return "";
	}

	/**
	 * Returns the shorter display side, so the value is the portrait width in either orientation;
	 * e.g. 1920x1080 in landscape gives 1080.
	 */
	public static int getScreenWidth(Context context)
	{
		DisplayMetrics displaysMetrics = context.getResources().getDisplayMetrics();
		int width = displaysMetrics.widthPixels;
		int height = displaysMetrics.heightPixels;
		return width > height ? height : width;
	}

	public static String getSelfPkgName(Context context)
	{

		try
		{
			PackageManager pm = context.getPackageManager();
			// Returns this app's own package name; an empty string comes back only if this call
			// throws.
			return context.getPackageName();
		}
		catch (Exception e)
		{
			Log.e("", e.getMessage(), e);
		}
		return "";
	}

	/**
	 * 获取应用版本编号
	 * @param context
	 * @return
	 */
    public static int getVersionCode(Context context)
    {
    	// Stays 1 only when the lookup throws, and that exception is swallowed without logging.
    	int versionCode = 1;
        try
        {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        }
        catch (Exception e)
        {
        }
        return versionCode;
    }

    /**
     * 获取应用版本名称
     * @param context
     * @return
     */
    public static String getVersionName(Context context)
    {
    	// Stays "1.0" only when the lookup throws; otherwise the package's versionName is returned
    	// as it is.
    	String versionName = "1.0";
        try
        {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        }
        catch (Exception e)
        {
        }
        return versionName;
    }

    /**
	 * 检查app是否在后台运行
	 * @param context
	 * @return
	 */
	public static boolean isBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// Matches the process whose name equals the package name; only IMPORTANCE_BACKGROUND
		// counts as background, and any other importance, such as IMPORTANCE_SERVICE, returns
		// false.
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					Log.d("后台", appProcess.processName);
					return true;
				} else {
					Log.d("前台", appProcess.processName);
					return false;
				}
			}
		}
		// When no running process matches the package name, the app is reported as being in the
		// background.
		return true;
	}

	/**
	 * 判断APP是否为debug模式
	 * @param context
	 * @return
	 */
	public static boolean isDebugMode(Context context)
	{
		// True when the debuggable bit is set in this app's ApplicationInfo flags.
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE;
	}
	
	/**
	 * 根据指定包名，检查是否安装该应用
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isPkgInstalled(Context context, String packageName)
    {
        boolean result = false;
        PackageInfo packageInfo = null;
        try
        {
            // A missing package makes getPackageInfo throw; that is logged and leaves packageInfo
            // null, so the result stays false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        }
        catch (Exception e)
        {
            Log.e("", e.getMessage(), e);
        }
        if(packageInfo != null)
        {
            result = true;
        }
        return result;
    }
    
    /**
     * Inverse of dip2px: divides by density and rounds the same way; e.g. 11px at density 1.5 is
     * 7.33, plus 0.5 gives 7.83, cast to 7.
     */
    public static int px2dip(Context context, float pxValue)
    {
    	final float scale = context.getResources().getDisplayMetrics().density;
    	return (int)(pxValue / scale + 0.5f);

    }

}
