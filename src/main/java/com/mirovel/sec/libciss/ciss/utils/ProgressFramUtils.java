/*
 * Delivers progress callbacks to a listener on one shared background thread and makes the caller
 * wait for that delivery. Each call queues one task on the single-thread pool, so callbacks from
 * all callers run one at a time in submission order. The caller then blocks on a latch until its
 * task finishes or 30 seconds pass.
 */
package com.mirovel.sec.libciss.ciss.utils;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import galvivex.AppLog;

public class ProgressFramUtils {

    private static final ExecutorService fixedThreadPool = Executors.newFixedThreadPool(1);

    /**
     * 在单线程池中通知进度监听器，最多等待30秒
     */
    public static void publishProgress(final CISSProgressListener progressListener, final int progressType,
                                       final int ErrorCode, final String message) {

        try {
            /**
             * 正常 Msg 信息 异常Msg 信息
             */
            final String msg = message == null ? "" : message;
            // A null listener makes the call do nothing, and a null message is passed on as an
            // empty string.
            if (progressListener != null) {

                final CountDownLatch countDownLatch = new CountDownLatch(1);
                fixedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.logDebug("Progress:", msg);

                        try {
                            // Type 0 is a normal message; any other value is treated as an error
                            // and carries ErrorCode.
                            if (progressType == 0) {
                                progressListener.onProgressListenNormal(msg);
                            } else {
                                progressListener.onProgressListenError(ErrorCode, msg);
                            }
                        } finally {
                            //完成 信号闩-1
                            countDownLatch.countDown();
                        }
                    }
                });
                // After 30 seconds the caller returns even if the listener is still running. That
                // task keeps the pool thread, and later queued tasks wait behind it. An interrupt
                // during the wait is caught below and logged.
                countDownLatch.await(30, TimeUnit.SECONDS);
            }
        } catch (Throwable e) {
            AppLog.logException("progressListener onProgressUpdate", e.getMessage(), e);
        }
    }


}
