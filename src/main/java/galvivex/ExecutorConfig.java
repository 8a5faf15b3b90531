/*
 * Dependency bundle for a device-info reading use case. It is seeded from a SessionContext2 by
 * newBuilderFrom and then handed to that use case through onResult on build.
 */
package galvivex;

public class ExecutorConfig extends ComponentHolder {
    public ReadDeviceInfoUseCaseContract handler;
    public CardOperations channel;
    public SecureApduChannel keyStore;

    private ExecutorConfig() {
    }

    /**
     * The builder's source, sink, observer and session fill the inherited fields; session has no
     * setter, so cachedDependencies stays null on this path.
     */
    private ExecutorConfig(ExecutorConfigBuilder builder) {
        component = builder.source;
        executor = builder.sink;
        apduMarker = builder.observer;
        cachedDependencies = builder.session;
        handler = builder.handler;
        channel = builder.channel;
        keyStore = builder.keyStore;
    }

    /**
     * Copies the context itself, its executor, transport, channel and PIN manager; only the
     * handler must still be supplied through withHandler.
     */
    public static ExecutorConfigBuilder newBuilderFrom(SessionContext2 context) {
        ExecutorConfigBuilder builder = new ExecutorConfigBuilder();
        builder.source = context.asSelf();
        builder.sink = context.getExecutor();
        builder.observer = context.getTransport();
        builder.channel = context.getChannel();
        builder.keyStore = context.getPinManager();
        return builder;
    }

    public static final class ExecutorConfigBuilder {
        private MiroVelLiteService session;
        private ReadDeviceInfoUseCaseContract handler;
        private CardOperations channel;
        private SecureApduChannel keyStore;
        private SessionContext2 source;
        private TaskExecutor sink;
        private ApduMarker observer;

        private ExecutorConfigBuilder() {
        }

        public ExecutorConfigBuilder withHandler(ReadDeviceInfoUseCaseContract handler) {
            this.handler = handler;
            return this;
        }


        public ExecutorConfig build() {
            ExecutorConfig config = new ExecutorConfig(this);
            // withHandler is required before build, because onResult is called on the handler at
            // once and a null handler throws NullPointerException.
            config.handler.onResult(config);
            return config;
        }
    }
}
