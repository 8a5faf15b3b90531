/*
 * Assembles a CissContext subclass from a ComponentRegistry plus an observer. builderFrom copies
 * the registry's codec, repository, engine and handler into a Builder, and withObserver adds the
 * observer. build then creates the context, whose private constructor copies each builder field
 * into the inherited fields, and hands the finished instance to the observer before returning it.
 */
package galvivex;

public final class EnvelopeDecryptContext extends CissContext {
    // 观察者
    public Signer observer;

    private EnvelopeDecryptContext() {
    }

    private EnvelopeDecryptContext(Builder builder) {

        // Builder fields map onto CissContext fields: registry goes into repo, api into mirovel,
        // and keyReader into keyService.
        this.executor = builder.executor;
        this.apduMarker = builder.apduMarker;
        this.repo = builder.registry;
        this.mirovel = builder.api;
        this.keyService = builder.keyReader;

        // 观察者
        this.observer = builder.observer;
    }

    /**
     * 返回一个Builder，此Builder里面的基本参数取自给定的注册表
     *
     * @param api 提供基本参数的注册表
     * @return Builder
     */
    public static Builder builderFrom(ComponentRegistry api) {
        // Each builder field comes from a different registry getter, and the registry field takes
        // api.self() rather than the api reference itself.
        Builder builder = new Builder();
        builder.executor = api.getCodec();
        builder.apduMarker = api.getRepository();
        builder.registry = api.self();
        builder.api = api.getEngine();
        builder.keyReader = api.getHandler();
        return builder;
    }

    public static final class Builder {
        private TaskExecutor executor;
        private ApduMarker apduMarker;
        private ComponentRegistry registry;
        private MirovelApi api;
        private CardKeyReader keyReader;

        // 观察者
        private Signer observer;

        private Builder() {
        }

        /**
         * 增加观察者
         *
         * @param observer 观察者
         * @return Builder
         */
        public Builder withObserver(Signer observer) {
            this.observer = observer;
            return this;
        }

        /**
         * An observer must be set before calling this. There is no null check, so a Builder
         * without withObserver throws NullPointerException at the onResult call.
         */
        public EnvelopeDecryptContext build() {

            EnvelopeDecryptContext auth = new EnvelopeDecryptContext(this);
            // The observer receives the context only after every field is assigned, so it never
            // sees a half-built instance.
            auth.observer.onResult(auth);
            return auth;
        }
    }

}
