/*
 * Loads a Properties set from an app asset. A missing or unreadable asset is logged, and the
 * returned set is empty or partly loaded.
 */
package tech.mirovel.dove.util;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

import galvivex.AppLog;

public class PropertyUtil
{

	public static Properties getAssetProperties(Context context,String fileName){
		Properties pro = new Properties();
		try (InputStream in = context.getAssets().open(fileName)) {
			pro.load(in);
		} catch (Exception e) {
			AppLog.logException("PropertyUtil", e.getMessage(), e);
		}
		return pro;
	}
}
