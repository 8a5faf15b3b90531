/*
 * Request data for a decrypt call: context and listener in the base class, the bytes to decrypt, a
 * PIN, a PIN flag and a certificate-type flag. Builder collects all six values and the private
 * constructor copies them through the setters, while validate checks only the data.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;

import tech.mirovel.dove.util.ParamsEmptyChecker;

/**
 * SKF解密请求参数
 */
public class DecryptParam extends ContextAwareCheckable {

    private boolean cerType;

    /**
     * 解密时的数据
     */
    private byte[] data;

    /**
     * pin码
     */
    private String pin;

    /**
     * Has no getter; within this class it is only written out in the debug log of validate.
     */
    private int pinFlag;

    public boolean getCerType() {
        return cerType;
    }

    public byte[] getData() {
        return data;
    }

    public String getPin() {
        return pin;
    }

    private DecryptParam(Builder builder) {
        setContext(builder.context);
        setProgressListener(builder.progressListener);
        setData(builder.data);
        setCerType(builder.cerType);
        setPinFlag(builder.pinFlag);
        setPin(builder.pin);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public void setCerType(boolean cerType) {
        this.cerType = cerType;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setPinFlag(int pinFlag) {
        this.pinFlag = pinFlag;
    }

    @Override
    public boolean validate() {
        // Null or empty data fails, with pinFlag logged at debug level before the error line; the
        // PIN and both flags are not checked, so a null PIN passes.
        if (ParamsEmptyChecker.isEmpty(this.data)) {
            AppLog.logDebug("DecryptCISSParam", "DecryptCISSParam参数pinFlag" + pinFlag);
            AppLog.logError("DecryptCISSParam", "DecryptCISSParam参数出错");
            return false;
        }
        return true;
    }

    /**
     * Unset int and boolean fields default to 0 and false, and build performs no checks, so
     * validate has to be called on the result.
     */
    public static final class Builder {
        private Context context;
        private CISSProgressListener progressListener;
        private boolean cerType;
        private byte[] data;
        private String pin;
        private int pinFlag;

        private Builder() {
        }

        public Builder pinFlag(int pinFlag) {
            this.pinFlag = pinFlag;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder progressListener(CISSProgressListener progressListener) {
            this.progressListener = progressListener;
            return this;
        }

        public Builder pin(String pin) {
            this.pin = pin;
            return this;
        }

        public Builder cerType(boolean cerType) {
            this.cerType = cerType;
            return this;
        }

        public Builder data(byte[] data) {
            this.data = data;
            return this;
        }

        public DecryptParam build() {
            return new DecryptParam(this);
        }
    }
}
