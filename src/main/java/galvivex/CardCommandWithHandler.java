/*
 * Assembles a CissContext from a ComponentRegistry and delivers it to an ApduResultListener.
 * builderFrom seeds a Builder with the registry's codec, repository, self reference, engine and
 * handler; withExecutor can override the executor, and withHandler supplies the listener, which
 * must be set before build.
 */
package galvivex;

public class CardCommandWithHandler extends CissContext {
    public ApduResultListener handler;

    private CardCommandWithHandler(Builder builder) {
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
            // onResult sees the command before the caller does and on the same thread; with no
            // listener set this line throws NullPointerException.
            param.handler.onResult(param);
            return param;
        }
    }
}
