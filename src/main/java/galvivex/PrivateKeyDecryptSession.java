/*
 * Assembles a session for a SignUseCaseContract handler from a SessionContext2. builderFrom copies
 * the session itself and its executor, transport and channel. The constructor also takes the card
 * session from the client. build creates the session and passes it to the handler's onResult, so
 * useCase must be set first, otherwise build throws NullPointerException.
 */
package galvivex;

/**
 * Carries the card operations alongside the base fields for its SignUseCaseContract handler.
 */
public class PrivateKeyDecryptSession extends ComponentHolder {
    public SignUseCaseContract handler;
    public CardOperations cache;

    private PrivateKeyDecryptSession(Builder builder) {
        component = builder.client;
        executor = builder.keyStore;
        apduMarker = builder.transport;
        // The card session is read from the client at construction time, not when builderFrom
        // runs.
        cachedDependencies = builder.client.getCardSession();
        handler = builder.handler;
        cache = builder.cache;
    }

    public static Builder builderFrom(SessionContext2 component) {
        Builder builder = new Builder();
        builder.client = component.asSelf();
        builder.keyStore = component.getExecutor();
        builder.transport = component.getTransport();
        builder.cache = component.getChannel();
        return builder;
    }

    public static final class Builder {
        private SessionContext2 client;
        private TaskExecutor keyStore;
        private ApduMarker transport;
        private CardOperations cache;
        private SignUseCaseContract handler;

        private Builder() {
        }

        public Builder useCase(SignUseCaseContract val) {
            handler = val;
            return this;
        }

        public PrivateKeyDecryptSession build() {
            PrivateKeyDecryptSession command = new PrivateKeyDecryptSession(this);
            command.handler.onResult(command);
            return command;
        }
    }
}
