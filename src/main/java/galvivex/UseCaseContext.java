/*
 * Command passed to the OTP key use case. builderFrom copies the executor, transport, card session
 * and channel from the component, callback supplies the use case, and build hands the finished
 * command to that use case through onResult before returning it.
 */
package galvivex;

public final class UseCaseContext extends ComponentHolder {


    public CardOperations apduCall;

    public OtpKeyUseCase callback;

    private UseCaseContext() {

    }

    //构造者模式构造 对象
    private UseCaseContext(Builder builder) {

        this.component = builder.component;
        this.executor = builder.executor;
        this.apduMarker = builder.listener;
        this.cachedDependencies = builder.cachedDependencies;
        this.apduCall = builder.apduCall;
        this.callback = builder.callback;

    }

    public static Builder builderFrom(SessionContext2 component) {
        Builder builder = new Builder();
        // asSelf is stored as the component; getCardSession fills the cache that getDependencies
        // prefers over component.cardSession.
        builder.component = component.asSelf();
        builder.executor = component.getExecutor();
        builder.listener = component.getTransport();
        builder.cachedDependencies = component.getCardSession();
        builder.apduCall = component.getChannel();
        return builder;

    }

    public static final class Builder {
        private SessionContext2 component;
        private TaskExecutor executor;
        private ApduMarker listener;
        private MiroVelLiteService cachedDependencies;
        private CardOperations apduCall;
        private OtpKeyUseCase callback;

        private Builder() {
        }

        public Builder callback(OtpKeyUseCase callback) {
            this.callback = callback;
            return this;
        }

        public UseCaseContext build() {
            UseCaseContext useCaseContext = new UseCaseContext(this);
            // callback must be set first; with none set, build throws NullPointerException after
            // constructing the object.
            useCaseContext.callback.onResult(useCaseContext);
            return useCaseContext;
        }
    }
}
