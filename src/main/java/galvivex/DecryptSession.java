/*
 * Builds a decrypt session whose card components come from a ComponentRegistry and hands it to a
 * DataTaskApi once built. fromSession copies the registry's parts into a new builder, setVerifier
 * names the receiver, and build constructs the session and calls the verifier's onResult with it
 * before returning.
 */
package galvivex;

public class DecryptSession extends CissContext {
    public DataTaskApi verifier;

    public DecryptSession() {
    }

    /**
     * Builder names map onto CissContext fields: config to executor, repository to apduMarker,
     * registry to repo, engine to mirovel, handler to keyService.
     */
    private DecryptSession(Builder builder) {
        executor = builder.config;
        apduMarker = builder.repository;
        repo = builder.registry;
        mirovel = builder.engine;
        keyService = builder.handler;
        setVerifier(builder.verifier);
    }

    public static Builder fromSession(ComponentRegistry session) {
        Builder builder = new Builder();
        builder.config = session.getCodec();
        builder.repository = session.getRepository();
        builder.registry = session.self();
        builder.engine = session.getEngine();
        builder.handler = session.getHandler();
        return builder;
    }

    public void setVerifier(DataTaskApi verifier) {
        this.verifier = verifier;
    }

    public static final class Builder {

        private TaskExecutor config;
        private ApduMarker repository;
        private ComponentRegistry registry;
        private MirovelApi engine;
        private CardKeyReader handler;
        private DataTaskApi verifier;

        private Builder() {
        }

        /**
         * Replaces the executor that fromSession took from the registry's codec.
         */
        public Builder setConfig(TaskExecutor val) {
            config = val;
            return this;
        }

        public Builder setVerifier(DataTaskApi val) {
            verifier = val;
            return this;
        }

        public DecryptSession build() {
            DecryptSession ret = new DecryptSession(this);
            // A verifier that was never set throws NullPointerException here.
            ret.verifier.onResult(ret);
            return ret;
        }
    }
}
