package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface SignUseCaseContract extends ResultCallback<SignSession> {
    /**
     * execute returns raw bytes, while callbacks receive a SignSession.
     */
    byte[] execute(PrivateKeyDecryptParam param) throws CISSException;
}
