package galvivex;

/**
 * Same shape as CardCommand, but build passes the new object to the handler's onResult instead of
 * a check.
 */
public class CardCommandWithHandler extends CissContext {
    public ApduResultListener handler;

    private CardCommandWithHandler(Builder builder) {
        executor = builder.executor;
        apduMarker = builder.transport;
        repo = builder.session;
        mirovel = builder.options;
        keyService = builder.config;
        handler = builder.handler;
    }

    /**
     * Copies executor, transport, registry, engine and handler from the registry. The result
     * handler is set separately with withHandler.
     */
    public static Builder builderFrom(ComponentRegistry context) {
        Builder builder = new Builder();
        builder.executor = context.getCodec();
        builder.transport = context.getRepository();
        builder.session = context.self();
        builder.options = context.getEngine();
        builder.config = context.getHandler();
        return builder;
    }

    public static final class Builder {

        private TaskExecutor executor;

        private ApduMarker transport;

        private ComponentRegistry session;

        private MirovelApi options;

        private CardKeyReader config;

        private ApduResultListener handler;

        private Builder() {
        }

        public Builder withHandler(ApduResultListener handler) {
            this.handler = handler;
            return this;
        }

        public Builder withExecutor(TaskExecutor executor) {
            this.executor = executor;
            return this;
        }

        public CardCommandWithHandler build() {
            CardCommandWithHandler param = new CardCommandWithHandler(this);
            // The handler sees the command before the caller does. If none is set, build throws
            // NullPointerException.
            param.handler.onResult(param);
            return param;
        }
    }
}
