/*
 * Bundles session dependencies for container operations with a ContainerIdProvider. builderFrom
 * fills the builder from a SessionContext2, and setCertificate adds the provider. build then
 * constructs the object and immediately passes it to that provider's onResult.
 */
package galvivex;

public class ContainerParam extends ComponentHolder {
    public CardOperations operations;
    public SecureApduChannel pinManager;
    public ContainerIdProvider certificate;

    private ContainerParam() {
    }

    /**
     * builder.sessionContext goes into the inherited component field, and the transport becomes
     * apduMarker. The remaining values are copied under their own names.
     */
    private ContainerParam(Builder builder) {
        this.component = builder.sessionContext;
        this.executor = builder.executor;
        this.apduMarker = builder.apduMarker;
        this.cachedDependencies = builder.dependencies;
        this.certificate = builder.certificate;
        this.operations = builder.operations;
        this.pinManager = builder.pinManager;
    }

    /**
     * The builder starts with everything from sessionContext except dependencies and certificate.
     * dependencies has no setter, so cachedDependencies ends up null.
     */
    public static Builder builderFrom(SessionContext2 sessionContext) {
        Builder builder = new Builder();
        builder.sessionContext = sessionContext.asSelf();
        builder.executor = sessionContext.getExecutor();
        builder.apduMarker = sessionContext.getTransport();
        builder.operations = sessionContext.getChannel();
        builder.pinManager = sessionContext.getPinManager();
        return builder;
    }

    public static final class Builder {
        private SessionContext2 sessionContext;
        private MiroVelLiteService dependencies;
        private TaskExecutor executor;
        private CardOperations operations;
        private SecureApduChannel pinManager;
        private ApduMarker apduMarker;
        private ContainerIdProvider certificate;

        private Builder() {
        }

        /**
         * This is the only setter, and it must be called before build. build calls onResult on the
         * certificate provider, so a null provider throws NullPointerException.
         */
        public Builder setCertificate(ContainerIdProvider certificate) {
            this.certificate = certificate;
            return this;
        }

        public ContainerParam build() {
            ContainerParam result = new ContainerParam(this);
            // The provider receives the object after every field has been assigned and before the
            // caller gets it back.
            result.certificate.onResult(result);
            return result;
        }
    }
}
