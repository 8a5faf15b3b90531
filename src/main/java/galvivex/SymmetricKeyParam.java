/*
 * Parameters for a symmetric-key operation: a key encrypted under a signing public key, an app id,
 * a container id and an algorithm flag. They are set through a fluent builder and exposed as
 * public fields, so they can still change after build. validate accepts every instance, including
 * one with null strings or a zero flag.
 */
package galvivex;

import com.mirovel.sec.libciss.mirovel.interactor.usecase.param.BaseMiroVelParam;

public class SymmetricKeyParam extends BaseMiroVelParam {
    public String symmetricKeyEncBySignPubKey;
    public String uAppId;
    /**
     * Stays 0 if setSymmetricAlgFlag is never called; unset strings stay null.
     */
    public int symmetricAlgFlag;
    public String containerId;

    /**
     * Copies the four builder values; the builder keeps them, so one builder can make several
     * params.
     */
    private SymmetricKeyParam(SymmetricKeyParamBuilder builder) {
        uAppId = builder.uAppId;
        containerId = builder.containerId;
        symmetricAlgFlag = builder.symmetricAlgFlag;
        symmetricKeyEncBySignPubKey = builder.symmetricKeyEncBySignPubKey;
    }

    public static SymmetricKeyParamBuilder newBuilder() {
        return new SymmetricKeyParamBuilder();
    }

    @Override
    public boolean validate() {
        return true;
    }

    public static final class SymmetricKeyParamBuilder {
        private String symmetricKeyEncBySignPubKey;
        private String uAppId;
        private int symmetricAlgFlag;
        private String containerId;

        private SymmetricKeyParamBuilder() {
        }

        public SymmetricKeyParamBuilder setSymmetricAlgFlag(int symmetricAlgFlag) {
            this.symmetricAlgFlag = symmetricAlgFlag;
            return this;
        }

        public SymmetricKeyParamBuilder setContainerId(String containerId) {
            this.containerId = containerId;
            return this;
        }

        /**
         * Each call returns a new param from the builder's current values.
         */
        public SymmetricKeyParam build() {
            return new SymmetricKeyParam(this);
        }

        public SymmetricKeyParamBuilder setSymmetricKeyEncBySignPubKey(String symmetricKeyEncBySignPubKey) {
            this.symmetricKeyEncBySignPubKey = symmetricKeyEncBySignPubKey;
            return this;
        }

        public SymmetricKeyParamBuilder setUAppId(String uAppId) {
            this.uAppId = uAppId;
            return this;
        }
    }
}
