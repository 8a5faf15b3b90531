/*
 * Looks up a package through PackageManager and returns its versionName, printing the version name
 * and code to standard output.
 */
package com.jalnovia.sec.cisss.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppUtils {
	public static final String TAG = "AppUtils";

	public synchronized static String getAppName(Context ctx, String packageName) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = ctx.getPackageManager().getPackageInfo(packageName, 0);
			System.out.println("APP VersionName:" + packageInfo.versionName);
			System.out.println("APP versionCode:" + packageInfo.versionCode);
			return packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
