/*
 * Turns a MiroVelCryptoParam into bytes, may throw CISSException, and receives
 * SymmetricDecryptSession results through ResultCallback.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface DecryptBySymmetricKeyUseCaseContract extends ResultCallback<SymmetricDecryptSession> {
    /**
     * @param param
     * @return byte[]
     */
    byte[] decryptBySymmetricKey(MiroVelCryptoParam param) throws CISSException;
}
