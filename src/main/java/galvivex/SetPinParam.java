/*
 * Parameter object for a PIN-setting request, carrying an app id, a ticket id and the PinHandler
 * used to obtain the PIN; it is made through Builder, and validate accepts any contents, including
 * all-null fields.
 */
package galvivex;

import com.mirovel.sec.libciss.mirovel.interactor.usecase.param.BaseMiroVelParam;

public class SetPinParam extends BaseMiroVelParam {
    public String uAppId;
    public PinHandler setPinGetPin;
    public String ticketId;

    public static Builder newBuilder() {
        return new Builder();
    }

    private SetPinParam(Builder builder) {
        // The builder's appId becomes uAppId and pinValue becomes setPinGetPin; all three fields
        // stay public and mutable after build.
        this. uAppId= builder.appId;
        this.ticketId= builder.ticketId;
        this.setPinGetPin =builder.pinValue;
    }

    @Override
    public boolean validate() {
        return true;
    }

    public static final class Builder {
        private String appId;
        private PinHandler pinValue;
        public String ticketId;

        private Builder() {
        }

        public Builder withAppId(String uAppId) {
            this.appId =uAppId;
            return this;
        }

        public Builder withTicketId(String ticketId) {
            this.ticketId= ticketId;
            return this;
        }

        public Builder withSetPinGetPin(PinHandler setPinGetPin) {
            this.pinValue =setPinGetPin;
            return this;
        }
        public SetPinParam build() {
            return new SetPinParam(this);
        }
    }
}
