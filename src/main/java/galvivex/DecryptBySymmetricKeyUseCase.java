/*
 * Decrypts a MiroVelCryptoParam's cipher through the component's MirovelLite.
 * decryptBySymmetricKey hands the param to the inherited executeSync and casts its result to
 * byte[]; attach is the hook that casts the param and calls buildUseCase. The outcomes differ by
 * case: null when the param fails validate, the decrypted bytes on success, a rethrown
 * CISSException, and an empty array for any other exception.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

import tech.mirovel.dove.util.Preconditions;

/**
 * decryptBySymmetricKey runs a symmetric decryption, and the returned bytes are the decrypted
 * data.
 */
public class DecryptBySymmetricKeyUseCase extends AbstractUseCase<Object, Object, SymmetricDecryptSession> implements DecryptBySymmetricKeyUseCaseContract {

    @Override
    protected Object attach(Object param) throws CISSException {
        // A param that is not a MiroVelCryptoParam throws ClassCastException here.
        return buildUseCase((MiroVelCryptoParam) param);
    }

    @Override
    public byte[] decryptBySymmetricKey(MiroVelCryptoParam param) throws CISSException {
        return (byte[]) super.executeSync(param);
    }

    protected byte[] buildUseCase(MiroVelCryptoParam param) throws CISSException {

        AppLog.logDebug("DecryptBySymmetricKeySKFJava", "buildUseCase");

        try {

            Preconditions.checkNotNull(param);
            // A param that fails its own checks yields null, which callers can tell apart from the
            // empty array returned after an exception.
            if (!param.validate()) {
                return null;
            }

            // The component must be a SymmetricDecryptSession, or reading it throws ClassCastException.
            byte[] result = component
                    .getMirovelLite()
                    .decryptBySymmetricKey(
                            param.uAppId,//应用名
                            param.containerId,//密钥容器
                            param.symmetricAlgFlag,
                            param.modeOfOperation,
                            param.iv,
                            param.cipher
                    );

            return result;

        } catch (CISSException e) {
            throw e;
        } catch (Exception e) {
            AppLog.logException("DecryptBySymmetricKeySKFJava", e.getMessage(), e);
            // Any other exception, including a failed cast, is logged and turned into an empty
            // array rather than thrown.
            return new byte[0];
        }
    }

    @Override
    protected String getTag() {
        return "DecryptBySymmetricKeySKFJava";
    }

    @Override
    protected String getCategory() {
        return "MiroVel";
    }

    @Override
    protected String getName2() {
        return "DecryptBySymmetricKeySKFJava";
    }

}
