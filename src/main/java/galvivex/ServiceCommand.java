/*
 * Builds a card-command context from a ComponentRegistry. builderFrom copies the registry's codec,
 * repository, the registry itself, engine and handler into a CommandBuilder. build moves these
 * into the inherited executor, apduMarker, repo, mirovel and keyService fields and then passes the
 * finished command to the handler set by withHandler through onResult.
 */
package galvivex;

public class ServiceCommand extends CissContext {
    public CardCommandHandler handler;

    /**
     * Leaves every field at its default, with no handler and no registry components.
     */
    public ServiceCommand() {
    }

    private ServiceCommand(CommandBuilder builder) {
        this.executor = builder.session;
        this.apduMarker = builder.configStore;
        this.repo = builder.factory;
        this.mirovel = builder.cardAccessor;
        this.keyService = builder.sessionManager;
        setHandler(builder.handler);
    }

    /**
     * 构建者
     * @return CommandBuilder
     */
    public static CommandBuilder builderFrom(ComponentRegistry from){
        // Each call makes a fresh builder, so commands from separate calls share only the registry
        // objects.
        CommandBuilder builder = new CommandBuilder();
        builder.session = from.getCodec();
        builder.configStore = from.getRepository();
        builder.factory = from.self();
        builder.cardAccessor = from.getEngine();
        builder.sessionManager = from.getHandler();
        return builder;
    }

    /**
     * 构造builder
     */
    public static final class CommandBuilder {
        private TaskExecutor session;
        private ApduMarker configStore;
        private ComponentRegistry factory;
        private MirovelApi cardAccessor;
        private CardKeyReader sessionManager;
        private CardCommandHandler handler;

        private CommandBuilder() {
        }

        public CommandBuilder withHandler(CardCommandHandler handler) {
            this.handler = handler;
            return this;
        }

        public ServiceCommand build() {
            ServiceCommand command = new ServiceCommand(this);
            // The handler is called before build returns, so withHandler must be set first; with
            // no handler this line throws NullPointerException.
            command.handler.onResult(command);
            return command;
        }
    }


    public void setHandler(CardCommandHandler handler) {
        this.handler = handler;
    }
}
