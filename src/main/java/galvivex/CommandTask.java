/*
 * Packages registry components for a command and reports the built task to a BooleanTaskApi
 * callback. fromParams copies codec, repository, registry, engine and handler into the builder.
 * build creates the task and calls callback.onResult with it at once.
 */
package galvivex;

public class CommandTask extends CissContext {

    public BooleanTaskApi callback;

    /**
     * This public constructor leaves every field unset, unlike the builder path.
     */
    public CommandTask() {
    }

    private CommandTask(CommandTaskBuilder builder) {
        this.executor = builder.executor;
        this.apduMarker = builder.apduMarker;
        this.repo = builder.componentRegistry;
        this.mirovel = builder.engine;
        this.keyService = builder.handler;
        this.callback=builder.callback;
    }

    public static CommandTaskBuilder fromParams(ComponentRegistry reg) {
        CommandTaskBuilder builder = new CommandTaskBuilder();
        builder.executor = reg.getCodec();
        builder.apduMarker = reg.getRepository();
        builder.componentRegistry = reg.self();
        builder.engine = reg.getEngine();
        builder.handler = reg.getHandler();
        return builder;
    }


    public static final class CommandTaskBuilder {
        private TaskExecutor executor;
        private ApduMarker apduMarker;
        private ComponentRegistry componentRegistry;
        private MirovelApi engine;
        private CardKeyReader handler;
        private BooleanTaskApi callback;

        private CommandTaskBuilder() {
        }

        /**
         * Overrides the executor that fromParams took from reg.getCodec().
         */
        public CommandTaskBuilder setSecret(TaskExecutor secret) {
            this.executor = secret;
            return this;
        }


        public CommandTaskBuilder setCallback(BooleanTaskApi callbackOne) {
            this.callback = callbackOne;
            return this;
        }

        /**
         * callback must be set first, or build throws NullPointerException.
         */
        public CommandTask build() {
            CommandTask CommandTask = new CommandTask(this);
            CommandTask.callback.onResult(CommandTask);
            return CommandTask;
        }
    }
}
