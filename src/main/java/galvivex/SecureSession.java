/*
 * Session built from a ComponentRegistry in the same way as DispatchSession, but with a
 * UkInfoQuery manager. build constructs the session and passes it to manager.onResult before the
 * caller receives it. Only the executor, APDU marker, registry, engine and key reader are copied
 * from the registry.
 */
package galvivex;

public class SecureSession extends CissContext {
    public UkInfoQuery manager;

    private SecureSession(SecureSessionBuilder builder) {
        executor = builder.codec;
        apduMarker = builder.repository;
        repo = builder.registry;
        mirovel = builder.engine;
        keyService = builder.handler;
        manager = builder.manager;
    }

    /**
     * Copies references once; the manager must still be added with setManager.
     */
    public static SecureSessionBuilder fromRegistry(ComponentRegistry source) {
        SecureSessionBuilder builder = new SecureSessionBuilder();
        builder.codec = source.getCodec();
        builder.repository = source.getRepository();
        builder.registry = source.self();
        builder.engine = source.getEngine();
        builder.handler = source.getHandler();
        return builder;
    }


    public static final class SecureSessionBuilder {
        private TaskExecutor codec;
        private ApduMarker repository;
        private ComponentRegistry registry;
        private MirovelApi engine;
        private CardKeyReader handler;
        private UkInfoQuery manager;

        private SecureSessionBuilder() {
        }

        public SecureSessionBuilder setManager(UkInfoQuery manager) {
            this.manager = manager;
            return this;
        }

        public SecureSession build() {
            SecureSession newObj = new SecureSession(this);
            // setManager must be called first, since a null manager throws NullPointerException
            // here.
            newObj.manager.onResult(newObj);
            return newObj;
        }
    }
}
