/*
 * Resets the PIN of the user's key. reset passes the parameters to the inherited executeSync and
 * casts the result to Boolean, and attach routes them to doResetPin. doResetPin looks up the
 * container to get the key id, then asks the service to reset that key's PIN using a PIN pad built
 * from the repository listener and the current session. Failure comes back as Boolean.FALSE, both
 * when no container exists and when the reset throws.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.entity.response.GetUDunListResponse;

/**
 * Pin码重置实现类
 */
public class ResetPinTask extends MiroVelLiteUseCase<Object, Object, ResetPinSession> implements ResetPinTaskContract {



    @Override
    public Boolean reset(ChangePinParam params) throws CISSException {
        return (Boolean) super.executeSync(params);
    }

    @Override
    protected Object attach(Object params) throws CISSException {
        return doResetPin((ChangePinParam) params);
    }

    protected Boolean doResetPin(ChangePinParam params) throws CISSException {
        GetUDunListResponse.ContainerInfo info = component.keyService.readContainerInfo(params.getContext(), component, params.getProgressListener());
        if(info == null){
            return Boolean.FALSE;
        }
        try {
            component.mirovel.resetPin(params.getContext(), info.uKeyId, PinFactory.createPinPad(component.repo.getListener(), component.getSession()));
        } catch (CISSException e) {
            ProgressFramUtils.publishProgress(params.getProgressListener(), 1, e.getCode(), e.getMessage());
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
