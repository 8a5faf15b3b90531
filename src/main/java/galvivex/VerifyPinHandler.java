/*
 * Checks the user's PIN against the card and reports the outcome as a code: 0 for success or a
 * skipped check, 700001 for an empty PIN and 700003 for a failed one. Verification uses
 * verifyPinNoType, and when the final result has position 3 the lock is reported on a background
 * thread and a CISSException is thrown instead of returning.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.utils.StringReplaceChart;
import com.mirovel.sec.libciss.framework.exception.CISSException;

import tech.mirovel.dove.util.ParamsEmptyChecker;

public class VerifyPinHandler extends AbstractUseCase<Integer, VerifyPinParam, ApduChannelContext> implements OtpListener {

    @Override
    protected Integer attach(final VerifyPinParam param) throws CISSException {
        // A pinFlag of 0 skips verification and returns the success code 0.
        if(param.pinFlag == 0){
            return 0;
        }
        String pin = "";
        AppLog.logDebug("VerifyPinImpl", "getPinForVerify:" + StringReplaceChart.ReplaceChart(pin));
        if (!ParamsEmptyChecker.isEmpty(pin)) {
            PinVerifyResult result = component.getDependencies().verifyPinNoType(pin);
            if (result.position == 0) {
                return 0;
            }
            // Retries up to result.count times, read once from the first result, so counts in
            // later results do not change the number of tries; a count of 2 allows two more calls.
            for (int retryCount = result.count; retryCount > 0; retryCount--) {
                AppLog.logDebug("VerifyPinImpl", "getPinForVerify:" + StringReplaceChart.ReplaceChart(pin));
                if (!ParamsEmptyChecker.isEmpty(pin)) {
                    result = component.getDependencies().verifyPinNoType(pin);
                    if (result.position == 0) {
                        return 0;
                    }
                } else {
                    AppLog.logError("VerifyPinImpl", "用户取消输入pin");
                    return 700001;
                }
            }
            if (result.position == 3) {
                // 校验PIN PPIN锁定
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Runs on its own thread, so the exception below is thrown without
                        // waiting; a CISSFailure from handleError is only logged.
                        try {
	                        component.component.getChannel().handleError(param.uDunId, 1);
                        } catch (CISSFailure e) {
                            AppLog.logException("VerifyPinImpl", e.getMessage(), e);
                        }
                    }

                }).start();
                throw new CISSException(700003, "个人密码已锁定");
            }
            return 700003;

        } else {
            AppLog.logError("VerifyPinImpl", "用户取消输入pin");
            return 700001;
        }
    }

    @Override
    protected String getTag() {
        return "VerifyPinImpl";
    }

    @Override
    protected String getCategory() {
        return "MiroVel";
    }

    @Override
    protected String getName2() {
        return "VerifyPinImpl";
    }
}
