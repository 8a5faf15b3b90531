/*
 * Holds the data to encrypt and a cerType flag along with a Context and CISSProgressListener, all
 * collected by the Builder and copied into the instance through its setters. The setters stay
 * public, so values can still change after build. validate accepts the param only when the data is
 * not empty per ParamsEmptyChecker, logging an error otherwise; cerType, context and listener are
 * not checked.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;

import tech.mirovel.dove.util.ParamsEmptyChecker;

public class EncryptCissParam extends ContextAwareCheckable {

    /**
     * Defaults to false when the builder's setCerType is never called.
     */
    private boolean cerType;
    /**
     * Stored by reference from the builder or setData, so later changes to the caller's array show
     * up here.
     */
    private byte[] data;

    private EncryptCissParam(Builder builder) {
        setContext(builder.context);
        setProgressListener(builder.progressListener);
        setCerType(builder.cerType);
        setData(builder.data);
    }

    public static Builder newBuilder() {
        return new Builder();
    }


    public boolean getCerType() {
        return cerType;
    }

    public byte[] getData() {
        return data;
    }

    public void setCerType(boolean cerType) {
        this.cerType = cerType;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public boolean validate() {

        // Only the data is checked; a param with no context or listener still passes.
        if (ParamsEmptyChecker.isEmpty(data)) {
            AppLog.logError("EncryptCISSParam", "传入的加密数据为空");
            return false;
        }

        return true;
    }


    /**
     * Each setter returns the same builder so calls chain; build may be called more than once, and
     * every param built shares the builder's data array.
     */
    public static final class Builder {

        private Context context;
        private CISSProgressListener progressListener;
        private boolean cerType;
        private byte[] data;

        private Builder() {
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setProgressListener(CISSProgressListener progressListener) {
            this.progressListener = progressListener;
            return this;
        }

        public Builder setCerType(boolean cerType) {
            this.cerType = cerType;
            return this;
        }

        public Builder setData(byte[] data) {
            this.data = data;
            return this;
        }

        public EncryptCissParam build() {
            return new EncryptCissParam(this);
        }


    }
}
