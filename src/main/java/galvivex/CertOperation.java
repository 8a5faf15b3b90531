/*
 * Holds the dependencies of a certificate operation together with a SignCallback. builderFrom
 * copies the codec, repository, registry, engine and handler from a ComponentRegistry into a
 * Builder. build creates the object and passes it to the listener before returning it.
 */
package galvivex;

public class CertOperation extends CissContext {
    /**
     * Receives the finished object from build and can be replaced later through setListener.
     */
    public SignCallback signCallback;

    public CertOperation() {

    }

    /**
     * Assigns the builder's values to the fields inherited from CissContext, and routes the
     * listener through setListener.
     */
    private CertOperation(Builder builder) {
        this.executor = builder.executor;
        this.apduMarker = builder.apduMarker;
        this.repo = builder.registry;
        this.mirovel = builder.mirovel;
        this.keyService = builder.keyService;
        setListener(builder.listener);
    }

    /**
     * Copies its dependencies from ctx. setExecutor can still replace the executor before
     * build().
     */
    public static Builder builderFrom(ComponentRegistry ctx) {
        Builder builder = new Builder();
        builder.executor = ctx.getCodec();
        builder.apduMarker = ctx.getRepository();
        builder.registry = ctx.self();
        builder.mirovel = ctx.getEngine();
        builder.keyService = ctx.getHandler();
        return builder;
    }

    public void setListener(SignCallback signCallback) {
        this.signCallback = signCallback;
    }

    public static final class Builder {
        private TaskExecutor executor;
        private ApduMarker apduMarker;
        private ComponentRegistry registry;
        private MirovelApi mirovel;
        private CardKeyReader keyService;
        private SignCallback listener;

        private Builder() {

        }

        public Builder setExecutor(TaskExecutor executor) {
            this.executor = executor;
            return this;
        }

        public Builder setListener(SignCallback listener) {
            this.listener = listener;
            return this;
        }

        /**
         * builderFrom never sets a listener, so setListener must be called before build. build
         * dereferences signCallback, and a null listener throws NullPointerException.
         */
        public CertOperation build() {
            CertOperation result = new CertOperation(this);
            result.signCallback.onResult(result);
            return result;
        }
    }
}
