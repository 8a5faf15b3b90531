/*
 * Assembles a CissContext whose executor, transport, registry, engine and key reader all come from
 * one ComponentRegistry, then reports the finished object to a DevInfoContract listener.
 */
package galvivex;

/**
 * A CissContext that also carries a DevInfoContract. It is built from a ComponentRegistry through
 * builderFrom.
 */
public final class ChannelContext extends CissContext {
    public DevInfoContract channelListener;


    private ChannelContext() {
    }

    private ChannelContext(Builder builder) {
        executor = builder.executor;
        apduMarker = builder.apduMarker;
        repo = builder.repo;
        mirovel = builder.mirovel;
        keyService = builder.keyService;
        channelListener = builder.channelListener;
    }

    /**
     * builderFrom leaves the listener unset; withListener must be called before build, because
     * build calls onResult on it unconditionally and a null listener throws NullPointerException.
     */
    public static Builder builderFrom(ComponentRegistry componentRegistry) {
        Builder builder = new Builder();
        builder.executor = componentRegistry.getCodec();
        builder.apduMarker = componentRegistry.getRepository();
        builder.repo = componentRegistry.self();
        builder.mirovel = componentRegistry.getEngine();
        builder.keyService = componentRegistry.getHandler();
        return builder;
    }

    public static final class Builder {
        private TaskExecutor executor;
        private ApduMarker apduMarker;
        private ComponentRegistry repo;
        private MirovelApi mirovel;
        private CardKeyReader keyService;
        private DevInfoContract channelListener;

        private Builder() {
        }

        public Builder withListener(DevInfoContract val) {
            channelListener = val;
            return this;
        }

        /**
         * The listener receives the new context inside build, before the caller gets it back, so
         * it sees a fully populated object.
         */
        public ChannelContext build() {
            ChannelContext obj = new ChannelContext(this);
            DevInfoContract listener = obj.channelListener;
            listener.onResult(obj);
            return obj;
        }
    }
}
