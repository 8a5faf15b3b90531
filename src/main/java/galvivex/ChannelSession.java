package galvivex;

public final class ChannelSession extends ComponentHolder {
    public BooleanCallback callback;

    private ChannelSession() {
    }

    private ChannelSession(ChannelSessionBuilder builder) {
        this.component = builder.config;
        this.executor = builder.executor;
        this.apduMarker = builder.network;
        this.cachedDependencies = builder.meta;
        this.callback = builder.listener;
    }


    /**
     * Copies the executor, transport and card session from the context; only the listener is left
     * to set.
     */
    public static ChannelSession.ChannelSessionBuilder fromConfig(SessionContext2 sessionContext) {
        ChannelSession.ChannelSessionBuilder builder =new ChannelSessionBuilder();
        builder.config =sessionContext.asSelf();
        builder.executor=sessionContext.getExecutor();
        builder.network=sessionContext.getTransport();
        builder.meta=sessionContext.getCardSession();
        return builder;
    }

    public static final class ChannelSessionBuilder {
        private BooleanCallback listener;
        private TaskExecutor executor;
        private SessionContext2 config;
        private ApduMarker network;
        private MiroVelLiteService meta;

        private ChannelSessionBuilder() {
        }


        public ChannelSessionBuilder setListener(BooleanCallback listener) {
            this.listener = listener;
            return this;
        }


        /**
         * build passes the new session to the listener's checkResult before returning it, so
         * setListener must be called first.
         */
        public ChannelSession build() {
            ChannelSession channelSession = new ChannelSession(this);
            channelSession.callback.onResult(channelSession);
            return channelSession;
        }
    }
}
