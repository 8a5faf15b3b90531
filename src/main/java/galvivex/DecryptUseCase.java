/*
 * Bundles a session's shared components with a CheckTaskApi called decryptor. fromSession copies
 * the codec, repository, engine, handler and the session itself into a builder, and setDecryptor
 * adds the decryptor. build then hands the finished object to that decryptor's onResult.
 */
package galvivex;

public class DecryptUseCase extends CissContext {
    public CheckTaskApi decryptor;

    public DecryptUseCase() {
    }

    private DecryptUseCase(Builder builder) {
        executor = builder.executor;
        apduMarker = builder.repository;
        repo = builder.registry;
        mirovel = builder.engine;
        keyService = builder.handler;
        decryptor = builder.decryptor;
    }

    /**
     * The registry's self() result becomes repo, and getCodec supplies the executor field.
     */
    public static Builder fromSession(ComponentRegistry session) {
        Builder builder = new Builder();
        builder.executor = session.getCodec();
        builder.repository = session.getRepository();
        builder.registry = session.self();
        builder.engine = session.getEngine();
        builder.handler = session.getHandler();
        return builder;
    }

    public static final class Builder {

        private TaskExecutor executor;
        private ApduMarker repository;
        private ComponentRegistry registry;
        private MirovelApi engine;
        private CardKeyReader handler;
        private CheckTaskApi decryptor;

        private Builder() {
        }

        public Builder setConfig(TaskExecutor val) {
            executor = val;
            return this;
        }

        public Builder setDecryptor(CheckTaskApi val) {
            decryptor = val;
            return this;
        }

        /**
         * setDecryptor must be called first: with no decryptor, ret.decryptor is null and build
         * throws NullPointerException before returning.
         */
        public DecryptUseCase build() {
            DecryptUseCase ret = new DecryptUseCase(this);
            ret.decryptor.onResult(ret);
            return ret;
        }
    }
}
