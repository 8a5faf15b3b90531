/*
 * Session holder pairing a UkInfoUseCase handler with the session, executor and transport of a
 * SessionContext2. builderFrom copies those three, the caller sets the handler, and build binds
 * the new session to the handler through onResult.
 */
package galvivex;

public class GetMiroVelInfoSession extends ComponentHolder {
    public UkInfoUseCase handler;

    private GetMiroVelInfoSession() {

    }

    private GetMiroVelInfoSession(Builder builder) {
        component = builder.session;
        executor = builder.executor;
        apduMarker = builder.apduMarker;
        cachedDependencies = builder.miroVelLite;
        handler = builder.handler;
    }

    /**
     * Leaves handler unset; it must be supplied before build.
     */
    public static Builder builderFrom(SessionContext2 component) {
        Builder builder = new Builder();
        builder.session = component.asSelf();
        builder.executor = component.getExecutor();
        builder.apduMarker = component.getTransport();
        return builder;
    }

    public static final class Builder {

        private MiroVelLiteService miroVelLite;
        private UkInfoUseCase handler;
        private SessionContext2 session;
        private TaskExecutor executor;
        private ApduMarker apduMarker;

        private Builder() {
        }


        public Builder handler(UkInfoUseCase val) {
            handler = val;
            return this;
        }

        public GetMiroVelInfoSession build() {
            GetMiroVelInfoSession ukInfoQueryUseCase = new GetMiroVelInfoSession(this);
            // A builder without a handler fails here with NullPointerException.
            ukInfoQueryUseCase.handler.onResult(ukInfoQueryUseCase);
            return ukInfoQueryUseCase;
        }
    }
}
