/*
 * Copies the registry's codec, repository, self reference, engine and handler into a builder. The
 * caller adds a handler and may swap the executor, and build hands the finished context to the
 * handler's onResult.
 */
package galvivex;

/**
 * The command that runs a BinaryCommandHandler (public-key encryption) with the registry's parts.
 */
public class ChannelRequest extends CissContext {

    public BinaryCommandHandler handler;

    private ChannelRequest(Builder builder) {
        executor = builder.executor;
        apduMarker = builder.apduMarker;
        repo = builder.registry;
        mirovel = builder.engine;
        keyService = builder.keyService;
        handler = builder.handler;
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

    public static final class Builder {
        private TaskExecutor executor;
        private ApduMarker apduMarker;
        private ComponentRegistry registry;
        private MirovelApi engine;
        private CardKeyReader keyService;
        private BinaryCommandHandler handler;

        private Builder() {
        }

        public Builder setHandler(BinaryCommandHandler val) {
            handler = val;
            return this;
        }

        /**
         * Replaces the executor copied from the registry; it must be called after builderFrom and
         * before build.
         */
        public Builder setChannel(TaskExecutor val) {
            executor = val;
            return this;
        }

        public ChannelRequest build() {
            ChannelRequest ret = new ChannelRequest(this);
            // setHandler must come before build, since a null handler throws NullPointerException
            // here. onResult receives the object only after every field is assigned.
            ret.handler.onResult(ret);
            return ret;
        }
    }
}
