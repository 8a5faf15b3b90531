package galvivex;

public final class GetOtpSession extends ComponentHolder {
    public ReadSecChannelUseCaseContract cardListener;

    private GetOtpSession() {
    }

    private GetOtpSession(CardSessionBuilder builder) {
        this.component = builder.config;
        this.executor = builder.executor;
        this.apduMarker = builder.network;
        this.cachedDependencies = builder.meta;
        this.cardListener =builder.cardListener;
    }


    /**
     * Copies the executor, transport and card session from the context; only the card listener is
     * left to set.
     */
    public static GetOtpSession.CardSessionBuilder fromConfig(SessionContext2 sessionContext) {
        GetOtpSession.CardSessionBuilder builder =new CardSessionBuilder();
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
        private ReadSecChannelUseCaseContract cardListener;

        private CardSessionBuilder() {
        }

        public CardSessionBuilder setCardListener(ReadSecChannelUseCaseContract cardListener) {
            this.cardListener = cardListener;
            return this;
        }

        public GetOtpSession build() {
            GetOtpSession cardSession = new GetOtpSession(this);
            // build passes the new session to cardListener.onResult before returning it, so
            // setCardListener must be called first.
            cardSession.cardListener.onResult(cardSession);
            return cardSession;
        }
    }
}
