/*
 * Holds the settings for a connect call: a context, a progress listener and a ConnectConfig, built
 * through the nested Builder.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;
import com.mirovel.sec.libciss.mirovel.entity.request.ConnectConfig;

public class ConnectCissParam extends ContextAwareCheckable {
    private ConnectConfig connectConfig;

    /**
     * The context and listener are stored through ContextAwareCheckable's setters; only the
     * ConnectConfig is kept in this class.
     */
    private ConnectCissParam(Builder builder) {
        setContext(builder.context);
        setProgressListener(builder.progressListener);
        connectConfig = builder.connectConfig;
    }

    public static Builder newBuilder() {
        return new Builder();
    }


    public ConnectConfig getConnectConfig() {
        return connectConfig;
    }

    @Override
    public boolean validate() {
        // Always reports valid, so a null ConnectConfig or context passes unchecked.
        return true;
    }

    public static final class Builder {
        private Context context;
        private CISSProgressListener progressListener;
        private ConnectConfig connectConfig;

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


        public Builder setConnectConfig(ConnectConfig connectConfig) {
            this.connectConfig = connectConfig;
            return this;
        }

        /**
         * Each build makes a new object from the builder's current fields, so later setter calls
         * don't change objects already built.
         */
        public ConnectCissParam build() {
            return new ConnectCissParam(this);
        }
    }
}
