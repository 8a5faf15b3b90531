/*
 * Session holder whose inherited component, executor, APDU marker and card-session fields come
 * from a SessionContext2. fromConfig copies those values into a builder, setListener adds the
 * callback, and build creates the session and immediately passes it to that callback.
 */
package galvivex;

public final class ChannelSession extends ComponentHolder {
    public BooleanCallback callback;

    private ChannelSession() {
    }

    /**
     * Copies every builder field into the ComponentHolder fields and the public callback; no value
     * is checked here.
     */
    private ChannelSession(ChannelSessionBuilder builder) {
        this.component = builder.sessionContext;
        this.executor = builder.executor;
        this.apduMarker = builder.apduMarker;
        this.cachedDependencies = builder.dependencies;
        this.callback = builder.listener;
    }


    /**
     * Seeds the builder from the context's self reference, executor, transport and card session;
     * the listener stays unset until setListener is called.
     */
    public static ChannelSession.ChannelSessionBuilder fromConfig(SessionContext2 sessionContext) {
        ChannelSession.ChannelSessionBuilder builder =new ChannelSessionBuilder();
        builder.sessionContext =sessionContext.asSelf();
        builder.executor=sessionContext.getExecutor();
        builder.apduMarker=sessionContext.getTransport();
        builder.dependencies=sessionContext.getCardSession();
        return builder;
    }

    public static final class ChannelSessionBuilder {
        private BooleanCallback listener;
        private TaskExecutor executor;
        private SessionContext2 sessionContext;
        private ApduMarker apduMarker;
        private MiroVelLiteService dependencies;

        private ChannelSessionBuilder() {
        }


        public ChannelSessionBuilder setListener(BooleanCallback listener) {
            this.listener = listener;
            return this;
        }


        public ChannelSession build() {
            ChannelSession channelSession = new ChannelSession(this);
            // The listener is invoked unconditionally before build returns, so setListener must be
            // called first on every builder.
            channelSession.callback.onResult(channelSession);
            return channelSession;
        }
    }
}
