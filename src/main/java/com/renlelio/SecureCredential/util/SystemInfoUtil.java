/*
 * Gathers device identifiers and build details from TelephonyManager, WifiManager, Build and the
 * system properties. SerialNumberMD5 joins IMEI, an optional IMSI and the MAC address, then hashes
 * the result with MD5.MDString and Base64-encodes it. getMac caches the MAC through
 * AgentSettingsUtil and asks Wi-Fi only while the stored value is still the default.
 */
package com.renlelio.SecureCredential.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.renlelio.SecureCredential.CoreComponent.Base64;
import com.renlelio.SecureCredential.base.AgentSettingsUtil;

import java.util.Properties;

public class SystemInfoUtil {

	private static final String OSVERSIONTAG = "os.version";

	private TelephonyManager tm = null;

	private String SystemInfoUtil_Tag = "SystemInfoUtil.java";

	private Context mContext;

	private String TAG = "SystemInfoUtil";

	public SystemInfoUtil(Context context) {
		GetLog.ShowLog("SystemInfoUtil", "TAG init", "D");
		tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		mContext = context;
	}

	/**
	 * Concatenates only the parts that are non-null; IMSI is added only when the flag is true. If
	 * every part is null, the result is an empty string, and that empty string is what gets
	 * hashed.
	 */
	private String SerialNumber(boolean SDK_INT_isEqual_or_uppper_21) {

		String IMEI = null;

		String IMSI = null;

		String mac = null;

		IMEI = getIMEI();

		IMSI = getIMSI();

		mac = getMac();
		StringBuilder SerialNumberStr = new StringBuilder();
		if (null != IMEI) {
			SerialNumberStr.append(IMEI);
		}
		if (SDK_INT_isEqual_or_uppper_21 && null != IMSI) {
			SerialNumberStr.append(IMSI);
		}
		if (null != mac) {
			SerialNumberStr.append(mac);
		}

		return SerialNumberStr.toString();

	}

	/**
	 * 获取加密后设备序列号 指定是否包含imsi
	 */
	public String SerialNumberMD5(boolean SDK_INT_isEqual_or_uppper_21) {

		String SerialNumber = SerialNumber(SDK_INT_isEqual_or_uppper_21);

		// Encodes the default-charset bytes of the string MD5.MDString returns.
		String MD5SerialBASE64 = Base64.encodeToString(
				(MD5.MDString(SerialNumber)).getBytes(), 0);

		// 去掉末尾换行符
		String SerialNumberMD5 = MD5SerialBASE64.substring(0,
				MD5SerialBASE64.length() - 1);

		return SerialNumberMD5;
	}

	/**
	 * 获取ANDROID版本
	 */
	public String AndroidVersion() {

		return Build.VERSION.RELEASE;

	}

	/**
	 * 系统内核版本
	 */
	public String OSVersion() {

		return getSysProperty(OSVERSIONTAG);

	}

	/**
	 * 安卓手机制造商
	 */
	public String Manufactures() {

		return android.os.Build.MANUFACTURER;

	}

	/**
	 * 安卓手机机器型号
	 */
	public String PhonModels() {

		return android.os.Build.MODEL;

	}

	/**
	 * 安卓手机，系统SDK版本号
	 */
	public String SdkIn() {

		// Returns the SDK level as a String; SDK_INT below gives the same level as an int.
		return android.os.Build.VERSION.SDK;

	}

	/**
	 * 安卓手机当前SDK版本号
	 */
	public int SDK_INT() {

		return android.os.Build.VERSION.SDK_INT;

	}

	/**
	 * 获取手机的IMEI
	 */
	public String getIMEI() {

		String imei = null;
		GetLog.ShowLog(SystemInfoUtil_Tag,
				(tm == null) ? "true" : "false", "D");
		// With no TelephonyManager the method returns null without querying.
		if (tm != null) {
			imei = tm.getDeviceId();
			GetLog.ShowLog(SystemInfoUtil_Tag,
					"getIMEI tm:" + tm.toString(), "D");
		}
		return imei;
	}

	/**
	 * 获取手机的IMSI
	 */
	public String getIMSI() {
		String imsi = null;
		if (tm != null) {
			try {
				// A null subscriber ID makes trim throw; the catch logs it and the method returns
				// null. The value "UNKNOW" is also mapped to null.
				imsi = tm.getSubscriberId().trim();
				if (imsi.equals("UNKNOW")) {
					return null;
				}
				return imsi;
			} catch (Exception e) {
				GetLog.ShowLog(SystemInfoUtil_Tag,
						"getIMSI error:" + e.getMessage(), "D");
			}
		}
		return imsi;
	}

	/**
	 * 获取MAC地址
	 */
	public String getMac() {
		String macadd = AgentSettingsUtil
				.getMacAdd(this.mContext);
		// The MAC is read from Wi-Fi only when the stored value equals
		// AgentSettingsUtil.mDefaultMacadd; otherwise the cached value is returned.
		if (AgentSettingsUtil.mDefaultMacadd.equals(macadd)) {

			WifiManager wifi_service = (WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);

			// If Wi-Fi is off, the method turns it on, reads the connection info at once, caches a
			// non-null MAC and then turns Wi-Fi off again. If Wi-Fi is already on, whatever is
			// returned is cached, including null.
			if (!wifi_service.isWifiEnabled()) {
				wifi_service.setWifiEnabled(true);
				WifiInfo wifiInfo = wifi_service.getConnectionInfo();
				macadd = wifiInfo.getMacAddress();
				if (macadd != null) {
					AgentSettingsUtil
							.setMacAdd(mContext, macadd);
				}
				wifi_service.setWifiEnabled(false);
			} else {
				WifiInfo wifiInfo = wifi_service.getConnectionInfo();
				macadd = wifiInfo.getMacAddress();
				AgentSettingsUtil
						.setMacAdd(mContext, macadd);
			}
		}
		return macadd;
	}

	/**
	 * 设备是否支持NFC
	 */
	public String isNFC() {

		boolean flag = false;

		PackageManager pm = mContext.getPackageManager();

		// The boolean is returned as the string "true" or "false".
		flag = pm.hasSystemFeature("android.hardware.nfc");

		if (flag)
			return "true";
		else
			return "false";
	}

	/**
	 * 获取系统属性
	 */
	private String getSysProperty(String property) {

		Properties pro = System.getProperties();

		// Reads the JVM property os.version, which is null if the property is unset.
		return pro.getProperty(property);

	}
	
	/**
     * 获得SIM卡CCID
     */
    public String getSimIccid() {
    	String iccid = "";
    	if(tm != null){
    		// Returns null when there is no TelephonyManager or no ICCID, logging the second case
    		// at error level. The initial empty string is never returned.
    		iccid = tm.getSimSerialNumber();
    		if(iccid == null){
    			GetLog.ShowLog(TAG, "获取ICCID失败", "E");
    			return null;
    		}else{
    			return iccid;
    		}
    	}
        return null;
    }

}
