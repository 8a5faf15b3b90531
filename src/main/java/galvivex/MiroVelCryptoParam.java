/*
 * Holds the inputs of a card-side symmetric decryption and is filled through a builder. The
 * builder's setter names differ from the fields they fill. validate checks only the three
 * reference fields, so the int fields and iv can keep their defaults.
 */
package galvivex;

import com.mirovel.sec.libciss.mirovel.interactor.usecase.param.BaseMiroVelParam;

/**
 * Symmetric decryption on the card: application, container, algorithm, mode, IV and cipher.
 */
public class MiroVelCryptoParam extends BaseMiroVelParam {
    public String uAppId;
    public String containerId;
    public int symmetricAlgFlag;
    public int modeOfOperation;
    public byte[] iv;
    public byte[] cipher;

    private MiroVelCryptoParam(Builder builder) {
        uAppId = builder.uAppId;
        containerId = builder.containerId;
        symmetricAlgFlag = builder.symmetricAlgFlag;
        modeOfOperation = builder.modeOfOperation;
        iv = builder.iv;
        cipher = builder.cipher;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public boolean validate() {
        // iv is not checked, and the two int fields stay 0 when their setters are never called, so
        // a zero algorithm flag or mode still passes.
        return uAppId != null && containerId != null && cipher != null;
    }

    public static final class Builder {
        private String uAppId;
        private String containerId;
        private int symmetricAlgFlag;
        private int modeOfOperation;
        private byte[] iv;
        private byte[] cipher;

        private Builder() {
        }

        public Builder appId(String val) {
            uAppId = val;
            return this;
        }

        public Builder containerId(String val) {
            containerId = val;
            return this;
        }

        /**
         * mode fills symmetricAlgFlag, and length below fills modeOfOperation.
         */
        public Builder mode(int val) {
            symmetricAlgFlag = val;
            return this;
        }

        public Builder length(int val) {
            modeOfOperation = val;
            return this;
        }

        /**
         * data stores the IV and key stores the cipher text, so a caller passes the IV to data and
         * the cipher text to key.
         */
        public Builder data(byte[] val) {
            iv = val;
            return this;
        }

        public Builder key(byte[] val) {
            cipher = val;
            return this;
        }

        public MiroVelCryptoParam build() {
            return new MiroVelCryptoParam(this);
        }
    }
}
