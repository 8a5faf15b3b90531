/*
 * Session built from a ComponentRegistry. fromRegistry copies the executor, APDU marker, registry,
 * engine and key reader into a builder, and setVerifier adds a ResultVerifier. build constructs
 * the session and passes it to the verifier's onResult before returning it. The registry's store,
 * factory and listener are not copied.
 */
package galvivex;

public class DispatchSession extends CissContext {
    /**
     * Public and replaceable after build; build alone calls it.
     */
    public ResultVerifier verifier;

    private DispatchSession(DispatchSessionBuilder builder) {
        executor = builder.codec;
        apduMarker = builder.repository;
        repo = builder.registry;
        mirovel = builder.engine;
        keyService = builder.handler;
        setVerifier(builder.verifier);
    }

    /**
     * References are copied once, so later setter calls on the registry do not reach a built
     * session except through the stored registry.
     */
    public static DispatchSessionBuilder fromRegistry(ComponentRegistry source) {
        DispatchSessionBuilder builder = new DispatchSessionBuilder();
        builder.codec = source.getCodec();
        builder.repository = source.getRepository();
        builder.registry = source.self();
        builder.engine = source.getEngine();
        builder.handler = source.getHandler();
        return builder;
    }

    public void setVerifier(ResultVerifier verifier) {
        this.verifier = verifier;
    }


    public static final class DispatchSessionBuilder {
        private TaskExecutor codec;
        private ApduMarker repository;
        private ComponentRegistry registry;
        private MirovelApi engine;
        private CardKeyReader handler;
        private ResultVerifier verifier;

        private DispatchSessionBuilder() {
        }

        public DispatchSessionBuilder setVerifier(ResultVerifier verifier) {
            this.verifier = verifier;
            return this;
        }

        /**
         * setVerifier must come first, since build calls onResult on the verifier and a null one
         * throws NullPointerException.
         */
        public DispatchSession build() {
            DispatchSession newObj = new DispatchSession(this);
            newObj.verifier.onResult(newObj);
            return newObj;
        }
    }
}
