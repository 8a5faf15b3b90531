/*
 * Assembles a record from the dependencies of a SessionContext2 and hands it to an
 * ImportOtpKeyUseCaseContract. builderFrom takes the context itself, together with its executor,
 * transport, card session and channel. The caller must supply the verifier with setPinVerifier
 * before calling build(). Fields are public and can be changed after construction.
 */
package galvivex;

/**
 * Context that carries card operations and an ImportOtpKeyUseCaseContract. Instances are created
 * only through builderFrom and build().
 */
public final class KeyUpdateRecord extends ComponentHolder {
    /**
     * Card channel taken from the session context's getChannel.
     */
    public CardOperations operations;
    public ImportOtpKeyUseCaseContract pinVerifier;

    private KeyUpdateRecord() {
    }

    private KeyUpdateRecord(KeyUpdateRecordBuilder builder) {
        // component holds the context returned by asSelf, and cachedDependencies holds the
        // MiroVelLiteService from getCardSession.
        this.component = builder.sessionContext;
        this.executor = builder.executor;
        this.apduMarker = builder.apduMarker;
        this.cachedDependencies = builder.service;
        this.operations = builder.operations;
        this.pinVerifier = builder.pinVerifier;
    }

    public static KeyUpdateRecordBuilder builderFrom(SessionContext2 sessionContext) {
        KeyUpdateRecordBuilder keyUpdateRecordBuilder = new KeyUpdateRecordBuilder();
        // Mapping: the transport becomes apduMarker, the card session becomes service and the
        // channel becomes operations.
        keyUpdateRecordBuilder.sessionContext = sessionContext.asSelf();
        keyUpdateRecordBuilder.executor = sessionContext.getExecutor();
        keyUpdateRecordBuilder.apduMarker = sessionContext.getTransport();
        keyUpdateRecordBuilder.service = sessionContext.getCardSession();
        keyUpdateRecordBuilder.operations = sessionContext.getChannel();
        return keyUpdateRecordBuilder;
    }

    public static final class KeyUpdateRecordBuilder {
        private MiroVelLiteService service;
        private SessionContext2 sessionContext;
        private TaskExecutor executor;
        private ApduMarker apduMarker;
        private CardOperations operations;
        private ImportOtpKeyUseCaseContract pinVerifier;

        private KeyUpdateRecordBuilder() {
        }

        /**
         * This is the only setter; every other builder field is filled by builderFrom.
         */
        public KeyUpdateRecordBuilder setPinVerifier(ImportOtpKeyUseCaseContract pinVerifier) {
            this.pinVerifier = pinVerifier;
            return this;
        }

        /**
         * Calls pinVerifier.onResult on the new record before returning it. build() fails with
         * NullPointerException when no verifier was set.
         */
        public KeyUpdateRecord build() {
            KeyUpdateRecord keyUpdateRecord = new KeyUpdateRecord(this);
            keyUpdateRecord.pinVerifier.onResult(keyUpdateRecord);
            return keyUpdateRecord;
        }
    }
}
