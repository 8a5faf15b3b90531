/*
 * Resets the PIN of the default application synchronously: reset runs the inherited executeSync
 * path, attach routes the request into doReset, and the outcome comes back as a Boolean.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;

public class ResetPinCommand extends MiroVelLiteUseCase<Object, Object, ResetPinSession> implements ResetPinTaskContract {
    @Override
    public Boolean reset(final ChangePinParam changePinParam) throws CISSException {
        return (Boolean) super.executeSync(changePinParam);
    }

    @Override
    protected Object attach(Object request) throws CISSException {
        return doReset((ChangePinParam) request);
    }

    /**
     * Failures of resetPin do not propagate: the request's listener gets a progress event with 1,
     * the error code and message, and the method returns false; success returns true.
     */
    protected Boolean doReset(final ChangePinParam changePinParam) throws CISSException {
        try {
            // The new PIN is a fixed block; the request supplies only the context and progress
            // listener.
            component.mirovel.resetPin(changePinParam.getContext(), "FMSH.DC.APP", new NewPinBlock("123456"));
        } catch (CISSException e) {
            ProgressFramUtils.publishProgress(changePinParam.getProgressListener(), 1, e.getCode(), e.getMessage());
            e.printStackTrace();
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    @Override
    protected String getTag() {
        return "ResetPinCISSSKFJava";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "ResetPinCISSSKFJava";
    }
}
