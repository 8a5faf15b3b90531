package galvivex;

/**
 * Bundles a session's executor, transport, channel and PIN manager with a BytesUseCase handler.
 * builderFrom copies those from a SessionContext2, the caller sets the handler, and build hands
 * the finished object to that handler through onResult before returning it.
 */
public class ByteUseCaseResult extends ComponentHolder {
    public BytesUseCase handler;
    public CardOperations cardInfo;
    public SecureApduChannel sessionInfo;

    private ByteUseCaseResult() {

    }

    private ByteUseCaseResult(Builder builder) {
        component = builder.sessionContext;
        executor = builder.executor;
        apduMarker = builder.apduMarker;
        cachedDependencies = builder.dependencies;
        handler = builder.handler;
        cardInfo = builder.cardInfo;
        sessionInfo = builder.sessionInfo;
    }

    /**
     * Copies the session, executor, transport, channel and PIN manager; the caller must set
     * handler before build.
     */
    public static Builder builderFrom(SessionContext2 component) {
        Builder builder = new Builder();
        builder.sessionContext = component.asSelf();
        builder.executor = component.getExecutor();
        builder.apduMarker = component.getTransport();
        builder.cardInfo = component.getChannel();
        builder.sessionInfo = component.getPinManager();
        return builder;
    }


    public static final class Builder {
        private SessionContext2 sessionContext;
        private TaskExecutor executor;
        private ApduMarker apduMarker;
        private MiroVelLiteService dependencies;
        private BytesUseCase handler;
        private CardOperations cardInfo;
        private SecureApduChannel sessionInfo;

        private Builder() {
        }


        public Builder handler(BytesUseCase val) {
            handler = val;
            return this;
        }


        public ByteUseCaseResult build() {
            ByteUseCaseResult byteUseCaseResult = new ByteUseCaseResult(this);
            // Binds the handler to this result; a builder without a handler throws
            // NullPointerException here.
            byteUseCaseResult.handler.onResult(byteUseCaseResult);
            return byteUseCaseResult;
        }
    }
}
