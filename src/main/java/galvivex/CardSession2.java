package galvivex;

public final class CardSession2 extends ComponentHolder {
    public GetOtpUseCaseContract listener6;

    private CardSession2() {
    }

    private CardSession2(CardSessionBuilder builder) {
        this.component = builder.config;
        this.executor = builder.executor;
        this.apduMarker = builder.network;
        this.cachedDependencies = builder.meta;
        this.listener6 =builder.cardListener;
    }


    /**
     * Copies the executor, transport and card session from the context; only the card listener is
     * left to set.
     */
    public static CardSession2.CardSessionBuilder fromConfig(SessionContext2 sessionContext) {
        CardSession2.CardSessionBuilder builder =new CardSessionBuilder();
        builder.config =sessionContext.asSelf();
        builder.executor=sessionContext.getExecutor();
        builder.network=sessionContext.getTransport();
        builder.meta=sessionContext.getCardSession();
        return builder;
    }

    public static final class CardSessionBuilder {
        private SessionContext2 config;
        private TaskExecutor executor;
        private ApduMarker network;
        private MiroVelLiteService meta;
        private GetOtpUseCaseContract cardListener;

        private CardSessionBuilder() {
        }

        public CardSessionBuilder setCardListener(GetOtpUseCaseContract cardListener) {
            this.cardListener = cardListener;
            return this;
        }

        public CardSession2 build() {
            CardSession2 cardSession = new CardSession2(this);
            // build passes the new session to listener6.execute before returning it, so
            // setCardListener must be called first.
            cardSession.listener6.onResult(cardSession);
            return cardSession;
        }
    }
}
