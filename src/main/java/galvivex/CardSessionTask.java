/*
 * Builds a card session task from a ComponentRegistry by copying the registry's codec, repository,
 * self reference, engine and handler into the inherited fields. The finished task is passed to a
 * BooleanUseCaseApi callback during build. The public no-arg constructor leaves every field unset.
 * The builder route needs fromRegistry first, then setCallback, with setConnection optional.
 */
package galvivex;

public class CardSessionTask extends CissContext {
    public BooleanUseCaseApi callback;

    public CardSessionTask() {
    }

    private CardSessionTask(CardSessionTaskBuilder builder) {
        this.executor = builder.executor;
        this.apduMarker = builder.apduMarker;
        this.repo = builder.registry;
        this.mirovel = builder.api;
        this.keyService = builder.keyReader;
        this.setCallback(builder.callback);
    }

    /**
     * Mapping: getCodec becomes executor, getRepository becomes apduMarker, self becomes repo,
     * getEngine becomes mirovel, and getHandler becomes keyService.
     */
    public static CardSessionTaskBuilder fromRegistry(ComponentRegistry session) {
        CardSessionTaskBuilder builder = new CardSessionTaskBuilder();
        builder.executor = session.getCodec();
        builder.apduMarker = session.getRepository();
        builder.registry = session.self();
        builder.api = session.getEngine();
        builder.keyReader = session.getHandler();
        return builder;
    }

    public void setCallback(BooleanUseCaseApi callback) {
        this.callback = callback;
    }

    public static final class CardSessionTaskBuilder {
        private TaskExecutor executor;
        private ApduMarker apduMarker;
        private ComponentRegistry registry;
        private MirovelApi api;
        private CardKeyReader keyReader;
        private BooleanUseCaseApi callback;

        private CardSessionTaskBuilder() {
        }

        public CardSessionTaskBuilder setCallback(BooleanUseCaseApi val) {
            this.callback = val;
            return this;
        }

        /**
         * Replaces the executor taken from the registry; it must be called after fromRegistry to
         * take effect.
         */
        public CardSessionTaskBuilder setConnection(TaskExecutor val) {
            this.executor = val;
            return this;
        }

        public CardSessionTask build() {
            CardSessionTask t = new CardSessionTask(this);
            // build calls onResult on the callback right away, so setCallback must have been
            // called first.
            t.callback.onResult(t);
            return t;
        }
    }
}
