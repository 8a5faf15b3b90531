/*
 * Changes the card PIN from an old value to a new one. execute sends a ChangePinParam through
 * executeSync. buildUseCase first rejects a new PIN that is empty or not six characters long. It
 * then reads the container info with the component's key service and calls setPinWithPrompt with
 * the container's uKeyId, a NewPinBlock for the new PIN and a GetPinStr for the old one. Format
 * errors and a CISSException from setting the PIN are reported to the progress listener and end as
 * false.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.pin.GetPinStr;
import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.entity.response.GetUDunListResponse;

import tech.mirovel.dove.util.ParamsEmptyChecker;

/**
 * 使用旧的PIN修改PIN
 */
public class ModifyPinUseCase extends MiroVelLiteUseCase<Object, Object, ModifyPinCommand> implements ChangeUseCaseContract {

    @Override
    public Boolean execute(ChangePinParam param) throws CISSException {
        return (Boolean) super.executeSync(param);
    }

    @Override
    protected Object attach(Object param) throws CISSException {
        return buildUseCase((ChangePinParam) param);
    }

    protected Boolean buildUseCase(ChangePinParam param) throws CISSException {
        // Both format checks publish the same 90031 message; the old PIN is not checked here.
        if (ParamsEmptyChecker.isEmpty(param.getNewPin())) {
            ProgressFramUtils.publishProgress(param.getProgressListener(), 1,
                    90031, "传入新的PIN格式错误");
            return false;
        } else {
            // The length is counted in chars, so "12345" and "1234567" fail while any six
            // characters pass, digits or not.
            if (param.getNewPin().length() != 6) {
                ProgressFramUtils.publishProgress(param.getProgressListener(), 1,
                        90031, "传入新的PIN格式错误");
                return false;
            }
        }
        // The component must be a ModifyPinCommand, or this cast throws ClassCastException.
        ModifyPinCommand modifyPinComponent = component;
        GetUDunListResponse.ContainerInfo containerInfo
                = modifyPinComponent.keyService.readContainerInfo(param.getContext(),
                component, param.getProgressListener());
        // null means no container info was obtained; this method publishes no progress for that
        // case and returns false.
        if (containerInfo == null) {
            return false;
        }
        try {
            GetPinStr oldPin = new GetPinStr(param.getOldPin());
            NewPinBlock newPin = new NewPinBlock(param.getNewPin());
            // The uKeyId from the container tells the call which key's PIN to change.
            modifyPinComponent.mirovel.setPinWithPrompt(param.getContext(), containerInfo.uKeyId, newPin, oldPin);
            return true;
        } catch (CISSException ex) {
            ProgressFramUtils.publishProgress(param.getProgressListener(), 1, ex.getCode(), ex.getMessage());
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    protected String getTag() {
        return "MoidfyPinWithPINCISSSKFJava";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "MoidfyPinWithPINCISSSKFJava";
    }
}
