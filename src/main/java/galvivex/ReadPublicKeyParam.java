/*
 * Parameter for a public-key read: the builder's appId lands in uAppId, alongside containerId and
 * the sign flag. validate requires both strings to be non-empty; isSign has no check and stays
 * false when sign is never called.
 */
package galvivex;

import com.mirovel.sec.libciss.mirovel.interactor.usecase.param.BaseMiroVelParam;

import tech.mirovel.dove.util.ParamsEmptyChecker;

public class ReadPublicKeyParam extends BaseMiroVelParam {
    public String uAppId;
    public String containerId;
    public boolean isSign;

    private ReadPublicKeyParam(Builder builder) {
        this.uAppId = builder.appId;
        this.containerId = builder.containerId;
        this.isSign = builder.sign;

    }


    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public boolean validate() {
        // Both strings go through one emptiness check, so a single log line covers either missing
        // value.
        if (ParamsEmptyChecker.isEmpty(uAppId, containerId)) {
            AppLog.logError("ReadPublicKeyParam", "有参数为空:uAppId,containerId");
            return false;
        }
        return true;
    }

    public static final class Builder {
        private String containerId;
        private boolean sign;
        private String appId;

        private Builder() {
        }

        public Builder containerId(String containerId) {
            this.containerId = containerId;
            return this;
        }

        public Builder sign(boolean sign) {
            this.sign = sign;
            return this;
        }

        /**
         * Nothing is checked at build time; an instance with empty ids is caught only when
         * validate is called.
         */
        public ReadPublicKeyParam build() {
            return new ReadPublicKeyParam(this);
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }
    }
}
