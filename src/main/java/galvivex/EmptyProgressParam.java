/*
 * Holds an Android Context and a progress listener set through Builder; the type adds no fields of
 * its own.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;

public class EmptyProgressParam extends ContextAwareCheckable {


    private EmptyProgressParam(Builder builder) {
        this.setContext(builder.context);
        this.setProgressListener(builder.progressListener);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * No checks are made, so validate returns true for any pair of values.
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
         * The private constructor copies the builder's two values, so later builder calls do not
         * affect this instance.
         */
        public EmptyProgressParam build() {
            return new EmptyProgressParam(this);
        }
    }
}
