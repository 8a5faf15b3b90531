/*
 * Decrypts a hex-encoded cipher with a private key on the card. execute passes a
 * PrivateKeyDecryptParam to executeSync and casts the result to bytes. buildUseCase checks the
 * param and converts its cipher from hex to bytes. It then calls privateKeyDecrypt on the
 * component's MirovelLite with the app id, container id, sign flag, algorithm flag and PIN source,
 * and returns the result unchanged. The class extends AbstractUseCase directly, so the shared
 * count and delayed close of MiroVelLiteUseCase do not apply.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

import tech.mirovel.dove.security.HexStringConvert;
import tech.mirovel.dove.util.Preconditions;

/**
 *  私钥解密
 * */
public class PrivateKeyDecryptUseCase extends AbstractUseCase<Object, Object, PrivateKeyDecryptSession> implements SignUseCaseContract {

    @Override
    protected Object attach(Object param) throws CISSException {
        return buildUseCase((PrivateKeyDecryptParam) param);
    }

    @Override
    public byte[] execute(PrivateKeyDecryptParam params) throws CISSException {
        return (byte[]) super.executeSync(params);
    }

    protected byte[] buildUseCase(PrivateKeyDecryptParam params) throws CISSException {
        // A null params fails here, before validate is called.
        Preconditions.checkNotNull(params);
        if (!params.validate()) {
            // Invalid parameters throw CISSFailure with code 500001 instead of publishing
            // progress.
            throw new CISSFailure(500001, "参数校验错误");
        }
        com.mirovel.sec.libciss.simkeylite.MirovelLite cardOperations
                = component.getMirovelLite();
        byte[] cipher = HexStringConvert.parseHexStr2Byte(params.cipher);
        return cardOperations.privateKeyDecrypt(params.uAppId, params.containerId,
                cipher, params.signFlag, params.algFlag, params.getPin);
    }

    @Override
    protected String getTag() {
        return "PrivateKeyDecryptSKFJava";
    }

    @Override
    protected String getCategory() {
        return "MiroVel";
    }

    @Override
    protected String getName2() {
        return "PrivateKeyDecryptSKFJava";
    }

}
