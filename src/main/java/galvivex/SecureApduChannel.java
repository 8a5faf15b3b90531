/*
 * Bundles the collaborators for an encrypting APDU channel: the inherited component, executor,
 * marker and cached dependencies, plus a result listener, string resources, a reader controller
 * and a signer. Instances come only from the builder. build hands the new instance to the
 * apduSender listener's onResult before returning it.
 */
package galvivex;

/**
 * 具有加解密能力的APDU通道
 */
public class SecureApduChannel extends ComponentHolder {
    public StringResultListener apduSender;

    public StringResources listener4;

    public ReaderController channel;

    public DataSigner callback;

    private SecureApduChannel() {
    }

    /**
     * The inherited apduMarker comes from the builder's listener field, which withListener does
     * not set; withListener fills listener4.
     */
    private SecureApduChannel(Builder builder) {
        this.component = builder.sessionContext;
        this.executor = builder.executor;
        this.apduMarker = builder.listener;
        this.cachedDependencies = builder.miroVelLiteService;

        this.apduSender = builder.apduSender;
        this.channel = builder.channel;
        this.callback = builder.callback;
        this.listener4 = builder.listener4;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private SessionContext2 sessionContext;
        private TaskExecutor executor;
        private ApduMarker listener;
        private MiroVelLiteService miroVelLiteService;
        private StringResources listener4;
        private StringResultListener apduSender;
        private ReaderController channel;
        private DataSigner callback;

        private Builder() {
        }

        public Builder withListener(StringResources listener) {
            this.listener4 = listener;
            return this;
        }

        public Builder withApduSender(StringResultListener apduSender) {
            this.apduSender = apduSender;
            return this;
        }

        public Builder withExecutor(TaskExecutor executor) {
            this.executor = executor;
            return this;
        }

        public Builder withCallback(DataSigner callback) {
            this.callback = callback;
            return this;
        }

        public Builder withChannel(ReaderController channel) {
            this.channel = channel;
            return this;
        }

        /**
         * withApduSender must be called first: a null apduSender throws NullPointerException
         * before the context is returned.
         */
        public SecureApduChannel build() {
            SecureApduChannel context = new SecureApduChannel(this);
            context.apduSender.onResult(context);
            return context;
        }
    }
}
