/*
 * Sends one progress message to the listener held by a BaseParam, on the caller's own thread.
 */
package com.jalnovia.sec.libciss.ciss.utils;

import cissskfjava.vb;

import com.jalnovia.sec.libciss.ciss.CISSProgressListener;
import com.jalnovia.sec.libciss.ciss.entity.param.BaseParam;

public class ProgressUtils {

	/**
	 * 发送回调消息
	 *
	 */
	public static void publishProgress(BaseParam baseParam, int progressType, int ErrorCode, String msg) {
		// Nothing happens when the param or its listener is null. Type 0 goes to the normal
		// callback and any other type to the error callback; listener exceptions go to vb.a rather
		// than to the caller.
		if (baseParam != null) {
			CISSProgressListener progressListener = baseParam.progressListener;
			if (progressListener != null) {
				try {
					vb.a("Progress:", msg);
					if (progressType == 0) {
						progressListener.onProgressListenNormal(msg);
					} else {
						progressListener.onProgressListenError(ErrorCode, msg);
					}

				} catch (Exception ex) {
					vb.a("progressListener onProgressUpdate", ex.getMessage(), ex);
				}
			}
		}
	}
}
