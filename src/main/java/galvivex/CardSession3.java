package galvivex;

/**
 * Built only through createBuilder. build() passes the session to sessionListener.onResult before
 * returning, so setListener must be called first or build throws NullPointerException.
 */
public final class CardSession3 extends ComponentHolder {
    public CardOperations cardOperations;
    public DecryptBySymmetricKeyUseCaseContract sessionListener;

    private CardSession3(CardSessionBuilder builder) {
        this.component = builder.request;
        this.executor = builder.response;
        this.apduMarker = builder.options;
        this.cachedDependencies = builder.transport;
        this.cardOperations = builder.operations;
        this.sessionListener = builder.listener;
    }

    private CardSession3() {
    }

    public static final class CardSessionBuilder {
        private SessionContext2 request;
        private TaskExecutor response;
        private ApduMarker options;
        private MiroVelLiteService transport;
        private CardOperations operations;
        private DecryptBySymmetricKeyUseCaseContract listener;

        private CardSessionBuilder() {}

        public CardSessionBuilder setListener(DecryptBySymmetricKeyUseCaseContract listener) {
            this.listener = listener;
            return this;
        }

        public CardSession3 build() {
            CardSession3 cardSession = new CardSession3(this);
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
