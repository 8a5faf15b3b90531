package galvivex;

/**
 * A request bound to a session's client, executor and transport. build also attaches it to its
 * uploader.
 */
public final class SdkRequest extends ComponentHolder
{
    public CardOperations cachedDependencies;
 // Repository
    public CardOperation repoUpload;
    
    
    private SdkRequest(SdkRequestBuilder sessionContext2Builder)
    {
    	this.component = sessionContext2Builder.client;
        this.executor = sessionContext2Builder.auth;
        this.apduMarker = sessionContext2Builder.callback;
        // No builder method sets channel, so the service is always null here.
        super.cachedDependencies = sessionContext2Builder.channel;
        
        this.cachedDependencies = sessionContext2Builder.repository;
        this.repoUpload = sessionContext2Builder.uploader;
    }

    /**
     * Copies the session's fields but not an uploader. setUploader must be called before build, or
     * the attach call in build throws NullPointerException.
     */
    public static SdkRequestBuilder newBuilderFrom(SessionContext2 sessionContext2)
    {
    	SdkRequestBuilder builder = new SdkRequestBuilder();
        builder.client = sessionContext2.asSelf();
        builder.auth = sessionContext2.getExecutor();
        builder.callback = sessionContext2.getTransport();
        builder.repository = sessionContext2.getChannel();
        return builder;
    }
    
    public static final class SdkRequestBuilder
    {
    	private SessionContext2 client;
    	private TaskExecutor auth;
        private ApduMarker callback;
        private MiroVelLiteService channel;
        private CardOperations repository;
        private CardOperation uploader;

        private SdkRequestBuilder()
        {
        }

        public SdkRequestBuilder setUploader(CardOperation uploader)
        {
            this.uploader = uploader;
            return this;
        }

        /**
         * Sets the {@code auth} and returns a reference to this Builder enabling method chaining.
         *
         * @param auth the {@code auth} to set
         * @return a reference to this Builder
         */
        public SdkRequestBuilder setAuth(TaskExecutor auth)
        {
            this.auth = auth;
            return this;
        }

        /**
         * Returns a {@code SdkRequest} built from the parameters previously set
         * and attaches it to its uploader.
         *
         * @return a {@code SdkRequest} built with parameters of this
         * {@code SdkRequest.SdkRequestBuilder}
         */
        public SdkRequest build()
        {
            SdkRequest sessionContext2Request = new SdkRequest(this);
            // Attached only after the constructor has filled every field, so the uploader receives
            // a complete request.
            sessionContext2Request.repoUpload.onResult(sessionContext2Request);
            return sessionContext2Request;
        }
    }
}
