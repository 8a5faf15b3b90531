package galvivex;

/**
 * Built only through createBuilder. build() passes the session to sessionListener.signData before
 * returning, so setListener must be called first or build throws NullPointerException.
 */
public final class SymmetricDecryptSession extends ComponentHolder {
    public CardOperations cardOperations;
    public SignServiceApi sessionListener;

    private SymmetricDecryptSession(CardSessionBuilder builder) {
        this.component = builder.request;
        this.executor = builder.response;
        this.apduMarker = builder.options;
        this.cachedDependencies = builder.transport;
        this.cardOperations = builder.operations;
        this.sessionListener = builder.listener;
    }

    private SymmetricDecryptSession() {
    }

    public static final class CardSessionBuilder {
        private SessionContext2 request;
        private TaskExecutor response;
        private ApduMarker options;
        private MiroVelLiteService transport;
        private CardOperations operations;
        private SignServiceApi listener;

        private CardSessionBuilder() {}

        public CardSessionBuilder setListener(SignServiceApi listener) {
            this.listener = listener;
            return this;
        }

        public SymmetricDecryptSession build() {
            SymmetricDecryptSession cardSession = new SymmetricDecryptSession(this);
            cardSession.sessionListener.onResult(cardSession);
            return cardSession;
        }
    }

    public static CardSessionBuilder createBuilder(SessionContext2 context) {
        CardSessionBuilder builder = new CardSessionBuilder();
        builder.request = context.asSelf();
        builder.response = context.getExecutor();
        builder.options = context.getTransport();
        builder.operations = context.getChannel();
        return builder;
    }
}
