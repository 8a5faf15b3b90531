package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface SignUseCaseContract extends ResultCallback<PrivateKeyDecryptSession> {
    /**
     * execute returns raw bytes, while callbacks receive a PrivateKeyDecryptSession.
     */
    byte[] execute(PrivateKeyDecryptParam param) throws CISSException;
}
