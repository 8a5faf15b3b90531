package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

/**
 * execute returns a Boolean, while callbacks receive a ModifyPinCommand.
 */
public interface ChangeUseCaseContract extends ResultCallback<ModifyPinCommand> {
    Boolean execute(ChangePinParam param) throws CISSException;
}
