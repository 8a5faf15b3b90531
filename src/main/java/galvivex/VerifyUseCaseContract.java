package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

/**
 * execute returns a Boolean, while callbacks receive a VerifySession.
 */
public interface VerifyUseCaseContract extends ResultCallback<VerifySession> {
    Boolean execute(ImportOtpKeyParam param) throws CISSException;
}
