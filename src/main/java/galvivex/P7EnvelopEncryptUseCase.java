/*
 * Produces a PKCS#7 envelope of the request data for the given certificate. fetchCert runs the use
 * case synchronously and casts the result to byte[]. attach hands the params to doEncrypt, which
 * validates them and calls the embedded CryptoStep. That step draws both its session key and its
 * IV from generateRandomKey. On either failure path, doEncrypt publishes an error code to the
 * params' progress listener and returns an empty array.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;

import java.security.SecureRandom;

import tech.mirovel.dove.security.HexStringConvert;

/**
 * 类说明：pkcs7 data加密实例
 */
public class P7EnvelopEncryptUseCase extends MiroVelLiteUseCase<Object, Object, CertTask> implements CertFetcher {
    /**
     * 参与加密协商过程
     */
    private final CryptoStep encryptor = new CryptoStep() {
        // Each call produces a new key, so the session key and the IV are independent values.
        @Override
        protected byte[] getSessionKey() throws Exception {
            return generateRandomKey();
        }

        @Override
        protected byte[] getIv() throws Exception {
            return generateRandomKey();
        }

        @Override
        protected byte[] unwrapSymKey(byte[] rsaKey, byte[] data)
                throws Exception {
            return new byte[0];
        }
    };

    /**
     * 生成协商后的出来的密钥
     * @return   返回的密钥
     * @throws CISSException 异常
     */
    private byte[] generateRandomKey() throws CISSException {
        // Mixes two random sources. Sixteen bytes come from SecureRandom and are XORed with the
        // first 16 bytes of the hex-decoded component.mirovel.genRandom(32). The decoded value
        // must be at least 16 bytes long, or the loop fails.
        byte[] randomSource = new byte[16];
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(randomSource);

        byte[] enRandomSource = HexStringConvert.parseHexStr2Byte(component.
                mirovel.genRandom(32));

        //复用randomSource存放密钥
        for (int i = 0; i < 16; i++) {
            randomSource[i] = (byte) (enRandomSource[i] ^ randomSource[i]);
        }
        return randomSource;
    }

    @Override
    protected Object attach(Object params) throws CISSException {
        // Casts to ReadCertParam, so any other argument type raises ClassCastException before
        // encryption starts.
        return doEncrypt((ReadCertParam) params);
    }

    @Override
    public byte[] fetchCert(ReadCertParam params) throws CISSException {
        return (byte[]) super.executeSync(params);
    }

    protected byte[] doEncrypt(ReadCertParam params) throws CISSException {
        AppLog.logDebug(getTag(), "buildUseCase");
        byte[] encryptData;
        // Validation failure reports 90031. An exception during encryption is logged and then
        // reported as 90037. Both paths publish status 1 and return an empty array rather than
        // throwing.
        if (params.validate()) {
            try {
                encryptData = encryptor.encryptEnvelope(params.cert, params.data);
                return encryptData;
            } catch (Exception e) {
                AppLog.logException(getTag(), e.getMessage(), e);
            }
            encryptData = new byte[0];
            int errCode = 90037;
            ProgressFramUtils.publishProgress(params.getProgressListener(), 1, errCode, ErrorMessages2.getMessage(errCode));
        } else {
            encryptData = new byte[0];
            int errCode = 90031;
            ProgressFramUtils.publishProgress(params.getProgressListener(), 1, errCode, ErrorMessages2.getMessage(errCode));
        }
        return encryptData;
    }

    @Override
    protected String getTag() {
        return "P7EnvelopEncryptCISS";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "P7EnvelopEncryptCISS";
    }

}
