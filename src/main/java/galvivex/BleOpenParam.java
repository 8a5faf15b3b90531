/*
 * Holds the parameter for asking whether the card needs Bluetooth. The builder collects a Context
 * and a progress listener, and the private constructor passes them to the inherited setters.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;

/**
 * The "does the card need Bluetooth" question: only the activity and the progress listener.
 */
public class BleOpenParam extends ContextAwareCheckable {

    private BleOpenParam(Builder builder) {
        setContext(builder.activity);
        setProgressListener(builder.listener);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Returns true whatever was set, so even a parameter built with no activity or listener passes
     * validation.
     */
    @Override
    public boolean validate() {
        return true;
    }

    public static final class Builder {
        private Context activity;
        private CISSProgressListener listener;

        private Builder() {
        }

        public Builder setActivity(Context activity) {
            this.activity = activity;
            return this;
        }

        public Builder setListener(CISSProgressListener listener) {
            this.listener = listener;
            return this;
        }

        public BleOpenParam build() {
            return new BleOpenParam(this);
        }
    }
}
