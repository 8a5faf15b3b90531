package galvivex;

public class CertOperation extends CissContext {
    public SignCallback signCallback;

    /**
     * Leaves every field unset, including the listener.
     */
    public CertOperation() {

    }

    private CertOperation(Builder builder) {
        this.executor = builder.container;
        this.apduMarker = builder.session;
        this.repo = builder.source;
        this.mirovel = builder.keyInfo;
        this.keyService = builder.options;
        setListener(builder.listener);
    }

    /**
     * Copies its dependencies from ctx. setContainer can still replace the container before
     * build().
     */
    public static Builder builderFrom(ComponentRegistry ctx) {
        Builder builder = new Builder();
        builder.container = ctx.getCodec();
        builder.session = ctx.getRepository();
        builder.source = ctx.self();
        builder.keyInfo = ctx.getEngine();
        builder.options = ctx.getHandler();
        return builder;
    }

    public void setListener(SignCallback signCallback) {
        this.signCallback = signCallback;
    }

    public static final class Builder {
        private TaskExecutor container;
        private ApduMarker session;
        private ComponentRegistry source;
        private MirovelApi keyInfo;
        private CardKeyReader options;
        private SignCallback listener;

        private Builder() {

        }

        public Builder setContainer(TaskExecutor container) {
            this.container = container;
            return this;
        }

        public Builder setListener(SignCallback listener) {
            this.listener = listener;
            return this;
        }

        public CertOperation build() {
            CertOperation result = new CertOperation(this);
            // The listener is bound to the finished operation here. setListener must be given a
            // non-null value before build(), or this throws NullPointerException.
            result.signCallback.onResult(result);
            return result;
        }
    }
}
