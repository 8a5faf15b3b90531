/*
 * Carries only a Context and a CISSProgressListener, collected by the Builder and copied into the
 * instance through the setters inherited from ContextAwareCheckable.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;

public class CissDefaultParam extends ContextAwareCheckable {
    private CissDefaultParam(Builder builder) {

        setContext(builder.context);
        setProgressListener(builder.progressListener);


    }

    public static Builder newBuilder() {
        return new Builder();
    }


    /**
     * Returns false whatever context or listener the instance holds, so a caller that checks
     * validate never proceeds with this param.
     */
    @Override
    public boolean validate() {
        return false;
    }


    public static final class Builder {
        private Context context;
        private CISSProgressListener progressListener;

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

        public CissDefaultParam build() {
            return new CissDefaultParam(this);
        }


    }
}
