package galvivex;

public class CardSession extends ComponentHolder {
    public VoidTask dataGroup;
    public CardOperations secureChannel;
    public SecureApduChannel cardInfo;

    private CardSession() {
    }

    private CardSession(CardSessionBuilder cardSessionBuilder) {
        this.component = cardSessionBuilder.sessionContext;
        this.executor = cardSessionBuilder.executor;
        this.apduMarker = cardSessionBuilder.apduMarker;
        this.cachedDependencies = cardSessionBuilder.dependencies;
        this.dataGroup = cardSessionBuilder.dataGroup;
        this.secureChannel = cardSessionBuilder.secureChannel;
        this.cardInfo = cardSessionBuilder.cardInfo;
    }

    public static CardSessionBuilder builderFrom(SessionContext2 sessionContext) {
        CardSessionBuilder cardSessionBuilder = new CardSessionBuilder();
        cardSessionBuilder.sessionContext = sessionContext.asSelf();
        cardSessionBuilder.executor = sessionContext.getExecutor();
        cardSessionBuilder.apduMarker = sessionContext.getTransport();
        cardSessionBuilder.secureChannel = sessionContext.getChannel();
        cardSessionBuilder.cardInfo = sessionContext.getPinManager();
        return cardSessionBuilder;
    }

    public static final class CardSessionBuilder {

        private MiroVelLiteService dependencies;
        private VoidTask dataGroup;
        private CardOperations secureChannel;
        private SecureApduChannel cardInfo;
        private SessionContext2 sessionContext;
        private TaskExecutor executor;
        private ApduMarker apduMarker;

        private CardSessionBuilder() {
        }

        public CardSessionBuilder setDataGroup(VoidTask voidTask) {
            this.dataGroup = voidTask;
            return this;
        }

        public CardSession build() {
            CardSession cardSession = new CardSession(this);
            cardSession.dataGroup.onResult(cardSession);
            return cardSession;
        }
    }
}
