/*
 * Builds a ComponentHolder around a SessionContext2 and hands the finished holder to a
 * ConnectUseCaseContract listener.
 */
package galvivex;

/**
 * Created only through builderFrom and Builder, which copy the session, executor and transport
 * from a SessionContext2.
 */
public final class SecureChannelContext extends ComponentHolder {
    public ConnectUseCaseContract channelListener;

    private SecureChannelContext() {
    }

    /**
     * Builder offers no way to set service, so cachedDependencies receives the builder's null
     * default.
     */
    private SecureChannelContext(Builder builder) {
        component = builder.session;
        executor = builder.executor;
        apduMarker = builder.apduMarker;
        cachedDependencies = builder.service;
        channelListener = builder.listener;
    }

    /**
     * After builderFrom only withListener remains for the caller; the three copied values cannot
     * be changed.
     */
    public static Builder builderFrom(SessionContext2 channelHost) {
        Builder builder = new Builder();
        builder.session = channelHost.asSelf();
        builder.executor = channelHost.getExecutor();
        builder.apduMarker = channelHost.getTransport();
        return builder;
    }

    public static final class Builder {
        private SessionContext2 session;
        private TaskExecutor executor;
        private ApduMarker apduMarker;
        private MiroVelLiteService service;
        private ConnectUseCaseContract listener;

        private Builder() {
        }

        public Builder withListener(ConnectUseCaseContract val) {
            listener = val;
            return this;
        }

        /**
         * The listener is called with the new context before it is returned; without withListener
         * this call throws NullPointerException.
         */
        public SecureChannelContext build() {
            SecureChannelContext context = new SecureChannelContext(this);
            context.channelListener.onResult(context);
            return context;
        }
    }
}
