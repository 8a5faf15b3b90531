/*
 * Obtains a new PIN from the user with a strength check and a confirmation. inputPin submits the
 * parameter through the inherited submit and waits on the Future, turning any failure into an
 * empty string; attach runs confirmNewPin, which gathers each entry through
 * component.callback.signData using prompt texts from component.listener4.
 */
package galvivex;

import java.util.concurrent.Future;

import com.mirovel.sec.libciss.framework.exception.CISSException;

import tech.mirovel.dove.util.ParamsEmptyChecker;
import tech.mirovel.dove.util.WeakPasswordChecker;

public class InitPinHandler extends AbstractUseCase<String, FirstPinParam, SecureApduChannel> implements StringResultListener {

    @Override
    public String inputPin(FirstPinParam pinParam) {
        String result = "";
        try {
            AppLog.logDebug("InitPinManualImpl", "即将弹窗获取pin");
            Future<String> future = this.submit(pinParam);
            result = future.get();
        } catch (Exception e) {
            result = "";
            AppLog.logException("InitPinManualImpl", e.getMessage(), e);
        }
        return result;
    }

    @Override
    protected String getTag() {
        return "InitPinManualImpl";
    }

    @Override
    protected String getCategory() {
        return "MiroVel";
    }

    @Override
    protected String getName2() {
        return "InitPinManualImpl";
    }

    protected String confirmNewPin(FirstPinParam param) {
        String confirmPin = "";
        String newPin = "";
        ReaderController rc = component.channel;
        boolean needTip = true;
        // Each pass asks for a PIN and its confirmation; only a matching pair returns a value, and
        // an empty answer at any prompt ends with an empty string.
        while (true) {
            // The first prompt comes from getHint or getSummary depending on param.first; after a
            // mismatch getTitle is shown instead.
            if (param.first) {
                newPin = component.listener4.getHint();
                if (!needTip) {
                    newPin = component.listener4.getTitle();
                }
            } else {
                newPin = component.listener4.getSummary();
                if (!needTip) {
                    newPin = component.listener4.getTitle();
                }
            }
            newPin = component.callback.signData(newPin, rc, false);
            if (ParamsEmptyChecker.isEmpty(newPin)) {
                break;
            }

            // Weak PINs are asked for again with the getDetail text, so confirmation is only
            // requested for a PIN that passes the check.
            while (WeakPasswordChecker.IsWeakPasswordForValidation(newPin)) {
                newPin = component.callback.signData(component.listener4.getDetail(), rc, false);
                if (ParamsEmptyChecker.isEmpty(newPin)) {
                    return "";
                }
            }

            confirmPin = component.callback.signData(component.listener4.getLabel(), rc, false);
            if (ParamsEmptyChecker.isEmpty(confirmPin)) {
                break;
            }
            if (newPin.equals(confirmPin)) {
                return newPin;
            }

            needTip = false;
        }
        return "";
    }

    @Override
    protected String attach(FirstPinParam firstPinParam) throws CISSException {
        return this.confirmNewPin(firstPinParam);
    }
}
