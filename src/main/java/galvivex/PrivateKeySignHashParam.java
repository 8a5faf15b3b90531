/*
 * Carries an app ID, container ID, data hash, hash algorithm, algFlag and a PIN callback, built
 * through the nested Builder. validate rejects an empty uAppId, containerId or dataHash and any
 * algFlag outside 0 to 4; hashAlgorithm and getPin are not checked.
 */
package galvivex;

import com.mirovel.sec.libciss.mirovel.interactor.usecase.param.BaseMiroVelParam;
import com.mirovel.sec.libciss.simkeylite.GetPin;

import tech.mirovel.dove.util.ParamsEmptyChecker;

public class PrivateKeySignHashParam extends BaseMiroVelParam {
    public String containerId;

    public String dataHash;

    public int hashAlgorithm;

    public int algFlag;

    public GetPin getPin;

    public String uAppId;

    private PrivateKeySignHashParam(Builder builder) {
        // cissAppid and pinListener are stored through the BaseMiroVelParam setters.
        setCissAppid(builder.cissAppid);
        setPinListener(builder.pinListener);
        uAppId = builder.uAppId;
        containerId = builder.containerId;
        dataHash = builder.dataHash;
        hashAlgorithm = builder.hashAlgorithm;
        algFlag = builder.algFlag;
        getPin = builder.getPin;
    }

    public static Builder newBuilder() {
        return new Builder();
    }


    @Override
    public boolean validate() {
        String errFormat = "有参数为空: uAppId, containerId,dataHash";
        // All three strings are checked in one call, so the log names the whole group rather than
        // the one that was empty.
        if (ParamsEmptyChecker.isEmpty(uAppId, containerId, dataHash)) {
            AppLog.logError("PrivateKeySignHashParam", errFormat);
            return false;
        }
        // Accepts 0 through 4 inclusive: 4 passes, while 5 and -1 fail. The builder's default of 0
        // means an unset flag passes.
        if (algFlag < 0 || algFlag > 4) {
            AppLog.logError("PrivateKeySignHashParam", "无效参数 algFlag");
            return false;
        }
        return true;
    }

    public static final class Builder {
        private String uAppId;

        private String containerId;

        private String dataHash;

        /**
         * Stays 0 when setHashAlgorithm is never called, and validate does not look at it.
         */
        private int hashAlgorithm;

        private int algFlag;

        private String cissAppid;

        private CardObjectCallback pinListener;

        private GetPin getPin;


        private Builder() {
        }

        public Builder setAlgFlag(int algFlag) {
            this.algFlag = algFlag;
            return this;
        }


        public Builder setGetPin(GetPin getPin) {
            this.getPin = getPin;
            return this;
        }

        public Builder setCissAppid(String cissAppid) {
            this.cissAppid = cissAppid;
            return this;
        }

        /**
         * Builds without validating, so callers must call validate themselves.
         */
        public PrivateKeySignHashParam build() {
            return new PrivateKeySignHashParam(this);
        }

        public Builder setHashAlgorithm(int hashAlgorithm) {
            this.hashAlgorithm = hashAlgorithm;
            return this;
        }


        public Builder setContainerId(String containerId) {
            this.containerId = containerId;
            return this;
        }


        public Builder setDataHash(String dataHash) {
            this.dataHash = dataHash;
            return this;
        }

        public Builder setUAppId(String uAppId) {
            this.uAppId = uAppId;
            return this;
        }
    }
}
