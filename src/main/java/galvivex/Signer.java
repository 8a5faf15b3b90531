package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

/**
 * Signing contract that also acts as a ResultCallback for EnvelopeDecryptContext.
 */
public interface Signer extends ResultCallback<EnvelopeDecryptContext> {


    /**
     * 签名.
     *
     * @param params 参数对象
     * @return 签名结果
     */
    byte[] sign(DecryptEnvelopeRequest params) throws CISSException;
}
