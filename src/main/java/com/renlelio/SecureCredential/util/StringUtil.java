/*
 * Provides small static checks: non-empty string arrays, a whitelist of algorithm codes, and a
 * comparison of the current time against a fixed cutoff.
 */
package com.renlelio.SecureCredential.util;

import com.renlelio.www.mobileshieldsdk.util.LogHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtil {
	
	
	/**
	 * Returns true only if every element is non-null and non-empty; an empty array returns true.
	 * Each passing index is logged.
	 */
	public static boolean checkNull(String[] str) {
		for (int i = 0; i < str.length; i++) {
			if (str[i] == null || str[i].equals("")) {
				return false;
			} else {
				LogHelper.e("***********--***********", i+"");
				continue;
			}
		}
		return true;
	}
	
	public static boolean checkAlgorithm(int paramInt) {
		// Codes 102, 303 and 304 are rejected here, although AlgorithmFactory can build objects
		// for them.
		int arr[] = { 101, 103, 201, 202, 301, 302 };
		for (int i = 0; i < arr.length; i++) {
			if (paramInt == arr[i]) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean checkTime() {
		try {
	     SimpleDateFormat fdf = new SimpleDateFormat("yyyyMMdd");    
	     Date now = new Date(System.currentTimeMillis());
	     Date timeLimit = fdf.parse("20140517"); 
	     //日期格式化
	     System.out.println(fdf.format(now));
	     System.out.println(fdf.format(timeLimit));

	     // The cutoff parses to local midnight of its day, so the result is true from the moment
	     // after that instant.
	     if (timeLimit.before(now))  
	         return true;  
	     else  
	     	return false; 
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
	}

}
