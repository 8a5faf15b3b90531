package galvivex;

public class ContainerParam extends ComponentHolder {
    public CardOperations signer;
    public SecureApduChannel keyPolicy;
    public ContainerIdProvider certificate;

    private ContainerParam() {
    }

    private ContainerParam(Builder builder) {
        this.component = builder.paramSource;
        this.executor = builder.container;
        this.apduMarker = builder.session;
        this.cachedDependencies = builder.signatureSuite;
        this.certificate = builder.certificate;
        this.signer = builder.signer;
        this.keyPolicy = builder.keyPolicy;
    }

    /**
     * The builder starts with everything from sessionContext except signatureSuite and certificate.
     * signatureSuite has no setter, so cachedDependencies ends up null.
     */
    public static Builder builderFrom(SessionContext2 sessionContext) {
        Builder builder = new Builder();
        builder.paramSource = sessionContext.asSelf();
        builder.container = sessionContext.getExecutor();
        builder.session = sessionContext.getTransport();
        builder.signer = sessionContext.getChannel();
        builder.keyPolicy = sessionContext.getPinManager();
        return builder;
    }

    public static final class Builder {
        private SessionContext2 paramSource;
        private MiroVelLiteService signatureSuite;
        private TaskExecutor container;
        private CardOperations signer;
        private SecureApduChannel keyPolicy;
        private ApduMarker session;
        private ContainerIdProvider certificate;

        private Builder() {
        }

        public Builder setCertificate(ContainerIdProvider certificate) {
            this.certificate = certificate;
            return this;
        }

        public ContainerParam build() {
            ContainerParam result = new ContainerParam(this);
            // The certificate provider is bound to the finished param here. setCertificate must be
            // called before build(), or this throws NullPointerException.
            result.certificate.onResult(result);
            return result;
        }
    }
}
