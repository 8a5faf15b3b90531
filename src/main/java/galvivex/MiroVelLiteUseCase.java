/*
 * Keeps one static MirovelLite handle and one static count of running use cases shared by every
 * subclass. onStart increments the count, cancels any pending close and connects the channel
 * unless the instance is a ConnectMiroVelUseCase. onFinish records the component's handle,
 * decrements the count and, once the count reaches zero, reposts the close task on the main
 * handler.
 */
package galvivex;

import android.os.Handler;

import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.simkeylite.MirovelLite;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base for use cases that share one MirovelLite channel. The channel is closed 300 ms after the
 * last running use case finishes.
 */
public abstract class MiroVelLiteUseCase<Result, Param, Option extends CissContext>
        extends AbstractUseCase<Result, Param, Option> {
    /**
     * Marked volatile because onFinish writes the handle and the close task reads it on the
     * handler's thread.
     */
    private static volatile MirovelLite mirovelLite;
    /**
     * Also serves as the lock, so changes to the count and to the scheduled close happen together.
     */
    private static final AtomicInteger activeCount = new AtomicInteger(0);
    private static final Runnable autoCloseTask = new Runnable() {
        @Override
        public void run() {
            // The handle stays null until some onFinish has run, so no close is attempted before
            // then.
            if (mirovelLite != null) {
                try {
                    AppLog.logDebug("AutoCloseChannel", "AutoCloseChannel");
                    mirovelLite.close();
                } catch (Exception ex) {
                    AppLog.logException("AutoCloseChannel", ex.getMessage(), ex);
                }
            }
        }
    };

    @Override
    protected void onStart() throws CISSException {
        super.onStart();
        // Incrementing and cancelling under the same lock as onFinish stops a concurrent finish
        // from scheduling a close between the two steps.
        synchronized (activeCount) {
            activeCount.incrementAndGet();
            AppContextHolder.mainHandler.removeCallbacks(autoCloseTask);
        }
        // ConnectMiroVelUseCase is skipped here; every other use case connects before running.
        if (!(this instanceof ConnectMiroVelUseCase)) {
            component.mirovel.getMirovelLite().connectMiroVel();
        }
    }

    @Override
    protected void onFinish() {
        try {
            // The handle is recorded before the count drops, so the close task closes the handle
            // this use case worked with.
            mirovelLite = component.mirovel.getMirovelLite();
            synchronized (activeCount) {
                int remainCount = activeCount.decrementAndGet();
                // The check is <= 0 rather than == 0, so a count pushed below zero still schedules
                // a close.
                if (remainCount <= 0) {
                    Handler mainHandler = AppContextHolder.mainHandler;
                    mainHandler.removeCallbacks(autoCloseTask);
                    // Example: A ends with the count at 0 and posts the close; B starts 100 ms
                    // later and removes it; B ends and posts again, so the close runs 300 ms after
                    // B ends.
                    mainHandler.postDelayed(autoCloseTask, 300);
                }
            }
        } catch (Exception ex) {
            // Exceptions are logged under this use case's name and are not rethrown.
            AppLog.logException(getName2(), ex.getMessage(), ex);
        }
    }
}
