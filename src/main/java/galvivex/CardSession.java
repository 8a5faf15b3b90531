/*
 * Assembles a CardSession from a SessionContext2. builderFrom copies the context and its executor,
 * transport, channel and pin manager into a builder, and setTask adds the task. build copies
 * everything into a new session and then passes it to the task's onResult, so setTask must be
 * called before build.
 */
package galvivex;

public class CardSession extends ComponentHolder {
    public VoidTask task;
    public CardOperations secureChannel;
    public SecureApduChannel pinManager;

    private CardSession() {
    }

    /**
     * Copies every builder field, including the inherited component, executor, apduMarker and
     * cachedDependencies.
     */
    private CardSession(CardSessionBuilder cardSessionBuilder) {
        this.component = cardSessionBuilder.sessionContext;
        this.executor = cardSessionBuilder.executor;
        this.apduMarker = cardSessionBuilder.apduMarker;
        this.cachedDependencies = cardSessionBuilder.dependencies;
        this.task = cardSessionBuilder.task;
        this.secureChannel = cardSessionBuilder.secureChannel;
        this.pinManager = cardSessionBuilder.pinManager;
    }

    public static CardSessionBuilder builderFrom(SessionContext2 sessionContext) {
        CardSessionBuilder cardSessionBuilder = new CardSessionBuilder();
        cardSessionBuilder.sessionContext = sessionContext.asSelf();
        cardSessionBuilder.executor = sessionContext.getExecutor();
        cardSessionBuilder.apduMarker = sessionContext.getTransport();
        cardSessionBuilder.secureChannel = sessionContext.getChannel();
        cardSessionBuilder.pinManager = sessionContext.getPinManager();
        return cardSessionBuilder;
    }

    public static final class CardSessionBuilder {

        private MiroVelLiteService dependencies;
        private VoidTask task;
        private CardOperations secureChannel;
        private SecureApduChannel pinManager;
        private SessionContext2 sessionContext;
        private TaskExecutor executor;
        private ApduMarker apduMarker;

        private CardSessionBuilder() {
        }

        public CardSessionBuilder setTask(VoidTask voidTask) {
            this.task = voidTask;
            return this;
        }

        public CardSession build() {
            CardSession cardSession = new CardSession(this);
            // The task receives the session only after all of its fields are set; without a task
            // this throws NullPointerException.
            cardSession.task.onResult(cardSession);
            return cardSession;
        }
    }
}
