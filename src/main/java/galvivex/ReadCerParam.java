/*
 * Parameters for reading a certificate from a container: application id, container id and a sign
 * flag. They are set only through the builder returned by newBuilder.
 */
package galvivex;

import com.mirovel.sec.libciss.mirovel.interactor.usecase.param.BaseMiroVelParam;

import tech.mirovel.dove.util.ParamsEmptyChecker;

public class ReadCerParam extends BaseMiroVelParam {

    public String uAppId;
    public String containerId;
    public boolean isSign;

    private ReadCerParam(ReadCerParamBuilder builder) {
        this.uAppId = builder.uAppId;
        this.containerId = builder.containerId;
        this.isSign = builder.isSign;
    }

    public static ReadCerParamBuilder newBuilder() {
        return new ReadCerParamBuilder();
    }

    /**
     * Logs and returns false when ParamsEmptyChecker.isEmpty reports uAppId and containerId as
     * empty. isSign is not checked, since a boolean always has a value.
     */
    @Override
    public boolean validate() {
        if (ParamsEmptyChecker.isEmpty(uAppId, containerId)) {
            AppLog.logError("ReadCer", "uAppId或者containerId为空");
            return false;
        }
        return true;
    }

    public static final class ReadCerParamBuilder {
        private String uAppId;
        private String containerId;
        private boolean isSign;

        private ReadCerParamBuilder() {
        }

        public ReadCerParamBuilder setUAppId(String uAppId) {
            this.uAppId = uAppId;
            return this;
        }

        public ReadCerParamBuilder setContainerId(String containerId) {
            this.containerId = containerId;
            return this;
        }

        public ReadCerParamBuilder setSign(boolean sign) {
            isSign = sign;
            return this;
        }

        /**
         * Copies the builder's current values. Unset strings stay null and isSign defaults to
         * false.
         */
        public ReadCerParam build() {
            return new ReadCerParam(this);
        }
    }
}
