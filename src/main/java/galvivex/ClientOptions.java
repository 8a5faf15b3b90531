/*
 * Holds client components on top of CissContext, filled in through a Builder. builderFrom seeds a
 * builder from a ComponentRegistry, and setConfig and setExtension then adjust it. build creates
 * the options and passes them to the extension before returning them.
 */
package galvivex;

public final class ClientOptions extends CissContext {
    public CardCounterService extension;

    private ClientOptions() {
    }

    /**
     * Builder fields map onto inherited CissContext fields under different names, e.g. client
     * becomes repo and listener becomes mirovel.
     */
    private ClientOptions(Builder builder) {
        this.config = builder.config;
        this.apduMarker = builder.interceptor;
        this.repo = builder.client;
        this.mirovel = builder.listener;
        this.keyService = builder.sender;
        this.extension = builder.extension;
    }

    public static Builder builderFrom(ComponentRegistry components) {
        Builder builder = new Builder();
        // The registry's store and factory are not copied, and extension stays unset here, so
        // setExtension is still required before build.
        builder.config = components.getCodec();
        builder.interceptor = components.getRepository();
        // The registry's self() result fills client, which the constructor stores as repo.
        builder.client = components.self();
        builder.listener = components.getEngine();
        builder.sender = components.getHandler();
        return builder;
    }


    public static final class Builder {
        private TaskExecutor config;
        private ApduMarker interceptor;
        private ComponentRegistry client;
        private MirovelApi listener;
        private Handler sender;
        private CardCounterService extension;

        private Builder() {
        }

        public Builder setExtension(CardCounterService extension) {
            this.extension = extension;
            return this;
        }

        public Builder setConfig(TaskExecutor config) {
            this.config = config;
            return this;
        }

        public ClientOptions build() {
            ClientOptions clientCtx = new ClientOptions(this);
            // Throws NullPointerException unless setExtension was given a non-null value; the
            // extension sees the fully built options before the caller gets them.
            clientCtx.extension.onResult(clientCtx);
            return clientCtx;
        }
    }
}
