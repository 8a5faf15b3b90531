/*
 * Context object that carries the shared executor, APDU marker, module, Mirovel API and key
 * service, plus one ChangeUseCaseContract. Building it through builderFrom and build also hands
 * the finished context to that use case via onResult, which ties the use case to its dependencies.
 */
package galvivex;

public class ChannelContext2 extends CissContext {
    public ChangeUseCaseContract channelSetup;

    /**
     * The public no-argument constructor leaves every inherited dependency and channelSetup unset;
     * only the builder path fills them.
     */
    public ChannelContext2() {
    }

    /**
     * The builder field names do not match the context fields they fill: secureKey goes to
     * executor, observer to apduMarker, source to repo, config to mirovel and handle to
     * keyService.
     */
    private ChannelContext2(ChannelContextBuilder builder) {
        executor = builder.secureKey;
        apduMarker = builder.observer;
        repo = builder.source;
        mirovel = builder.config;
        keyService = builder.handle;
        setChannelSetup(builder.channelSetup);
    }

    /**
     * Seeds a builder with the module's handler, repository, engine, listener and store. Only
     * channelSetup is left for the caller, and withSecureKey can still replace the executor.
     */
    public static ChannelContextBuilder builderFrom(CissModule module) {
        ChannelContextBuilder builder = new ChannelContextBuilder();
        builder.secureKey = module.getHandler();
        builder.observer = module.getRepository();
        builder.source = module.getEngine();
        builder.config = module.getListener();
        builder.handle = module.getStore();
        return builder;
    }

    public void setChannelSetup(ChangeUseCaseContract channelSetup) {
        this.channelSetup = channelSetup;
    }

    public static final class ChannelContextBuilder {
        private TaskExecutor secureKey;
        private ApduMarker observer;
        private CissModule source;
        private MirovelApi config;
        private CissCommand handle;
        private ChangeUseCaseContract channelSetup;

        private ChannelContextBuilder() {
        }

        public ChannelContextBuilder withChannelSetup(ChangeUseCaseContract channelSetup) {
            this.channelSetup = channelSetup;
            return this;
        }


        public ChannelContextBuilder withSecureKey(TaskExecutor secureKey) {
            this.secureKey = secureKey;
            return this;
        }


        /**
         * withChannelSetup must be called before build; otherwise the onResult call throws
         * NullPointerException after the context is constructed.
         */
        public ChannelContext2 build() {
            ChannelContext2 context = new ChannelContext2(this);
            // Hands the fully populated context to the use case, so the use case can read its
            // dependencies from it when it later runs.
            context.channelSetup.onResult(context);
            return context;
        }
    }
}
