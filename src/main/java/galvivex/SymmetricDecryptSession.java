/*
 * Bundles the session context, executor, transport and card channel taken from a SessionContext2
 * with a DecryptBySymmetricKeyUseCaseContract listener. The calls go createBuilder(context), then
 * setListener, then build.
 */
package galvivex;

/**
 * Built only through createBuilder. build() passes the session to sessionListener.onResult before
 * returning, so setListener must be called first or build throws NullPointerException.
 */
public final class SymmetricDecryptSession extends ComponentHolder {
    public CardOperations cardOperations;
    public DecryptBySymmetricKeyUseCaseContract sessionListener;

    private SymmetricDecryptSession(CardSessionBuilder builder) {
        this.component = builder.sessionContext;
        this.executor = builder.executor;
        this.apduMarker = builder.apduMarker;
        this.cachedDependencies = builder.dependencies;
        this.cardOperations = builder.operations;
        this.sessionListener = builder.listener;
    }

    private SymmetricDecryptSession() {
    }

    public static final class CardSessionBuilder {
        private SessionContext2 sessionContext;
        private TaskExecutor executor;
        private ApduMarker apduMarker;
        private MiroVelLiteService dependencies;
        private CardOperations operations;
        private DecryptBySymmetricKeyUseCaseContract listener;

        private CardSessionBuilder() {}

        public CardSessionBuilder setListener(DecryptBySymmetricKeyUseCaseContract listener) {
            this.listener = listener;
            return this;
        }

        public SymmetricDecryptSession build() {
            SymmetricDecryptSession cardSession = new SymmetricDecryptSession(this);
            // onResult runs after the constructor has copied every builder field, so the listener
            // receives a fully filled session.
            cardSession.sessionListener.onResult(cardSession);
            return cardSession;
        }
    }

    /**
     * Fills four builder fields from the context; the listener is the one part the caller
     * supplies, through setListener.
     */
    public static CardSessionBuilder createBuilder(SessionContext2 context) {
        CardSessionBuilder builder = new CardSessionBuilder();
        builder.sessionContext = context.asSelf();
        builder.executor = context.getExecutor();
        builder.apduMarker = context.getTransport();
        builder.operations = context.getChannel();
        return builder;
    }
}
