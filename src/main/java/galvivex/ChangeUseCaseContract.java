package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

/**
 * execute returns a Boolean, while callbacks receive a ChangeSession.
 */
public interface ChangeUseCaseContract extends ResultCallback<ChangeSession> {
    Boolean execute(ChangeParam param) throws CISSException;
}
