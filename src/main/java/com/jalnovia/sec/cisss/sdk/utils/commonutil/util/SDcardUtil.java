/*
 * Checks whether external storage is mounted for both reading and writing, by comparing the
 * environment's state with MEDIA_MOUNTED.
 */
package com.jalnovia.sec.cisss.sdk.utils.commonutil.util;

import android.os.Environment;

/**
 * SD卡操作类
 *
 */
public class SDcardUtil {

	/**
	 * 判断sdcard是否存在,是否可读写
	 * @return
	 */
	public static boolean hasExternalStorage() {  
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); 
	}  
	
}
