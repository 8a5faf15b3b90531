package galvivex;

public class CardSession extends ComponentHolder {
    public VoidTask dataGroup;
    public CardOperations secureChannel;
    public SecureApduChannel cardInfo;

    private CardSession() {
    }

    private CardSession(CardSessionBuilder cardSessionBuilder) {
        this.component = cardSessionBuilder.keyInfo;
        this.executor = cardSessionBuilder.securityState;
        this.apduMarker = cardSessionBuilder.fileInfo;
        this.cachedDependencies = cardSessionBuilder.header;
        this.dataGroup = cardSessionBuilder.dataGroup;
        this.secureChannel = cardSessionBuilder.secureChannel;
        this.cardInfo = cardSessionBuilder.cardInfo;
    }

    public static CardSessionBuilder builderFrom(SessionContext2 cardService) {
        CardSessionBuilder cardSessionBuilder = new CardSessionBuilder();
        cardSessionBuilder.keyInfo = cardService.asSelf();
        cardSessionBuilder.securityState = cardService.getExecutor();
        cardSessionBuilder.fileInfo = cardService.getTransport();
        cardSessionBuilder.secureChannel = cardService.getChannel();
        cardSessionBuilder.cardInfo = cardService.getPinManager();
        return cardSessionBuilder;
    }

    public static final class CardSessionBuilder {

        private MiroVelLiteService header;
        private VoidTask dataGroup;
        private CardOperations secureChannel;
        private SecureApduChannel cardInfo;
        private SessionContext2 keyInfo;
        private TaskExecutor securityState;
        private ApduMarker fileInfo;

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
