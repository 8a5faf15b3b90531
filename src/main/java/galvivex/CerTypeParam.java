/*
 * Holds a context, a progress listener and one boolean certificate-type flag, created only through
 * Builder; the flag stays false when the builder's cerType is never called.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;

/**
 * 证书类型请求参数
 */
public class CerTypeParam extends ContextAwareCheckable {

    private boolean cerType;

    private CerTypeParam(Builder builder) {
        setContext(builder.context);
        setProgressListener(builder.progressListener);
        cerType = builder.cerType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean getCerType() {
        return cerType;
    }
    
    /**
     * Always true, so any combination of values, including a null context, passes.
     */
    @Override
    public boolean validate() {
        return true;
    }

    /**
     * Setters here drop the "set" prefix used by ApplyCerParam.Builder, and each returns the
     * builder for chaining.
     */
    public static final class Builder {
        private Context context;
        private CISSProgressListener progressListener;
        private boolean cerType;

        private Builder() {
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder progressListener(CISSProgressListener progressListener) {
            this.progressListener = progressListener;
            return this;
        }

        public Builder cerType(boolean cerType) {
            this.cerType = cerType;
            return this;
        }

        public CerTypeParam build() {
            return new CerTypeParam(this);
        }
    }
}
