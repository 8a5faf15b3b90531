/*
 * Gathers the executor, APDU marker, registry, API handle and key reader from a ComponentRegistry
 * into a log-upload session, through a builder. An UploadLogTaskContract must be set before build,
 * because build hands the new session to that callback's onResult and throws NullPointerException
 * when none is set.
 */
package galvivex;

public class UploadLogSession extends CissContext {
    public UploadLogTaskContract callback;

    /**
     * The public no-arg constructor leaves every field at its default, the callback included,
     * unlike the builder path.
     */
    public UploadLogSession() {
    }

    private UploadLogSession(Builder builder) {
        executor = builder.executor;
        apduMarker = builder.apduMarker;
        repo = builder.registry;
        mirovel = builder.mirovelApi;
        keyService = builder.keyService;
        setCallback(builder.callback);
    }

    public static Builder fromSession(ComponentRegistry session) {
        // The callback is not taken from the registry; it must be set on the returned builder.
        Builder builder = new UploadLogSession.Builder();
        builder.executor = session.getCodec();
        builder.apduMarker = session.getRepository();
        builder.registry = session.self();
        builder.mirovelApi = session.getEngine();
        builder.keyService = session.getHandler();
        return builder;
    }

    public void setCallback(UploadLogTaskContract callback) {
        this.callback = callback;
    }

    public static final class Builder {
        private TaskExecutor executor;
        private ApduMarker apduMarker;
        private ComponentRegistry registry;
        private MirovelApi mirovelApi;
        private CardKeyReader keyService;
        private UploadLogTaskContract callback;

        private Builder() {
        }

        public Builder setCallback(UploadLogTaskContract callback) {
            this.callback = callback;
            return this;
        }

        public UploadLogSession build() {
            UploadLogSession param = new UploadLogSession(this);
            param.callback.onResult(param);
            return param;
        }
    }


}
