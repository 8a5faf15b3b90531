/*
 * Builds a DeleteContainerSession from a SessionContext2 and hands it to its
 * ReadDeviceInfoUseCaseContract. fromConfig copies the context, executor, transport and channel;
 * useCase must then be set, because build calls its onResult with the new session before returning
 * it.
 */
package galvivex;

/**
 * Carries the card operations alongside the base fields for its ReadDeviceInfoUseCaseContract handler.
 */
public class DeleteContainerSession extends ComponentHolder {
    public ReadDeviceInfoUseCaseContract useCase;
    public CardOperations cache;

    private DeleteContainerSession(Builder builder) {
        component = builder.client;
        executor = builder.keyStore;
        apduMarker = builder.transport;
        // The card session is read from the client when the session is constructed, not when
        // fromConfig runs.
        cachedDependencies = builder.client.getCardSession();
        useCase = builder.useCase;
        cache = builder.cache;
    }

    public static Builder fromConfig(SessionContext2 component) {
        Builder builder = new Builder();
        builder.client = component.asSelf();
        builder.keyStore = component.getExecutor();
        builder.transport = component.getTransport();
        // The context's channel becomes the session's cache field.
        builder.cache = component.getChannel();
        return builder;
    }

    public static final class Builder {
        private SessionContext2 client;
        private TaskExecutor keyStore;
        private ApduMarker transport;
        private CardOperations cache;
        private ReadDeviceInfoUseCaseContract useCase;

        private Builder() {
        }

        public Builder useCase(ReadDeviceInfoUseCaseContract val) {
            useCase = val;
            return this;
        }

        public DeleteContainerSession build() {
            DeleteContainerSession command = new DeleteContainerSession(this);
            // Throws NullPointerException when useCase was never set.
            command.useCase.onResult(command);
            return command;
        }
    }
}
