/*
 * Parameter object for a private-key signing request, created through PrivSignParamBuilder. build
 * copies context, progress listener, data, data type, pin flag and attach into the param through
 * its setters, without any checks. validate then checks dataType, pinFlag and data in that order.
 * It logs the first failing field and returns false; only when all three pass does it return true.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;
import com.mirovel.sec.libciss.ciss.utils.CISSParamsChecker;

import tech.mirovel.dove.util.ParamsEmptyChecker;

public class PrivSignParam extends ContextAwareCheckable {
    /**
     * These fields are public and read by validate at call time, so changes made after validation
     * are caught only if validate runs again.
     */
    public  int pinFlag;
    public  int dataType;
    public  byte[] data;
    public  boolean attach;
    /**
     * The data array reference is stored as given, in both the builder and the param; later
     * changes to the caller's array show up here.
     */
    private PrivSignParam(PrivSignParamBuilder builder) {
        setContext(builder.context);
        setProgressListener(builder.progressListener);
        setData(builder.data);
        setDataType(builder.dataType);
        setPinFlag(builder.pinFlag);
        setAttach(builder.attach);
    }

    public static PrivSignParamBuilder newBuilder() {
        return new PrivSignParamBuilder();
    }

    public void setAttach(boolean attach) {
        this.attach = attach;
    }


    public void setData(byte[] data) {
        this.data = data;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setPinFlag(int pinFlag) {
        this.pinFlag = pinFlag;
    }


    /**
     * Checks stop at the first failure, so only one error is logged per call; context, progress
     * listener and attach are never checked.
     */
    @Override
    public boolean validate() {
        // The accepted ranges for dataType and pinFlag are decided by CISSParamsChecker; this
        // method only logs the rejected value.
        if(!CISSParamsChecker.checkDataType(dataType)) {
            AppLog.logError("PrivSignCISSParam", "PrivSignCISSParam 参数dataType:" + dataType);
        } else if(!CISSParamsChecker.checkPinFlag(pinFlag)) {
            AppLog.logError("PrivSignCISSParam", "PrivSignCISSParam 参数pinFlag:" + pinFlag);
        } else if(ParamsEmptyChecker.isEmpty(data)) {
            AppLog.logError("PrivSignCISSParam", "PrivSignCISSParam 参数data null or empty");
        } else {
            return true;
        }
        return false;
    }


    /**
     * Unset fields keep Java defaults: dataType and pinFlag 0, attach false, references null.
     * Whether 0 is acceptable is left to validate.
     */
    public static final class PrivSignParamBuilder {
        private byte[] data;
        private int dataType;
        private Context context;
        private CISSProgressListener progressListener;
        private int pinFlag;
        private boolean attach;

        private PrivSignParamBuilder() {
        }

        public PrivSignParamBuilder setDataType(int dataType) {
            this.dataType = dataType;
            return this;
        }

        public PrivSignParamBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public PrivSignParamBuilder setProgressListener(CISSProgressListener progressListener) {
            this.progressListener = progressListener;
            return this;
        }

        public PrivSignParamBuilder setPinFlag(int pinFlag) {
            this.pinFlag = pinFlag;
            return this;
        }

        public PrivSignParamBuilder setAttach(boolean attach) {
            this.attach = attach;
            return this;
        }

        public PrivSignParamBuilder setData(byte[] data) {
            this.data = data;
            return this;
        }

        public PrivSignParam build() {
            return new PrivSignParam(this);
        }
    }
}
