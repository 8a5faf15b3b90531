/*
 * Bundles the collaborators of a card operation, taken from a SessionContext2, with a
 * WriteCertUseCaseContract that receives the finished task. fromSession copies executor,
 * transport, channel, PIN manager and card handler into a builder. setSession must then be called,
 * because build constructs the task and at once passes it to session.onResult.
 */
package galvivex;

public class CardTask extends ComponentHolder {

    public WriteCertUseCaseContract session;
    public CardOperations reader;
    public SecureApduChannel cache;
    public CacheMarker dispatcher;

    private CardTask() {
    }

    private CardTask(CardTaskBuilder builder) {
        this.component = builder.sessionContext;
        this.executor = builder.executor;
        this.apduMarker = builder.apduMarker;
        // The builder never sets miroVelLiteService, so cachedDependencies is null here.
        this.cachedDependencies = builder.miroVelLiteService;
        this.session = builder.session;
        this.reader=builder.reader;
        this.cache=builder.cache;
        this.dispatcher=builder.dispatcher;
    }

    public static CardTaskBuilder fromSession(SessionContext2 sessionContext) {
        CardTaskBuilder builder = new CardTaskBuilder();
        builder.sessionContext = sessionContext.asSelf();
        builder.executor = sessionContext.getExecutor();
        builder.apduMarker = sessionContext.getTransport();
        builder.reader=sessionContext.getChannel();
        builder.cache=sessionContext.getPinManager();
        builder.dispatcher=sessionContext.getCardHandler();
        return builder;
    }

    public static final class CardTaskBuilder {
        private TaskExecutor executor;
        private ApduMarker apduMarker;
        private MiroVelLiteService miroVelLiteService;
        private SessionContext2 sessionContext;
        private WriteCertUseCaseContract session;
        private CardOperations reader;
        private SecureApduChannel cache;
        private CacheMarker dispatcher;

        private CardTaskBuilder() {

        }

        public CardTaskBuilder setSession(WriteCertUseCaseContract session) {
            this.session = session;
            return this;
        }

        public CardTask build() {
            CardTask channelTransmitTask = new CardTask(this);
            // session is used without a check, so build throws NullPointerException if setSession
            // was skipped. The callback runs on the caller's thread before build returns.
            channelTransmitTask.session.onResult(channelTransmitTask);
            return channelTransmitTask;
        }
    }
}
