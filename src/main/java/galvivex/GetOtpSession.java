/*
 * Builds a GetOtpSession from a SessionContext2 and passes it to a GetOtpUseCaseContract.
 * fromConfig fills the builder from the context, setCardListener names the receiver, and build
 * creates the session and hands it over before returning it; the private constructors leave no
 * other way to make one.
 */
package galvivex;

public final class GetOtpSession extends ComponentHolder {
    public GetOtpUseCaseContract cardListener;

    private GetOtpSession() {
    }

    /**
     * The card session was taken in fromConfig, so it is the one the context held at that time.
     */
    private GetOtpSession(CardSessionBuilder builder) {
        this.component = builder.sessionContext;
        this.executor = builder.executor;
        this.apduMarker = builder.apduMarker;
        this.cachedDependencies = builder.dependencies;
        this.cardListener =builder.cardListener;
    }


    /**
     * Copies the executor, transport and card session from the context; only the card listener is
     * left to set.
     */
    public static GetOtpSession.CardSessionBuilder fromConfig(SessionContext2 sessionContext) {
        GetOtpSession.CardSessionBuilder builder =new CardSessionBuilder();
        builder.sessionContext =sessionContext.asSelf();
        builder.executor=sessionContext.getExecutor();
        builder.apduMarker=sessionContext.getTransport();
        builder.dependencies=sessionContext.getCardSession();
        return builder;
    }

    public static final class CardSessionBuilder {
        private SessionContext2 sessionContext;
        private TaskExecutor executor;
        private ApduMarker apduMarker;
        private MiroVelLiteService dependencies;
        private GetOtpUseCaseContract cardListener;

        private CardSessionBuilder() {
        }

        /**
         * Returns the same builder so calls can be chained; a later call replaces the earlier
         * listener.
         */
        public CardSessionBuilder setCardListener(GetOtpUseCaseContract cardListener) {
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
