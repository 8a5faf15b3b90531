/*
 * Signs a hex-encoded hash with a private key on the card. execute goes through executeSync to
 * attach, and attach calls signHash. signHash rejects a null or invalid parameter and converts the
 * hash from hex to bytes. It then passes the app id, container id, hash algorithm, flag and PIN
 * source to the card service's privateKeySignHash.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

import tech.mirovel.dove.security.HexStringConvert;
import tech.mirovel.dove.util.Preconditions;

public class PrivateKeySignHashUseCase extends AbstractUseCase<Object, Object, ByteUseCaseResult> implements BytesUseCase {
    @Override
    protected Object attach(Object input) throws CISSException {
        PrivateKeySignHashParam param = (PrivateKeySignHashParam) input;
        return this.signHash(param);
    }

    @Override
    public byte[] execute(PrivateKeySignHashParam param) throws CISSException {
        return (byte[]) super.executeSync(param);
    }

    protected byte[] signHash(PrivateKeySignHashParam param) throws CISSException {
        // A null parameter fails here, before validate is reached.
        Preconditions.checkNotNull(param);
        if (!param.validate()) {
            // Failed validation throws CISSFailure with code 500001 instead of returning a result.
            throw new CISSFailure(500001, "参数校验错误");
        } else {
            int hashAlgorithm = param.hashAlgorithm;
            return this.component.getMirovelLite().privateKeySignHash(param.uAppId, param.containerId, HexStringConvert.parseHexStr2Byte(param.dataHash), hashAlgorithm, param.algFlag, param.getPin);
        }
    }

    @Override
    protected String getTag() {
        return "PrivateKeySignHashSKFJava";
    }

    @Override
    protected String getCategory() {
        return "MiroVel";
    }

    @Override
    protected String getName2() {
        return "PrivateKeySignHashSKFJava";
    }
}
