/*
 * Wraps another ReaderController so that a CardObjectCallback hears about reader start and release
 * before the wrapped controller acts. When a listener is set, startReader reports progress 1 and
 * release reports 2. Both then delegate to backRef with the same arguments; a null listener is
 * only logged.
 */
package galvivex;

import android.content.Context;

/**
 * <p>Description  : PinStyleCallbackWrapper.java.</p>
 */
public class PinStyleCallbackWrapper implements ReaderController {

    private ReaderController backRef;
    private CardObjectCallback listener;

    /**
     * backRef is required, since neither method checks it for null, while listener may be null.
     */
    public PinStyleCallbackWrapper(ReaderController reference, CardObjectCallback listener) {
        this.backRef = reference;
        this.listener = listener;
    }

    @Override
    public void startReader(Context context, Listener readerListener, String message, boolean showCancelBtn) {
        AppLog.logDebug("CallBackVerifyPinStyle", "show");
        if (listener != null) {
            AppLog.logDebug("CallBackVerifyPinStyle", "PinLog");
            listener.onProgress(1);
        } else {
            AppLog.logDebug("CallBackVerifyPinStyle", "pindialog Listener null");
        }
        backRef.startReader(context, readerListener, message, showCancelBtn);
    }

    @Override
    public void release() {
        AppLog.logDebug("CallBackVerifyPinStyle", "show");
        if (listener != null) {
            AppLog.logDebug("CallBackVerifyPinStyle", "PinLog");
            listener.onProgress(2);
        } else {
            AppLog.logDebug("CallBackVerifyPinStyle", "pindialog Listener null");
        }

        backRef.release();
    }

}
