/*
 * Builds a CardTask2 from a ComponentRegistry with the same field mapping as CardSessionTask, but
 * it carries a CheckUseCase callback. fromCardSession fills the builder. setCallback is required
 * and setConnection is optional. build then hands the new task to the callback before returning
 * it.
 */
package galvivex;

final public class CardTask2 extends CissContext {
    public CheckUseCase callback;

    private CardTask2() {
    }

    private CardTask2(CardTaskBuilder builder) {
        this.executor = builder.executor;
        this.apduMarker = builder.apduMarker;
        this.repo = builder.registry;
        this.mirovel = builder.api;
        this.keyService = builder.keyReader;
        this.callback = builder.callback;
    }

    /**
     * getCodec becomes executor, getRepository becomes apduMarker, self becomes repo, getEngine
     * becomes mirovel, and getHandler becomes keyService.
     */
    public static CardTaskBuilder fromCardSession(ComponentRegistry session) {
        CardTaskBuilder builder = new CardTaskBuilder();
        builder.executor = session.getCodec();
        builder.apduMarker = session.getRepository();
        builder.registry = session.self();
        builder.api = session.getEngine();
        builder.keyReader = session.getHandler();
        return builder;
    }

    public static final class CardTaskBuilder {
        private TaskExecutor executor;
        private ApduMarker apduMarker;
        private ComponentRegistry registry;
        private MirovelApi api;
        private CardKeyReader keyReader;
        private CheckUseCase callback;

        private CardTaskBuilder() {
        }

        public CardTaskBuilder setCallback(CheckUseCase val) {
            this.callback = val;
            return this;
        }

        /**
         * Overrides the executor copied from the registry.
         */
        public CardTaskBuilder setConnection(TaskExecutor val) {
            this.executor = val;
            return this;
        }

        public CardTask2 build() {
            CardTask2 t = new CardTask2(this);
            // The callback sees the task synchronously, so a builder without a callback cannot
            // finish building.
            t.callback.onResult(t);
            return t;
        }
    }
}
