/*
 * Parameter holding uAppId and symmetricKeyEncByPubKey, set through newBuilder.
 */
package galvivex;

import com.mirovel.sec.libciss.mirovel.interactor.usecase.param.BaseMiroVelParam;

public class ImportOtpKeyMiroVelParam extends BaseMiroVelParam {

    public String uAppId;
    public String symmetricKeyEncByPubKey;

    /**
     * Accepts any values, including null or empty fields.
     */
    @Override
    public boolean validate() {

        return true;
    }

    /**
     * Only the two fields are copied; nothing from BaseMiroVelParam is set here.
     */
    private ImportOtpKeyMiroVelParam(Builder builder) {
        uAppId = builder.uAppId;
        symmetricKeyEncByPubKey = builder.symmetricKeyEncByPubKey;
    }


    public static Builder newBuilder() {
        return new Builder();
    }


    public static final class Builder {
        /**
         * Unlike the other builder field, this one is public, so it can also be assigned directly.
         */
        public String uAppId;
        private String symmetricKeyEncByPubKey;


        private Builder() {
        }

        public Builder symmetricKeyEncByPubKey(String val) {
            symmetricKeyEncByPubKey = val;
            return this;
        }


        public ImportOtpKeyMiroVelParam build() {
            return new ImportOtpKeyMiroVelParam(this);
        }

        public Builder uAppId(String appid) {
            uAppId = appid;
            return this;
        }
    }
}
