/*
 * Builds a signing context from a ComponentRegistry. builderFrom fills a SignCommandBuilder with
 * the registry's codec, repository, the registry itself, engine and handler. Callers add a channel
 * handler and may replace the session. build copies everything into the inherited CissContext
 * fields and the public handler, then passes the new command to that handler through onResult.
 */
package galvivex;

public class SignCommand extends CissContext {

    public ListQueryHandler handler;

    /**
     * The constructor is private, so instances come only from build, which requires a builder
     * obtained from builderFrom.
     */
    private SignCommand(SignCommandBuilder builder) {

        this.executor = builder.session;
        this.apduMarker = builder.configStore;
        this.repo = builder.factory;
        this.mirovel = builder.cardAccessor;
        this.sessionManager = builder.sessionManager;
        this.handler = builder.channelHandler;
    }

    /**
     * 构造builder
     */
    public static final class SignCommandBuilder {
        private TaskExecutor session;
        private ApduMarker configStore;
        private ComponentRegistry factory;
        private MirovelApi cardAccessor;
        private SessionManager sessionManager;
        private ListQueryHandler channelHandler;

        private SignCommandBuilder() {
        }

        public SignCommandBuilder withChannelHandler(ListQueryHandler channelHandler) {
            this.channelHandler = channelHandler;
            return this;
        }

        /**
         * Overrides the codec that builderFrom stored, so calling it after builderFrom changes
         * which executor the command uses.
         */
        public SignCommandBuilder withSession(TaskExecutor session) {
            this.session = session;
            return this;
        }

        public SignCommand build() {
            SignCommand signCommand = new SignCommand(this);
            // withChannelHandler must be called before build; without it handler is null and this
            // call throws NullPointerException before any command is returned.
            signCommand.handler.onResult(signCommand);
            return signCommand;
        }
    }

    /**
     * 构建者
     *
     * @return Builder
     */
    public static SignCommandBuilder builderFrom(ComponentRegistry from) {
        SignCommandBuilder builder = new SignCommandBuilder();
        builder.session = from.getCodec();
        builder.configStore = from.getRepository();
        builder.factory = from.self();
        builder.cardAccessor = from.getEngine();
        // The registry's handler goes into sessionManager, which the constructor copies to the
        // inherited sessionManager field.
        builder.sessionManager = from.getHandler();
        return builder;
    }
}
