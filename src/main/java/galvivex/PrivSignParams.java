/*
 * Holds the inputs for a private-key signing call, which are built only through Builder because
 * the constructor is private. The constructor copies each builder value into the public fields and
 * into the context-aware base through setters. validate accepts the object only when
 * CISSParamsChecker accepts dataType and data is non-empty. It logs only the first problem it
 * finds.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;
import com.mirovel.sec.libciss.ciss.utils.CISSParamsChecker;

import tech.mirovel.dove.util.ParamsEmptyChecker;

/**
 * 类说明：私钥签名参数类
 */
public class PrivSignParams extends ContextAwareCheckable {
    /**
     * 是否带原文标识符。
     */
    public boolean attach;

    /**
     * 待签名的数据
     */
    public byte[] data;

    /**
     * 摘要算法标识
     */
    public int dataType;

    /**
     * PIN标识
     */
    public transient String pinFlag;

    private PrivSignParams(Builder builder) {
        setContext(builder.context);
        setProgressListener(builder.progressListener);
        setData(builder.data);
        setDataType(builder.dataType);
        setPinFlag(builder.pinFlag);
        setAttach(builder.attach);
    }

    public static Builder newBuilder() {
        return new Builder();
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

    public void setPinFlag(String pinFlag) {
        this.pinFlag = pinFlag;
    }

    @Override
    public boolean validate() {
        // dataType is checked before data, so when both are invalid only the dataType message is
        // logged.
        String errMsg;
        if (!CISSParamsChecker.checkDataType(dataType)) {
            errMsg = "PrivSignCISSParam 参数dataType:" + dataType;
        } else if (ParamsEmptyChecker.isEmpty(data)) {
            errMsg = "PrivSignCISSParam 参数data null or empty";
        } else {
            return true;
        }
        AppLog.logError("PrivSignWithPINCISSParam", errMsg);
        return false;
    }

    /**
     * Every field starts at its Java default, such as 0, false or null, until its setter is
     * called. build performs no checking, so validate has to be called separately.
     */
    public static final class Builder {
        private int dataType;
        private Context context;
        private boolean attach;
        private byte[] data;
        private String pinFlag;
        private CISSProgressListener progressListener;

        private Builder() {
        }

        public Builder setDataType(int val) {
            dataType = val;
            return this;
        }

        public Builder setContext(Context val) {
            context = val;
            return this;
        }

        public Builder setProgressListener(CISSProgressListener val) {
            progressListener = val;
            return this;
        }

        public Builder setPinFlag(String val) {
            pinFlag = val;
            return this;
        }

        public Builder setAttach(boolean val) {
            attach = val;
            return this;
        }

        public Builder setData(byte[] val) {
            data = val;
            return this;
        }

        public PrivSignParams build() {
            return new PrivSignParams(this);
        }
    }
}
