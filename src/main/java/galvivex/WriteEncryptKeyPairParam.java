/*
 * Parameter object holding two identifiers, two algorithm flags, four key strings and a GetPin
 * source. It is built with newBuilder(), the chained setters and build(). validate requires
 * uAppId, containerId, symmetricKeyEncBySignPubKey and privateKeyEncBySymmetricKey to be non-empty
 * and both flags to pass AlgFlag.validate. It logs the first failure it finds and returns false.
 * publicKey, publicKeyEncBySymmetricKey and getPin are not checked, so they may be left unset.
 */
package galvivex;

import com.mirovel.sec.libciss.mirovel.interactor.usecase.param.BaseMiroVelParam;
import com.mirovel.sec.libciss.simkeylite.AlgFlag;
import com.mirovel.sec.libciss.simkeylite.GetPin;

import tech.mirovel.dove.util.ParamsEmptyChecker;

public class WriteEncryptKeyPairParam extends BaseMiroVelParam {
    public String uAppId;
    public String containerId;
    /**
     * Both flag fields are 0 when the builder never set them, and validate then passes 0 to
     * AlgFlag.validate.
     */
    public int asymmetricAlgFlag;
    public int symmetricAlgFlag;
    public String symmetricKeyEncBySignPubKey;
    /**
     * publicKey is not checked by validate and may be null.
     */
    public String publicKey;
    public String publicKeyEncBySymmetricKey;
    public String privateKeyEncBySymmetricKey;
    /**
     * validate does not check this field, so it may be null.
     */
    public GetPin getPin;

    /**
     * Every builder field is copied once here, so setter calls after build() do not change this
     * param.
     */
    private WriteEncryptKeyPairParam(WriteEncryptKeyPairParamBuilder builder) {
        uAppId = builder.uAppId;
        containerId = builder.containerId;
        asymmetricAlgFlag = builder.asymmetricAlgFlag;
        symmetricAlgFlag = builder.symmetricAlgFlag;
        symmetricKeyEncBySignPubKey = builder.symmetricKeyEncBySignPubKey;
        publicKey = builder.publicKey;
        publicKeyEncBySymmetricKey = builder.publicKeyEncBySymmetricKey;
        privateKeyEncBySymmetricKey = builder.privateKeyEncBySymmetricKey;
        getPin = builder.getPin;
    }

    public static WriteEncryptKeyPairParamBuilder newBuilder() {
        return new WriteEncryptKeyPairParamBuilder();
    }

    @Override
    public boolean validate() {
        // If any one of the four strings is empty, validate logs the failure and stops here.
        if (ParamsEmptyChecker.isEmpty(uAppId, containerId,
                symmetricKeyEncBySignPubKey, privateKeyEncBySymmetricKey)) {
            AppLog.logError("WriteEncryptKeyPairParam", "有参数为空: uAppId, containerId,symmetricKeyEncBySignPubKey,privateKeyEncBySymmetricKey");
            return false;
        }
        // Both flag failures log the same text, so the log message alone does not show which flag
        // was rejected.
        if (!AlgFlag.validate(asymmetricAlgFlag)) {
            AppLog.logError("WriteEncryptKeyPairParam", "无效参数 algFlag");
            return false;
        }
        // This check runs only after the asymmetric flag has passed.
        if (!AlgFlag.validate(symmetricAlgFlag)) {
            AppLog.logError("WriteEncryptKeyPairParam", "无效参数 algFlag");
            return false;
        }
        return true;
    }

    public static final class WriteEncryptKeyPairParamBuilder {
        private String uAppId;
        private String containerId;
        /**
         * Primitive fields default to 0 until their setters are called.
         */
        private int asymmetricAlgFlag;
        private int symmetricAlgFlag;
        private String symmetricKeyEncBySignPubKey;
        private String publicKey;
        private String publicKeyEncBySymmetricKey;
        private String privateKeyEncBySymmetricKey;
        private GetPin getPin;

        private WriteEncryptKeyPairParamBuilder() {
        }

        /**
         * Every setter returns this so calls chain, and a repeated call overwrites the earlier
         * value.
         */
        public WriteEncryptKeyPairParamBuilder setAsymmetricAlgFlag(int asymmetricAlgFlag) {
            this.asymmetricAlgFlag = asymmetricAlgFlag;
            return this;
        }

        public WriteEncryptKeyPairParamBuilder setGetPin(GetPin getPin) {
            this.getPin = getPin;
            return this;
        }

        public WriteEncryptKeyPairParamBuilder setContainerId(String containerId) {
            this.containerId = containerId;
            return this;
        }

        /**
         * build() performs no validation; callers must call validate on the result.
         */
        public WriteEncryptKeyPairParam build() {
            return new WriteEncryptKeyPairParam(this);
        }

        public WriteEncryptKeyPairParamBuilder setSymmetricAlgFlag(int symmetricAlgFlag) {
            this.symmetricAlgFlag = symmetricAlgFlag;
            return this;
        }

        public WriteEncryptKeyPairParamBuilder setPrivateKeyEncBySymmetricKey(String privateKeyEncBySymmetricKey) {
            this.privateKeyEncBySymmetricKey = privateKeyEncBySymmetricKey;
            return this;
        }

        public WriteEncryptKeyPairParamBuilder setPublicKey(String publicKey) {
            this.publicKey = publicKey;
            return this;
        }

        public WriteEncryptKeyPairParamBuilder setPublicKeyEncBySymmetricKey(String publicKeyEncBySymmetricKey) {
            this.publicKeyEncBySymmetricKey = publicKeyEncBySymmetricKey;
            return this;
        }

        public WriteEncryptKeyPairParamBuilder setSymmetricKeyEncBySignPubKey(String symmetricKeyEncBySignPubKey) {
            this.symmetricKeyEncBySignPubKey = symmetricKeyEncBySignPubKey;
            return this;
        }

        /**
         * The setters appear in no fixed order, and none of them validates its input.
         */
        public WriteEncryptKeyPairParamBuilder setUAppId(String uAppId) {
            this.uAppId = uAppId;
            return this;
        }
    }
}
