/*
 * Collects a PIN by posting a reader UI start to the handler and blocking the caller on a latch
 * until the listener reports a PIN or a cancel, or 60 s pass. Both methods share pinValue, which
 * is cleared when the UI starts; onMessage stores the PIN and onStart clears it. signData releases
 * the controller after waiting; signDataWithType leaves that to the caller. A call made on the
 * handler's own thread would wait the full timeout, because the posted runnable cannot run while
 * await blocks that thread.
 */
package galvivex;

import android.os.Handler;

import com.mirovel.sec.libciss.ciss.utils.StringReplaceChart;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class PinInputRepository implements DataSigner {

    /**
     * Written by the listener on the handler thread and read by the waiting caller once the latch
     * opens.
     */
    private String pinValue;
    private final TimeUnit timeUnit;
    private final int timeoutSeconds;

    public PinInputRepository() {
        timeoutSeconds = 60;
        timeUnit = TimeUnit.SECONDS;
    }

    @Override
    public final String signData(String keyId, ReaderController controller, boolean isUpdate) {
        CountDownLatch latch = new CountDownLatch(1);

        try {
            Handler handler = AppContextHolder.mainHandler;
            // A missing handler or controller returns "" without showing any UI.
            if (handler == null) {
                AppLog.logError("VerifyPinRepoNative", "handler null");
                return "";
            } else if (controller == null) {
                AppLog.logError("VerifyPinRepoNative", "style null");
                return "";
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared first so that a PIN from an earlier call is never returned.
                        PinInputRepository.this.pinValue = "";

                        controller.startReader(AppContextHolder.getCurrentContext(), new Listener() {
                            @Override
                            public void onStart() {
                                // onStart is treated as a cancel: it clears the PIN and releases
                                // the waiting caller.
                                PinInputRepository.this.pinValue = "";
                                AppLog.logWarning("VerifyPinRepoNative", "pin cancel");
                                latch.countDown();
                            }

                            @Override
                            public void onMessage(String pin) {
                                PinInputRepository.this.pinValue = pin;
                                // The PIN passes through StringReplaceChart.ReplaceChart before it
                                // is logged.
                                AppLog.logDebug("VerifyPinRepoNative", "pin input:" + StringReplaceChart.ReplaceChart(pin));
                                latch.countDown();
                            }
                        }, keyId, isUpdate);
                    }
                });
                AppLog.logDebug("VerifyPinRepoNative", "Handler.post, Context:" + AppContextHolder.getCurrentContext());
                // The await result is not checked, so on timeout the method returns whatever
                // pinValue holds, normally "" after the UI has started.
                latch.await(60L, this.timeUnit);
                // The controller is released whether the wait ended by input, by cancel or by
                // timeout.
                controller.release();
                return this.pinValue;
            }
        } catch (Exception e) {
            AppLog.logException("VerifyPinRepoNative", e.getMessage(), e);
            // On an exception the current pinValue is returned rather than rethrown.
            return this.pinValue;
        } finally {
            // Opens the latch if it is still closed.
            if (latch.getCount() > 0L) {
                latch.countDown();
            }
        }
    }

    @Override
    public final String signDataWithType(String keyId, ReaderController controller, boolean retry, int stage) {
        CountDownLatch latch = new CountDownLatch(1);

        try {
            Handler handler = AppContextHolder.mainHandler;
            if (handler == null) {
                AppLog.logError("VerifyPinRepoNative", "handler null");
                return "";
            } else if (controller == null) {
                AppLog.logError("VerifyPinRepoNative", "style null");
                return "";
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        PinInputRepository.this.pinValue = "";

                        controller.startReader(AppContextHolder.getCurrentContext(), new Listener() {
                            @Override
                            public void onStart() {
                                PinInputRepository.this.pinValue = "";
                                AppLog.logWarning("VerifyPinRepoNative", "pin cancel");
                                latch.countDown();
                            }

                            @Override
                            public void onMessage(String pin) {
                                PinInputRepository.this.pinValue = pin;
                                AppLog.logDebug("VerifyPinRepoNative", "pin input:" + StringReplaceChart.ReplaceChart(pin));
                                latch.countDown();
                            }
                        }, keyId, retry);
                    }
                });
                AppLog.logDebug("VerifyPinRepoNative", "Handler.post, retry, Context:" + AppContextHolder.getCurrentContext());
                latch.await(60L, this.timeUnit);
                return this.pinValue;
            }
        } catch (Exception e) {
            AppLog.logException("VerifyPinRepoNative", e.getMessage(), e);
            return this.pinValue;
        } finally {
            // Unconditional; counting down a latch that is already at zero has no effect.
            latch.countDown();
        }
    }
}
