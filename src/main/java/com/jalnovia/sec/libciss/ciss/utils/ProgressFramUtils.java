/*
 * Delivers one progress callback on a shared single-thread pool and makes the caller wait for it.
 * Because the pool has one worker, callbacks run one at a time in the order they were submitted.
 */
package com.jalnovia.sec.libciss.ciss.utils;

import cissskfjava.vb;

import com.jalnovia.sec.libciss.ciss.CISSProgressListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ProgressFramUtils {

	private static final ExecutorService fixedThreadPool = Executors.newFixedThreadPool(1);

	/**
	 * 发送回调消息
	 * 
	 */
	public static void publishProgress(final CISSProgressListener progressListener, final int progressType,
			final int ErrorCode, final String message) {

		if (progressListener != null) {
			try {
				final CountDownLatch countDownLatch = new CountDownLatch(1);

				Runnable runnable = new Runnable() {

					@Override
					public void run() {

						vb.a("Progress:", message);
						try {
							// Type 0 sends a normal message; any other type reports ErrorCode.
							if (progressType == 0) {
								progressListener.onProgressListenNormal(message);
							} else {
								progressListener.onProgressListenError(ErrorCode, message);

							}
						} finally {
							// Counting down in finally releases the waiting caller even when the
							// listener throws.
							countDownLatch.countDown();
						}
					}
				};

				fixedThreadPool.execute(runnable);
				// Waits at most 30 seconds. After a timeout the caller goes on while the callback
				// may still be running, and later callbacks queue behind it.
				countDownLatch.await(30, TimeUnit.SECONDS);

			} catch (Exception ex) {
				vb.a("progressListener onProgressUpdate", ex.getMessage(), ex);
			}
		}

	}

}
