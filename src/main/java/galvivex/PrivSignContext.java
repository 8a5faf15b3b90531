/*
 * The registry's codec, repository, self reference, engine and handler fill the inherited fields
 * through the builder that from returns. withExecutor can then replace the executor taken from the
 * registry, and withListener supplies the sign task. build creates the context and hands it to
 * that task's onResult before returning it.
 */
package galvivex;

/**
 * Command context whose collaborators come from a ComponentRegistry via from().
 */
public class PrivSignContext extends CissContext {
    public ApduCallback signTask;

    /**
     * Fills the inherited fields from the builder and attaches the sign task through setListener
     * rather than by direct assignment.
     */
    private PrivSignContext(Builder builder) {
        executor = builder.executor;
        apduMarker = builder.apduMarker;
        repo = builder.componentRegistry;
        mirovel = builder.mirovel;
        keyService = builder.keyService;
        setListener(builder.signTask);
    }

    /**
     * The returned builder has every inherited field set from registry but no sign task yet; repo
     * gets registry.self(), not registry itself.
     */
    public static Builder from(ComponentRegistry registry) {
        Builder builder = new Builder();
        builder.executor = registry.getCodec();
        builder.apduMarker = registry.getRepository();
        builder.componentRegistry = registry.self();
        builder.mirovel = registry.getEngine();
        builder.keyService = registry.getHandler();
        return builder;
    }

    /**
     * Replaces any earlier sign task; build relies on the value being non-null.
     */
    public void setListener(ApduCallback signTask) {
        this.signTask = signTask;
    }

    public static final class Builder {
        private ComponentRegistry componentRegistry;
        private TaskExecutor executor;
        private ApduMarker apduMarker;
        private MirovelApi mirovel;
        private CardKeyReader keyService;
        private ApduCallback signTask;

        private Builder() {
        }

        public Builder withListener(ApduCallback listener) {
            this.signTask = listener;
            return this;
        }

        public Builder withExecutor(TaskExecutor executor) {
            this.executor = executor;
            return this;
        }

        /**
         * withListener must be called first: build() attaches signTask and throws
         * NullPointerException if it is null.
         */
        public PrivSignContext build() {
            PrivSignContext context = new PrivSignContext(this);
            context.signTask.onResult(context);
            return context;
        }
    }
}
