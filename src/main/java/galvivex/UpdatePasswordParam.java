/*
 * Carries the inputs for a password change: an app id plus GetPin and SetPin callbacks. It is
 * created through newBuilder and checked by validate.
 */
package galvivex;

import com.mirovel.sec.libciss.mirovel.interactor.usecase.param.BaseMiroVelParam;
import com.mirovel.sec.libciss.simkeylite.GetPin;
import com.mirovel.sec.libciss.simkeylite.SetPin;

import tech.mirovel.dove.util.ParamsEmptyChecker;

public class UpdatePasswordParam extends BaseMiroVelParam {
    public String uAppId;
    public GetPin getPin;
    public SetPin setPin;

    private UpdatePasswordParam(Builder builder) {
        this.uAppId = builder.appId;
        this.getPin = builder.getPinCallback;
        this.setPin = builder.setPinCallback;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public boolean validate() {
        // Only uAppId is checked, so null getPin or setPin callbacks still pass. An empty id logs
        // an error and returns false.
        if (ParamsEmptyChecker.isEmpty(uAppId)) {
            AppLog.logError("UpdatePasswordParam", "参数为空:uAppId");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Fields start as null, and build copies whatever was set without checking. Missing values are
     * caught only later, by validate.
     */
    public static final class Builder {
        private String appId;
        private GetPin getPinCallback;
        private SetPin setPinCallback;

        private Builder() {
        }

        public Builder setGetPin(GetPin getPinCallback) {
            this.getPinCallback = getPinCallback;
            return this;
        }

        public Builder setSetPin(SetPin setPinCallback) {
            this.setPinCallback = setPinCallback;
            return this;
        }

        public Builder setUAppId(String uAppId) {
            this.appId = uAppId;
            return this;
        }

        public UpdatePasswordParam build() {
            return new UpdatePasswordParam(this);
        }
    }
}
