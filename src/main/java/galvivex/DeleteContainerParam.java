/*
 * Parameter object for deleting a container from an application, carrying app and container IDs, a
 * PIN supplier and a ticket ID. Only the two IDs are checked by validate.
 */
package galvivex;

import com.mirovel.sec.libciss.mirovel.interactor.usecase.param.BaseMiroVelParam;
import com.mirovel.sec.libciss.simkeylite.GetPin;

import tech.mirovel.dove.util.ParamsEmptyChecker;

public class DeleteContainerParam extends BaseMiroVelParam {
    /**
     * uAppId
     */
    public String uAppId;
    /**
     * containerId
     */
    public String containerId;
    /**
     * GetPin
     */
    public GetPin getPin;

    /**
     * ticketId
     */
    public String tickedid;


    /**
     * The pin listener is copied from a builder field that no with-method sets, so it reaches the
     * param as null.
     */
    private DeleteContainerParam(DeleteContainerParamBuilder builder) {
        setCissAppid(builder.cissAppId);
        setPinListener(builder.pinListener);
        uAppId = builder.uAppId;
        containerId = builder.containerId;
        getPin = builder.getPin;
        tickedid = builder.ticketId;
    }

    public static DeleteContainerParamBuilder newBuilder() {
        return new DeleteContainerParamBuilder();
    }


    @Override
    public boolean validate() {
        // Fails if either ID is null or empty, and logs which fields are required; getPin and the
        // ticket ID may be absent.
        if (ParamsEmptyChecker.isEmpty(uAppId, containerId)) {
            AppLog.logError("DeleteContainerParam", "有参数为空: uAppId, containerId");
            return false;
        }
        return true;
    }


    /**
     * Each with-method overwrites its field and returns the builder, so values can be set in any
     * order before build.
     */
    public static final class DeleteContainerParamBuilder {
        private String uAppId;
        private String containerId;
        private String cissAppId;
        private CardObjectCallback pinListener;
        private GetPin getPin;
        private String ticketId;

        private DeleteContainerParamBuilder() {
        }


        public DeleteContainerParamBuilder withGetPin(GetPin getPin) {
            this.getPin = getPin;
            return this;
        }


        public DeleteContainerParamBuilder withCissAppId(String cissAppId) {
            this.cissAppId = cissAppId;
            return this;
        }


        public DeleteContainerParam build() {
            return new DeleteContainerParam(this);
        }

        public DeleteContainerParamBuilder withContainerId(String containerId) {
            this.containerId = containerId;
            return this;
        }


        public DeleteContainerParamBuilder withTicketId(String ticketId) {
            this.ticketId = ticketId;
            return this;
        }

        public DeleteContainerParamBuilder withUAppId(String uAppId) {
            this.uAppId = uAppId;
            return this;
        }
    }
}
