package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

/**
 * Callbacks receive GetOtpSession, while execute itself returns a String.
 */
public interface GetOtpUseCaseContract extends ResultCallback<GetOtpSession> {
    String execute(OtpRequestParam param) throws CISSException;
}
