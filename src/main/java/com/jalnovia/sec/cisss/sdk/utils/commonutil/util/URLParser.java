/*
 * Small URL helpers. getHost parses with java.net.URI and returns the input unchanged if parsing
 * throws. getURLParams splits the text after the first '?' on '&' and then on the first '=', so a
 * bare key maps to "" and a later duplicate key overwrites an earlier one.
 */
package com.jalnovia.sec.cisss.sdk.utils.commonutil.util;

import com.common.log.Log;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class URLParser {

	public static String getHost(String url){
		String host = url;
		try {
			URI uri = new URI(url);
			host = uri.getHost();
		} catch (Exception e) {
			Log.e("URLParser", e.getMessage(), e);
		}
		return host;
	}
	/**
	 * 解析url参数
	 * @param url
	 * @return
	 */
	public static Map<String, String> getURLParams(String url){
		Map<String, String> params = new HashMap<String, String>();
		try {
			// With no '?', indexOf gives -1, so the whole string is parsed; e.g. "a=1&b" yields
			// {a=1, b=}.
			String paramStr = url.substring(url.indexOf("?") + 1);
			String[] paramArr = paramStr.split("&");
			for(int i = 0; i < paramArr.length; i++){
				String[] param = paramArr[i].split("=", 2);
				params.put(param[0], param.length > 1 ? param[1] : "");
			}
		} catch (Exception e) {
			Log.e("URLParser", e.getMessage(), e);
		}
		return params;
	}
}
