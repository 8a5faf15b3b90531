/*
 * Context built from a SessionContext2. fromSource copies the source's self reference, executor,
 * transport, channel and PIN manager. setSession adds a ContainerQueryService, and build passes
 * the new context to its onResult. The source's transport becomes apduMarker, its channel becomes
 * keyHolder and its PIN manager becomes transport.
 */
package galvivex;

public class SessionContext extends ComponentHolder {
    public ContainerQueryService session;
    public CardOperations keyHolder;
    public SecureApduChannel transport;

    private SessionContext() {
    }

    /**
     * Maps builder names onto inherited and local fields: signer goes to keyHolder and validator
     * to transport.
     */
    private SessionContext(SessionContextBuilder builder) {
        component = builder.source;
        executor = builder.codec;
        apduMarker = builder.repository;
        cachedDependencies = builder.liteService;
        session = builder.session;
        keyHolder = builder.signer;
        transport = builder.validator;
    }

    public static SessionContextBuilder fromSource(SessionContext2 source) {
        SessionContextBuilder builder = new SessionContextBuilder();
        builder.source = source.asSelf();
        builder.codec = source.getExecutor();
        builder.repository = source.getTransport();
        builder.signer = source.getChannel();
        builder.validator = source.getPinManager();
        return builder;
    }


    public static final class SessionContextBuilder {
        private ContainerQueryService session;
        private SessionContext2 source;
        private TaskExecutor codec;
        private ApduMarker repository;
        private MiroVelLiteService liteService;
        private CardOperations signer;
        private SecureApduChannel validator;

        private SessionContextBuilder() {
        }

        public SessionContextBuilder setSession(ContainerQueryService session) {
            this.session = session;
            return this;
        }

        public SessionContext build() {
            SessionContext newObj = new SessionContext(this);
            // setSession must come first, since a null session throws NullPointerException after
            // construction.
            newObj.session.onResult(newObj);
            return newObj;
        }
    }


}
