package galvivex;

/**
 * Dependency bundle for a signing use case, with the same construction steps as the device-info
 * bundle. newBuilderFrom seeds it from a SessionContext2, and build hands the result to the
 * signing handler through onResult.
 */
public class SessionExecutorConfig extends ComponentHolder {
    public SignUseCaseContract handler;
    public CardOperations channel;
    public SecureApduChannel keyStore;

    private SessionExecutorConfig() {
    }

    /**
     * cachedDependencies is taken from builder.session, which nothing in the builder sets, so it
     * stays null after construction.
     */
    private SessionExecutorConfig(SessionExecutorConfigBuilder builder) {
        component = builder.source;
        executor = builder.sink;
        apduMarker = builder.observer;
        cachedDependencies = builder.session;
        handler = builder.handler;
        channel = builder.channel;
        keyStore = builder.keyStore;
    }

    /**
     * Fills every dependency except the handler, which must be added with withHandler before
     * build.
     */
    public static SessionExecutorConfigBuilder newBuilderFrom(SessionContext2 context) {
        SessionExecutorConfigBuilder builder = new SessionExecutorConfigBuilder();
        builder.source = context.asSelf();
        builder.sink = context.getExecutor();
        builder.observer = context.getTransport();
        builder.channel = context.getChannel();
        builder.keyStore = context.getPinManager();
        return builder;
    }

    public static final class SessionExecutorConfigBuilder {
        private MiroVelLiteService session;
        private SignUseCaseContract handler;
        private CardOperations channel;
        private SecureApduChannel keyStore;
        private SessionContext2 source;
        private TaskExecutor sink;
        private ApduMarker observer;

        private SessionExecutorConfigBuilder() {
        }

        public SessionExecutorConfigBuilder withHandler(SignUseCaseContract handler) {
            this.handler = handler;
            return this;
        }


        public SessionExecutorConfig build() {
            SessionExecutorConfig config = new SessionExecutorConfig(this);
            // The handler is called on the finished config, so a missing handler throws
            // NullPointerException here.
            config.handler.onResult(config);
            return config;
        }
    }
}
