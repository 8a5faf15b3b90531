/*
 * Parameter carrying only an Android Context and a progress listener, filled through Builder and
 * copied in the private constructor.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;

public class ContextOnlyParam extends ContextAwareCheckable {


    private ContextOnlyParam(Builder builder) {
        this.setContext(builder.context);
        this.setProgressListener(builder.progressListener);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Returns true whatever the two values are, including when neither was set.
     */
    @Override
    public boolean validate() {
        return true;
    }

    public static final class Builder {
        private Context context;
        private CISSProgressListener progressListener;

        private Builder() {
        }

        public Builder context(Context val) {
            this.context = val;
            return this;
        }

        public Builder progressListener(CISSProgressListener listener) {
            this.progressListener = listener;
            return this;
        }


        /**
         * Each build makes a new instance from the builder's current values, so one builder can be
         * reused.
         */
        public ContextOnlyParam build() {
            return new ContextOnlyParam(this);
        }
    }
}
