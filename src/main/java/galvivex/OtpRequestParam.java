/*
 * Carries the inputs for an OTP request: application id, transaction code, challenge bytes, a hex
 * seed and the wanted OTP length. Values are set on a builder from newBuilder in any order, and
 * build copies them into the public fields of a new parameter object.
 */
package galvivex;

import com.mirovel.sec.libciss.mirovel.interactor.usecase.param.BaseMiroVelParam;

public class OtpRequestParam extends BaseMiroVelParam {

    /**
     * Copied from the builder's transCode; it is 0 when withTransCode was never called.
     */
    public int tc;
    public String uAppId;
    /**
     * Holds the same array the caller passed to withChallenge, so later changes to that array show
     * up here.
     */
    public byte[] challenge;
    public String seedHex;
    public int otpLength;
    /**
     * constructor
     *
     * @param otpRequestParamBuilder <p>The params of request.</p>
     */
    private OtpRequestParam(OtpRequestParamBuilder otpRequestParamBuilder) {
        this.uAppId = otpRequestParamBuilder.appId;
        this.tc = otpRequestParamBuilder.transCode;
        this.challenge = otpRequestParamBuilder.challenge;
        this.seedHex = otpRequestParamBuilder.seedHex;
        this.otpLength = otpRequestParamBuilder.otpLength;
    }

    /**
     * new builder
     *
     * @return OtpRequestParamBuilder
     */
    public static OtpRequestParamBuilder newBuilder() {
        return new OtpRequestParamBuilder();
    }

    public static final class OtpRequestParamBuilder {
        /**
         * Unlike the other builder fields this one is public, so it can also be assigned directly
         * without calling withAppId.
         */
        public String appId;
        private int transCode;
        private byte[] challenge;
        private String seedHex;
        /**
         * An int field, so it stays 0 when no length is given, and reference fields stay null.
         */
        private int otpLength;

        /**
         * constructor
         */
        private OtpRequestParamBuilder() {
        }

        /**
         * set otpLength
         *
         * @param otpLength
         * @return OtpRequestParamBuilder
         */
        public OtpRequestParamBuilder withOtpLength(int otpLength) {
            this.otpLength = otpLength;
            return this;
        }

        /**
         * set seedHex
         *
         * @param seedHex
         * @return OtpRequestParamBuilder
         */
        public OtpRequestParamBuilder withSeedHex(String seedHex) {
            this.seedHex = seedHex;
            return this;
        }

        /**
         * set challenge
         *
         * @param challenge
         * @return OtpRequestParamBuilder
         */
        public OtpRequestParamBuilder withChallenge(byte[] challenge) {
            this.challenge = challenge;
            return this;
        }

        /**
         * create OtpRequestParam
         *
         * @return OtpRequestParam
         */
        public OtpRequestParam build() {
            // Each call produces a new object from the builder's current values, so one builder
            // can be reused after further changes.
            return new OtpRequestParam(this);
        }

        /**
         * set transCode
         *
         * @param transCode
         * @return OtpRequestParamBuilder
         */
        public OtpRequestParamBuilder withTransCode(int transCode) {
            this.transCode = transCode;
            return this;
        }

        /**
         * set appId
         *
         * @param appId
         * @return OtpRequestParamBuilder
         */
        public OtpRequestParamBuilder withAppId(String appId) {
            this.appId = appId;
            return this;
        }
    }

    @Override
    public boolean validate() {
        return true;
    }
}
