/*
 * Carries the inputs of a user PIN reset: an application id, the admin PIN as a GetPin and the new
 * user PIN as a SetPin. Instances come only from newBuilder().build(), which copies the three
 * builder fields as they were set, so any field left unset stays null.
 */
package galvivex;

import com.mirovel.sec.libciss.mirovel.interactor.usecase.param.BaseMiroVelParam;
import com.mirovel.sec.libciss.simkeylite.GetPin;
import com.mirovel.sec.libciss.simkeylite.SetPin;

public class ResetUserPinParam extends BaseMiroVelParam {

    public String uAppId;

    public GetPin adminPin;

    public SetPin userPinNew;

    private ResetUserPinParam(Builder builder) {
        uAppId = builder.uAppId;
        adminPin = builder.adminPin;
        userPinNew = builder.userPinNew;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public boolean validate() {
        // Always true, so a param with null ids or PINs passes; the code that reads the fields has
        // to check them itself.
        return true;
    }

    public static final class Builder {
        private String uAppId;
        private GetPin adminPin;
        private SetPin userPinNew;

        private Builder() {
        }

        public Builder userPinNew(SetPin userPinNew) {
            this.userPinNew = userPinNew;
            return this;
        }

        public Builder uAppId(String uAppId) {
            this.uAppId = uAppId;
            return this;
        }

        public Builder adminPin(GetPin adminPin) {
            this.adminPin = adminPin;
            return this;
        }

        public ResetUserPinParam build() {
            return new ResetUserPinParam(this);
        }
    }
}
