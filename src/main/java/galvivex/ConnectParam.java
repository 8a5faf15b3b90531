/*
 * Parameter object carrying one ConnectConfig. The constructor is private, so instances come only
 * from newBuilder(), setConnectConfig and build(). validate accepts every instance, including one
 * whose config was never set and is therefore null, and toString prints the config.
 */
package galvivex;

import com.mirovel.sec.libciss.mirovel.entity.request.ConnectConfig;
import com.mirovel.sec.libciss.mirovel.interactor.usecase.param.BaseMiroVelParam;

public class ConnectParam extends BaseMiroVelParam {
    public ConnectConfig connectConfig;

    private ConnectParam(ConnectParamBuilder builder) {
        connectConfig = builder.connectConfig;
    }

    public static ConnectParamBuilder newBuilder() {
        return new ConnectParamBuilder();
    }

    @Override
    public String toString() {
        return "ConnectParam{" +
                "connectConfig=" + connectConfig +
                '}';
    }

    @Override
    public boolean validate() {
        return true;
    }

    public static final class ConnectParamBuilder {
        private ConnectConfig connectConfig;

        private ConnectParamBuilder() {
        }

        /**
         * Returns the same builder so calls chain; a second call replaces the earlier config.
         */
        public ConnectParamBuilder setConnectConfig(ConnectConfig connectConfig) {
            this.connectConfig = connectConfig;
            return this;
        }

        public ConnectParam build() {
            // Each build() makes a new ConnectParam from the builder's current config, so one
            // builder can produce several params.
            return new ConnectParam(this);
        }
    }
}
