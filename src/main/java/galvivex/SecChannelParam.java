package galvivex;

/**
 * Instances are created only through builderFrom, since both constructors are private.
 */
public final class SecChannelParam extends ComponentHolder {
    public CertListQuery channelHandler;

    private SecChannelParam() {
    }

    private SecChannelParam(SecChannelParam.Builder builder) {
        component = builder.session;
        executor = builder.executor;
        apduMarker = builder.apduMarker;
        cachedDependencies = builder.miroVelLite;
        channelHandler = builder.channelHandler;
    }

    public static SecChannelParam.Builder builderFrom(SessionContext2 session) {
        SecChannelParam.Builder builder = new Builder();
        // Takes the session's self, executor and transport.
        builder.session = session.asSelf();
        builder.executor = session.getExecutor();
        builder.apduMarker = session.getTransport();
        return builder;
    }

    /**
     * {@code SecChannelParam} builder static inner class.
     */
    public static final class Builder {
        private SessionContext2 session;
        private TaskExecutor executor;
        private ApduMarker apduMarker;
        private MiroVelLiteService miroVelLite;
        private CertListQuery channelHandler;

        private Builder() {
        }

        /**
         * Sets the {@code channelHandler} and returns a reference to this Builder enabling method chaining.
         *
         * @param channelHandler the {@code channelHandler} to set
         * @return a reference to this Builder
         */
        public SecChannelParam.Builder setChannelHandler(CertListQuery channelHandler) {
            this.channelHandler = channelHandler;
            return this;
        }

        /**
         * Returns a {@code SecChannelParam} built from the parameters previously set.
         *
         * @return a {@code SecChannelParam} built with parameters of this {@code SecChannelParam.Builder}
         */
        public SecChannelParam build() {
            SecChannelParam param = new SecChannelParam(this);
            // build() requires a channel handler: attach is called on it at once, so
            // setChannelHandler must come first or build throws NullPointerException. The handler
            // receives the finished param.
            param.channelHandler.onResult(param);
            return param;
        }
    }
}
