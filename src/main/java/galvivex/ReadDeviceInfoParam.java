package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;

/**
 * Carries only a context and a progress listener.
 */
public class ReadDeviceInfoParam extends ContextAwareCheckable {
    private ReadDeviceInfoParam(Builder builder) {
        setContext(builder.context);
        setProgressListener(builder.progressListener);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public boolean validate() {
        // No field is checked, so every instance passes.
        return true;
    }

    /**
     * {@code ReadDeviceInfoParam} builder static inner class.
     */
    public static final class Builder {
        private Context context;
        private CISSProgressListener progressListener;

        private Builder() {
        }

        /**
         * Sets the {@code context} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code context} to set
         * @return a reference to this Builder
         */
        public Builder withContext(Context val) {
            context = val;
            return this;
        }

        /**
         * Sets the {@code progressListener} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code progressListener} to set
         * @return a reference to this Builder
         */
        public Builder withProgressListener(CISSProgressListener val) {
            progressListener = val;
            return this;
        }


        /**
         * Returns a {@code ReadDeviceInfoParam} built from the parameters previously set.
         *
         * @return a {@code ReadDeviceInfoParam} built with parameters of this {@code ReadDeviceInfoParam.Builder}
         */
        public ReadDeviceInfoParam build() {
            // Hands the builder to the private constructor, which copies its context and listener.
            return new ReadDeviceInfoParam(this);
        }
    }
}
