package tech.mirovel.dove.util;

import android.content.Context;

import java.util.Properties;

import galvivex.AppLog;

public class PropertyUtil
{

	/**
	 * A missing or unreadable asset is logged, not thrown, and an empty Properties is returned.
	 */
	public static Properties getAssetProperties(Context context,String fileName){
		Properties pro = new Properties();
		try {
			pro.load(context.getAssets().open(fileName));
		} catch (Exception e) {
			AppLog.logException("PropertyUtil", e.getMessage(), e);
		}
		return pro;
	}
}
