/*
 * Parameter holding logType, targetPackageName and phoneNumber, all strings set through
 * newBuilder.
 */
package galvivex;

import com.mirovel.sec.libciss.mirovel.interactor.usecase.param.BaseMiroVelParam;

public class LogParam extends BaseMiroVelParam {

    public String logType;
    public String targetPackageName;
    public String phoneNumber;

    /**
     * Performs no checks; every combination of values, including nulls, is accepted.
     */
    @Override
    public boolean validate() {

        return true;
    }

    /**
     * Copies only its own three fields; inherited BaseMiroVelParam state is not set here.
     */
    private LogParam(Builder builder) {
        logType = builder.logType;
        targetPackageName = builder.targetPackageName;
        phoneNumber = builder.phoneNumber;
    }


    public static Builder newBuilder() {
        return new Builder();
    }


    /**
     * Each setter returns the builder for chaining; fields never set stay null.
     */
    public static final class Builder {
        private String logType;
        private String targetPackageName;
        private String phoneNumber;

        private Builder() {
        }

        public Builder logType(String val) {
            logType = val;
            return this;
        }

        public Builder targetPackageName(String val) {
            targetPackageName = val;
            return this;
        }

        public Builder phoneNumber(String val) {
            phoneNumber = val;
            return this;
        }

        public LogParam build() {
            return new LogParam(this);
        }
    }
}
