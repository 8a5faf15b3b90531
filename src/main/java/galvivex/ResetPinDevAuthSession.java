/*
 * Session for a device-authenticated PIN reset, assembled from a SessionContext2. fromSession
 * copies the session and its executor, transport, card operations and PIN manager. build hands the
 * finished session to the use case's onResult. setUseCase must run first, because build
 * dereferences useCase.
 */
package galvivex;

public final class ResetPinDevAuthSession extends ComponentHolder {
    public CardOperations signInfo;
    public SecureApduChannel pinInfo;
    public ResetPinDevAuthUseCaseContract useCase;

    /**
     * This private constructor leaves every field of this class unset, and the builder does not
     * use it.
     */
    private ResetPinDevAuthSession() {
    }

    private ResetPinDevAuthSession(Builder builder) {
        component = builder.session;
        executor = builder.executor;
        apduMarker = builder.marker;
        // cachedDependencies takes the builder's service field, which no builder method assigns,
        // so it stays null.
        cachedDependencies = builder.service;
        signInfo = builder.cardOperations;
        pinInfo = builder.channel;
        useCase = builder.useCase;
    }

    public static Builder fromSession(SessionContext2 session) {
        Builder builder = new Builder();
        builder.session = session.asSelf();
        builder.executor = session.getExecutor();
        builder.marker = session.getTransport();
        builder.cardOperations = session.getChannel();
        builder.channel = session.getPinManager();
        return builder;
    }

    public static final class Builder  {
        private SessionContext2 session;
        private TaskExecutor executor;
        private ApduMarker marker;
        private MiroVelLiteService service;
        private CardOperations cardOperations;
        private SecureApduChannel channel;
        private ResetPinDevAuthUseCaseContract useCase;

        private Builder() {
        }

        public Builder setUseCase(ResetPinDevAuthUseCaseContract val) {
            useCase = val;
            return this;
        }

        public ResetPinDevAuthSession build() {
            ResetPinDevAuthSession ret = new ResetPinDevAuthSession(this);
            ret.useCase.onResult(ret);
            return ret;
        }
    }
}
