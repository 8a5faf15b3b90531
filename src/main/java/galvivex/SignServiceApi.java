package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface SignServiceApi extends ResultCallback<SymmetricDecryptSession> {
    /**
     * @param param
     * @return byte[]
     */
    byte[] signData(MiroVelCryptoParam param) throws CISSException;
}
