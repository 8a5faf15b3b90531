/*
 * Bundles the collaborators of an APDU channel session: the inherited component, executor, marker
 * and cached dependencies, plus a client, a reader controller, a signer and string resources.
 * Construction goes only through the builder, whose constructor call copies its fields into a new
 * instance. The shown with-methods set only the executor, client, callback, channel and string
 * resources; the other builder fields are copied as they stand. build then passes the finished
 * instance to the client's onResult before returning it.
 */
package galvivex;

/**
 * Apdu通道上下文
 */
public class ApduChannelContext extends ComponentHolder {
    /**
     * Kept apart from the inherited apduMarker field; only withListener in the builder sets it.
     */
    public StringResources stringResources;

    /**
     * Receives the finished context from build, so it has to be set before build is called.
     */
    public OtpListener client;

    public ReaderController channel;

    public DataSigner callback;

    private ApduChannelContext() {
    }

    /**
     * Copies the inherited fields first and then the four fields declared here, one for one from
     * the builder.
     */
    private ApduChannelContext(Builder builder) {
        this.component = builder.sessionContext;
        this.executor = builder.executor;
        this.apduMarker = builder.apduMarker;
        this.cachedDependencies = builder.miroVelLiteService;

        this.client = builder.client;
        this.channel = builder.channel;
        this.callback = builder.callback;
        this.stringResources = builder.stringResources;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private SessionContext2 sessionContext;
        private TaskExecutor executor;
        private ApduMarker apduMarker;
        private MiroVelLiteService miroVelLiteService;

        private ReaderController channel;
        private DataSigner callback;
        private OtpListener client;
        private StringResources stringResources;

        private Builder() {
        }

        /**
         * Sets stringResources, not the inherited apduMarker.
         */
        public Builder withListener(StringResources listener) {
            this.stringResources = listener;
            return this;
        }

        public Builder withClient(OtpListener client) {
            this.client = client;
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
         * withClient must be called first: onResult is invoked on client right after construction,
         * so a null client throws NullPointerException and no context is returned.
         */
        public ApduChannelContext build() {
            ApduChannelContext context = new ApduChannelContext(this);
            context.client.onResult(context);
            return context;
        }
    }
}
