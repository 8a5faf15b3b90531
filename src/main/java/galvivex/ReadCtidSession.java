/*
 * Builds a CissContext for a KeyDecryptor. builderFrom copies the registry's codec, repository,
 * self reference, engine and handler. build creates the session and immediately passes it to the
 * handler's onResult. setHandler must be called before build, because a null handler throws
 * NullPointerException there.
 */
package galvivex;

/**
 * Runs the CTID file read (KeyDecryptor) on the given card channel, with the registry's components.
 */
public class ReadCtidSession extends CissContext {
    public KeyDecryptor handler;

    private ReadCtidSession(Builder builder) {
        executor = builder.channel;
        apduMarker = builder.repository;
        repo = builder.registry;
        mirovel = builder.api;
        keyService = builder.keyReader;
        handler = builder.handler;
    }

    public static Builder builderFrom(ComponentRegistry registry) {
        Builder builder = new Builder();
        // The codec is only the starting executor: setChannel overrides it, and the last value set
        // before build is the one used.
        builder.channel = registry.getCodec();
        builder.repository = registry.getRepository();
        builder.registry = registry.self();
        builder.api = registry.getEngine();
        builder.keyReader = registry.getHandler();
        return builder;
    }

    public static final class Builder {
        private TaskExecutor channel;
        private ApduMarker repository;
        private ComponentRegistry registry;
        private MirovelApi api;
        private CardKeyReader keyReader;
        private KeyDecryptor handler;

        private Builder() {
        }

        public Builder setChannel(TaskExecutor val) {
            channel = val;
            return this;
        }

        public Builder setHandler(KeyDecryptor val) {
            handler = val;
            return this;
        }

        public ReadCtidSession build() {
            ReadCtidSession useCase = new ReadCtidSession(this);
            useCase.handler.onResult(useCase);
            return useCase;
        }
    }
}
