/*
 * Bundles components taken from a SessionContext2 for a password update, together with an
 * UpdatePasswordUseCaseContract that receives the finished session. The field names do not follow
 * the getters that fill them: signer comes from getChannel, certStore from getPinManager,
 * fileSystem from getPinCache and containerStore from getEventListener. Use fromSource as the
 * guide to what each field holds. The calls go fromSource, then reader, then build.
 */
package galvivex;

public class UpdatePasswordSession extends ComponentHolder {

    public UpdatePasswordUseCaseContract reader;

    public CardOperations signer;

    public SecureApduChannel certStore;

    public ReaderController pinPolicy;

    public DataSigner fileSystem;

	public StringResources containerStore;

    private UpdatePasswordSession() {
	}

	private UpdatePasswordSession(Builder builder) {
        component = builder.session;
        this.executor = builder.taskExecutor;
        this.apduMarker = builder.apduMarker;
        this.cachedDependencies = builder.miroVelLiteService;
        this.reader = builder.reader;
        this.signer = builder.signer;
        this.certStore = builder.certStore;
        this.pinPolicy = builder.pinPolicy;
        this.fileSystem = builder.fileSystem;
        this.containerStore = builder.containerStore;
	}

    /**
     * Sets eight builder fields from owner and leaves the reader for the caller to set.
     */
    public static Builder fromSource(SessionContext2 owner) {
        Builder builder = new Builder();
        builder.session = owner.asSelf();
        builder.taskExecutor = owner.getExecutor();
        builder.apduMarker = owner.getTransport();
        builder.signer = owner.getChannel();
        builder.certStore = owner.getPinManager();
        builder.pinPolicy = owner.getPinPolicy();
        builder.fileSystem = owner.getPinCache();
        builder.containerStore = owner.getEventListener();
        return builder;
    }

    public static final class Builder {
        private UpdatePasswordUseCaseContract reader;
        private CardOperations signer;
        private SecureApduChannel certStore;
        private ReaderController pinPolicy;
        private DataSigner fileSystem;
        private SessionContext2 session;
        private TaskExecutor taskExecutor;
        private ApduMarker apduMarker;
        private MiroVelLiteService miroVelLiteService;

        private StringResources containerStore;

        private Builder() {
        }

        public Builder reader(UpdatePasswordUseCaseContract reader) {
            this.reader = reader;
            return this;
        }

        public UpdatePasswordSession build() {
            UpdatePasswordSession session = new UpdatePasswordSession(this);
            // The reader must have been set: build hands it the session through onResult before
            // returning, and a missing reader throws NullPointerException here.
            session.reader.onResult(session);
            return session;
        }
    }
}
