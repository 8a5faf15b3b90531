/*
 * Changes a PIN in two steps. It first reads container info through the component's keyService,
 * then calls setPinWithPrompt on component.mirovel with a pin pad and a default PIN, both built
 * from the repository listener and the session. The outcome is a Boolean returned through the
 * inherited synchronous execution.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.entity.response.GetUDunListResponse;

public class ModifyPinTask extends MiroVelLiteUseCase<Object, Object, ModifyPinCommand> implements ChangeUseCaseContract {

    @Override
    public Boolean execute(ChangePinParam params) throws CISSException {
        return (Boolean) super.executeSync(params);

    }

    @Override
    protected Object attach(Object params) throws CISSException {
        return buildUseCase((ChangePinParam) params);
    }

    protected Boolean buildUseCase(ChangePinParam params) throws CISSException {

        // This read is outside the try block, so a CISSException it throws goes to the caller
        // instead of becoming false. A null result returns false without attempting the PIN
        // change.
        GetUDunListResponse.ContainerInfo containerInfo = component.keyService.readContainerInfo(params.getContext(), component, params.getProgressListener());
        if (containerInfo == null) {
            return false;
        }
        try {
            component.mirovel.setPinWithPrompt(params.getContext(), containerInfo.uKeyId,
                    PinFactory.createPinPad(component.repo.getListener(), component.getSession()),
                    PinFactory.createDefaultPin(component.repo.getListener(), component.getSession()));
            return true;
        } catch (CISSException e) {
            // A CISSException from the PIN step is reported to the progress listener with the
            // value 1 and the exception's code and message. It is then swallowed, so the method
            // returns false.
            ProgressFramUtils.publishProgress(params.getProgressListener(), 1, e.getCode(), e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected String getTag() {
        return "ModifyPinCISSSKFJava";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "ModifyPinCISSSKFJava";
    }
}
