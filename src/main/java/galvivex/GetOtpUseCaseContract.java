package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

/**
 * Callbacks receive CardSession2, while execute itself returns a String.
 */
public interface GetOtpUseCaseContract extends ResultCallback<CardSession2> {
    String execute(OtpRequestParam param) throws CISSException;
}
