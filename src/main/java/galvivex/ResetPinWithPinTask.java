/*
 * Resets the card PIN to a new PIN. reset runs executeSync, whose attach calls resetPin. resetPin
 * finds the container, checks the new PIN, wraps it in a NewPinBlock and asks the engine to reset
 * the PIN on that key. Failures in the check and in the engine call are published to the progress
 * listener and returned as false, not thrown.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.entity.response.GetUDunListResponse;

import tech.mirovel.dove.util.ParamsEmptyChecker;

public class ResetPinWithPinTask extends MiroVelLiteUseCase<Object, Object, ResetPinSession> implements ResetPinTaskContract {
    @Override
    public Boolean reset(ChangePinParam param) throws CISSException {
        return (Boolean) super.executeSync(param);
    }

    @Override
    protected Object attach(Object obj) throws CISSException {
        return this.resetPin((ChangePinParam) obj);
    }

    /**
     * Returns true only when resetPin completes without throwing. Missing container info reports
     * 90009 and returns false.
     */
    protected Boolean resetPin(ChangePinParam param) throws CISSException {
        // res stays false until the engine call returns, so every early exit reports failure.
        Boolean res = false;
        // An exception from readContainerInfo is outside the try and propagates to the caller.
        GetUDunListResponse.ContainerInfo goal = this.component.keyService.readContainerInfo(param.getContext(), this.component, param.getProgressListener());

        if (goal != null) {
            try {
                // The new PIN must be non-empty and exactly six characters. Otherwise 90031 is
                // reported and the card is never touched.
                if (ParamsEmptyChecker.isEmpty(param.getNewPin()) || param.getNewPin().length() != 6) {
                    ProgressFramUtils.publishProgress(param.getProgressListener(), 1, 90031, "传入新的PIN格式错误");
                    return res;
                }
                NewPinBlock pack = new NewPinBlock(param.getNewPin());
                this.component.mirovel.resetPin(param.getContext(), goal.uKeyId, pack);
                res = true;
            } catch (CISSException e) {
                ProgressFramUtils.publishProgress(param.getProgressListener(), 1, e.getCode(), e.getMessage());
                e.printStackTrace();
            }
        } else {
            ProgressFramUtils.publishProgress(param.getProgressListener(), 1, 90009, ErrorMessages2.getMessage(90009));
        }

        return res;
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "RestPInWithPinCISSSKFJava";
    }

    @Override
    protected String getTag() {
        return "RestPInWithPinCISSSKFJava";
    }
}
