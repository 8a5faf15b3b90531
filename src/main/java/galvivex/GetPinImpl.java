/*
 * Supplies PINs to the SIM key library, choosing a prompt by pinType. For entry requests it calls
 * the session callback with a prompt from the session's string resources, the session's reader
 * controller and the random-PIN setting, and returns the callback's result as the PIN. A
 * locked-PIN notice goes to the ErrorHandler on a background thread.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.CISSConfig;
import com.mirovel.sec.libciss.simkeylite.GetPin;

import tech.mirovel.dove.util.ParamsEmptyChecker;

public final class GetPinImpl implements GetPin {
    private final boolean randomPin;
    private ApduChannelContext session;
    private ErrorHandler lockListener;
    private ReaderController config;

    /**
     * Optional preset value. When it is set, the first-entry prompt is built by translating it
     * instead of using the default description.
     */
    private String pin;

    public GetPinImpl(String containerId, CardObjectCallback miroVel, ErrorHandler lockListener) {
        // Without a preset pin, a type 0 request always uses the default description prompt.
        this(containerId, miroVel, lockListener, null);
    }

    public GetPinImpl(String containerId, CardObjectCallback miroVel, ErrorHandler lockListener, String pin) {
        /**
         * 随机Pin开关.
         */
        this.randomPin = CISSConfig.getInstance().isRandomPin();
        this.session = SessionFactory.createSession(containerId, miroVel);
        this.lockListener = lockListener;
        this.config = this.session.channel;
        this.pin = pin;
    }

    @Override
    public String getPin(String userId, int pinType, int retryTimes) {
        // Type 0 is the first entry request, and whatever signData returns becomes the PIN.
        if (pinType == 0) {
            if (ParamsEmptyChecker.isEmpty(pin)) {
                return this.session.callback.signData(this.session.stringResources.getDescription(), this.config,
                        this.randomPin);
            } else {
                return this.session.callback.signData(this.session.stringResources.translate(pin), this.config, randomPin);
            }
        } else if (1 == pinType) {
            // Type 1 builds its prompt from retryTimes and also passes the count on to the
            // callback.
            return this.session.callback.signDataWithType(this.session.stringResources.getMessage(retryTimes), this.config,
                    this.randomPin, retryTimes);
        } else if (2 == pinType) {
            AppLog.logDebug("GetPinImpl", "onPinLocked");
            // The lock notice is skipped when no listener was given or when userId is empty.
            if (this.lockListener != null && !ParamsEmptyChecker.isEmpty(userId)) {
                // handleError runs on a new thread, so getPin returns without waiting for it. A
                // CISSFailure raised there is only logged.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            lockListener.handleError(userId, 1);
                        } catch (CISSFailure e) {
                            AppLog.logException("GetPinImpl", e.getMessage(), e);
                        }
                    }
                }).start();
            }
        }
        // Type 2, and any pinType other than 0 or 1, returns an empty string.
        return "";
    }
}
