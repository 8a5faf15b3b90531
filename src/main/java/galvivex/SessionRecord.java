/*
 * Record that bundles a session context's executor, transport, channel and pin manager with a
 * DeleteUAppHandler. builderFrom fills the builder from a SessionContext2, and setHandler adds the
 * handler. build() constructs the record and passes it straight to handler.onResult.
 */
package galvivex;

public class SessionRecord extends ComponentHolder {
    public DeleteUAppHandler handler;
    public CardOperations operations;
    public SecureApduChannel apduChannel;

    private SessionRecord() {
    }

    private SessionRecord(SessionRecordBuilder builder) {
        this.component = builder.sessionContext;
        this.executor = builder.executor;
        this.apduMarker = builder.apduMarker;
        // The builder has no way to set service, so cachedDependencies is null for every record
        // built here.
        this.cachedDependencies = builder.service;
        this.handler = builder.handler;
        this.operations = builder.operations;
        this.apduChannel = builder.apduChannel;
    }

    public static SessionRecordBuilder builderFrom(SessionContext2 holder) {
        SessionRecordBuilder builder = new SessionRecordBuilder();
        builder.sessionContext = holder.asSelf();
        builder.executor = holder.getExecutor();
        builder.apduMarker = holder.getTransport();
        builder.operations = holder.getChannel();
        // The context's pin manager supplies the SecureApduChannel field.
        builder.apduChannel = holder.getPinManager();
        return builder;
    }

    public static final class SessionRecordBuilder {
        private MiroVelLiteService service;
        private DeleteUAppHandler handler;
        private CardOperations operations;
        private SecureApduChannel apduChannel;
        private SessionContext2 sessionContext;
        private TaskExecutor executor;
        private ApduMarker apduMarker;

        private SessionRecordBuilder() {
        }

        public SessionRecordBuilder setHandler(DeleteUAppHandler handler) {
            this.handler = handler;
            return this;
        }

        public SessionRecord build() {
            SessionRecord sessionRecord = new SessionRecord(this);
            // A null handler throws NullPointerException here; the handler receives the record
            // before build() returns it.
            sessionRecord.handler.onResult(sessionRecord);
            return sessionRecord;
        }
    }
}
