/*
 * Copies the registry's codec, repository, self reference, engine and handler into a builder. The
 * caller adds a TextCommandHandler, and build hands the new context to that handler's onResult.
 * Unlike ChannelRequest, the executor cannot be replaced here, and the handler is private behind
 * getCallback.
 */
package galvivex;

/**
 * The command that runs a TextCommandHandler (the phone-number query) with the registry's parts.
 */
public class ChannelResponse extends CissContext {

    private TextCommandHandler callback;

    private ChannelResponse(Builder builder) {
        executor = builder.executor;
        apduMarker = builder.apduMarker;
        repo = builder.registry;
        mirovel = builder.engine;
        keyService = builder.keyService;
        callback = builder.callback;
    }

    public static Builder builderFrom(ComponentRegistry registry) {
        Builder builder = new Builder();
        builder.executor = registry.getCodec();
        builder.apduMarker = registry.getRepository();
        builder.registry = registry.self();
        builder.engine = registry.getEngine();
        builder.keyService = registry.getHandler();
        return builder;
    }

    public TextCommandHandler getCallback() {
        return callback;
    }

    public static final class Builder {
        private TaskExecutor executor;
        private ApduMarker apduMarker;
        private ComponentRegistry registry;
        private MirovelApi engine;
        private CardKeyReader keyService;
        private TextCommandHandler callback;

        private Builder() {
        }

        public Builder setCallback(TextCommandHandler val) {
            callback = val;
            return this;
        }

        public ChannelResponse build() {
            ChannelResponse ret = new ChannelResponse(this);
            // setCallback must come before build, because with none set this line throws
            // NullPointerException. Calling it after the constructor means the handler sees every
            // field already set.
            ret.callback.onResult(ret);
            return ret;
        }
    }
}
