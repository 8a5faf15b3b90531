/*
 * Assembles a CissContext from a ComponentRegistry and passes it to a StatusChecker as soon as it
 * exists. builderFrom copies the registry's codec, repository, self reference, engine and handler
 * into a fresh Builder; withExecutor can then replace the executor, and withHandler must be called
 * before build.
 */
package galvivex;

public final class CardCommand extends CissContext {
    public StatusChecker handler;

    private CardCommand() {
    }

    private CardCommand(Builder builder) {
        executor = builder.executor;
        apduMarker = builder.apduMarker;
        repo = builder.registry;
        mirovel = builder.mirovel;
        keyService = builder.keyService;
        handler = builder.handler;
    }

    public static Builder builderFrom(ComponentRegistry context) {
        Builder builder = new Builder();
        builder.executor = context.getCodec();
        builder.apduMarker = context.getRepository();
        builder.registry = context.self();
        builder.mirovel = context.getEngine();
        builder.keyService = context.getHandler();
        return builder;
    }

    public static final class Builder {

        private TaskExecutor executor;

        private ApduMarker apduMarker;

        private ComponentRegistry registry;

        private MirovelApi mirovel;

        private CardKeyReader keyService;

        private StatusChecker handler;

        private Builder() {
        }

        public Builder withHandler(StatusChecker handler) {
            this.handler = handler;
            return this;
        }

        public Builder withExecutor(TaskExecutor executor) {
            this.executor = executor;
            return this;
        }

        public CardCommand build() {
            CardCommand param = new CardCommand(this);
            // The handler's onResult runs synchronously on the new object before build returns it,
            // so a handler left null makes build throw NullPointerException.
            param.handler.onResult(param);
            return param;
        }
    }
}
