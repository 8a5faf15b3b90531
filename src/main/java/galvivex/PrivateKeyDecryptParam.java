/*
 * Bundles the application id, container id, cipher string, sign flag, algorithm flag and GetPin
 * source as public fields, plus the app id and pin listener stored through BaseMiroVelParam. The
 * fields are filled once from the Builder, and validate checks the required strings and the range
 * of the flag.
 */
package galvivex;

import com.mirovel.sec.libciss.mirovel.interactor.usecase.param.BaseMiroVelParam;
import com.mirovel.sec.libciss.simkeylite.GetPin;

import tech.mirovel.dove.util.ParamsEmptyChecker;

public class PrivateKeyDecryptParam extends BaseMiroVelParam {
    public String uAppId;
    public String containerId;
    public String cipher;
    public boolean signFlag;
    public int algFlag;
    public GetPin getPin;

    private PrivateKeyDecryptParam(Builder builder) {
        setCissAppid(builder.cissAppId);
        setPinListener(builder.pinListener);

        uAppId = builder.uAppId;
        containerId = builder.containerId;
        cipher = builder.cipher;
        signFlag = builder.signFlag;
        algFlag = builder.algFlag;
        getPin = builder.getPin;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public boolean validate() {
        // All three strings are required. signFlag and getPin are not checked, so a null getPin
        // still passes.
        if (ParamsEmptyChecker.isEmpty(uAppId, containerId, cipher)) {
            AppLog.logError("PrivateKeyDecryptParam", "有参数为空: uAppId, containerId,cipher");
            return false;
        }
        // The accepted range is 0 to 4 inclusive. For example, the Builder default of 0 passes,
        // while 5 or -1 is logged and rejected.
        if (algFlag < 0 || algFlag > 4) {
            AppLog.logError("PrivateKeyDecryptParam", "无效参数 algFlag");
            return false;
        }
        return true;
    }

    public static final class Builder {
        private String cissAppId;
        private String uAppId;
        private String containerId;
        private String cipher;
        private boolean signFlag;
        /**
         * Defaults to 0, which validate accepts, so leaving setAlgFlag uncalled is not an error.
         */
        private int algFlag;
        private GetPin getPin;
        private CardObjectCallback pinListener;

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

        public Builder setCipher(String cipher) {
            this.cipher = cipher;
            return this;
        }

        public Builder setSignFlag(boolean signFlag) {
            this.signFlag = signFlag;
            return this;
        }

        /**
         * Builds without checking anything; validate is a separate step.
         */
        public PrivateKeyDecryptParam build() {
            return new PrivateKeyDecryptParam(this);
        }

        public Builder setCissAppId(String cissAppId) {
            this.cissAppId = cissAppId;
            return this;
        }

        public Builder setContainerId(String containerId) {
            this.containerId = containerId;
            return this;
        }

        public Builder setUAppId(String uAppId) {
            this.uAppId = uAppId;
            return this;
        }
    }
}
