/*
 * Lazily builds one Gson on first use, checking for null both before and inside a lock on the
 * class, and returns that same instance to later callers.
 */
package com.jalnovia.sec.cisss.sdk.utils.commonutil.util;

import com.google.gson.Gson;

public final class WeakObjManager {

	private static Gson gson;

	/**
	 * json操作实例
	 * 
	 * @return
	 */
	public static Gson getGson() {
		if (gson == null) {
			synchronized (WeakObjManager.class) {
				if (gson == null) {
					gson = new Gson();
				}
			}
		}
		return gson;

	}

}
