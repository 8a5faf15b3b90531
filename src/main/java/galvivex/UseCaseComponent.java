/*
 * Bundles the services a use case needs, taken from a ComponentRegistry. On build it hands itself
 * to the registry use case through onResult.
 */
package galvivex;

public class UseCaseComponent extends CissContext {
    public BooleanUseCase registry;

    private UseCaseComponent(Builder builder) {
        repo = builder.source;
        mirovel = builder.api;
        keyService = builder.logger;
        registry = builder.registry;
        executor = builder.executor;
        apduMarker = builder.repository;
    }

    /**
     * newBuilder fills every field except the registry. The registry must be set before build,
     * because build calls onResult on it.
     */
    public static Builder newBuilder(ComponentRegistry source) {
        Builder builder = new Builder();
        builder.source = source.self();
        builder.api = source.getEngine();
        builder.logger = source.getHandler();
        builder.executor = source.getCodec();
        builder.repository = source.getRepository();
        return builder;
    }

    public static final class Builder {
        private ComponentRegistry source;
        private MirovelApi api;
        private CardKeyReader logger;
        private BooleanUseCase registry;
        private TaskExecutor executor;
        private ApduMarker repository;

        private Builder() {
        }


        public Builder setRegistry(BooleanUseCase registry) {
            this.registry = registry;
            return this;
        }

        public Builder setExecutor(TaskExecutor executor) {
            this.executor = executor;
            return this;
        }

        public UseCaseComponent build() {
            UseCaseComponent useCaseComponent = new UseCaseComponent(this);
            // Runs after the constructor, so onResult sees every field already set.
            useCaseComponent.registry.onResult(useCaseComponent);
            return useCaseComponent;
        }
    }
}
