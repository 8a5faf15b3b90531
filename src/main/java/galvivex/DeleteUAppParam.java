/*
 * Parameters for deleting a uApp: the uApp id, a ticket id, and the inherited cissAppid and PIN
 * listener. newBuilder collects the values, and the private constructor applies them through
 * setters.
 */
package galvivex;

import com.mirovel.sec.libciss.mirovel.interactor.usecase.param.BaseMiroVelParam;

import tech.mirovel.dove.util.ParamsEmptyChecker;

public class DeleteUAppParam extends BaseMiroVelParam {
    public String uAppId;
    /**
     * Passed unchanged to deleteUKey together with uAppId, after the uApp itself is deleted.
     */
    public String tickedid;

    /**
     * Only uAppId is required; an empty one is logged and rejects the parameter, while tickedid
     * and cissAppid may be empty.
     */
    @Override
    public boolean validate() {
        if (ParamsEmptyChecker.isEmpty(uAppId)) {
            AppLog.logError("DeleteUAppParam", "参数为空: uAppId");
            return false;
        }
        return true;
    }


    /**
     * Copies builder values through setters, including cissAppid, which lives in BaseMiroVelParam.
     */
    private DeleteUAppParam(Builder builder) {
        setCissAppid(builder.cissAppid);
        setPinListener(builder.pinListener);
        setuAppId(builder.uAppId);
        setTickedid(builder.tickedid);
    }

    public static Builder newBuilder() {
        return new Builder();
    }


    public void setTickedid(String tickedid) {
        this.tickedid = tickedid;
    }

    public void setuAppId(String uAppId) {
        this.uAppId = uAppId;
    }

    /**
     * cissAppid, uAppId and tickedid have setters; any field not set reaches the constructor as
     * null.
     */
    public static final class Builder {
        private String cissAppid;
        private CardObjectCallback pinListener;
        private String uAppId;
        private String tickedid;

        private Builder() {
        }

        public Builder cissAppid(String val) {
            cissAppid = val;
            return this;
        }


        public Builder uAppId(String val) {
            uAppId = val;
            return this;
        }

        public Builder tickedid(String val) {
            tickedid = val;
            return this;
        }

        public DeleteUAppParam build() {
            return new DeleteUAppParam(this);
        }
    }
}
