/*
 * Bundles the executor, APDU marker, registry, API handle and card key reader that a PIN-reset
 * check works with, copying them from a ComponentRegistry through a builder. fromSession fills
 * every builder field except the callback, so setCallback must supply a CertValidator before
 * build. build hands the finished session to that callback's onResult before returning it.
 */
package galvivex;

public class ApplyResetUKeyPinSession extends CissContext {
    public CertValidator callback;

    private ApplyResetUKeyPinSession(Builder builder) {
        executor = builder.executor;
        apduMarker = builder.apduMarker;
        repo = builder.registry;
        mirovel = builder.mirovelApi;
        keyService = builder.keyService;
        setCallback(builder.callback);
    }

    public static Builder fromSession(ComponentRegistry session) {
        Builder builder = new Builder();
        builder.executor = session.getCodec();
        builder.apduMarker = session.getRepository();
        builder.registry = session.self();
        builder.mirovelApi = session.getEngine();
        builder.keyService = session.getHandler();
        return builder;
    }

    public void setCallback(CertValidator callback) {
        this.callback = callback;
    }

    public static final class Builder {
        private TaskExecutor executor;
        private ApduMarker apduMarker;
        private ComponentRegistry registry;
        private MirovelApi mirovelApi;
        private CardKeyReader keyService;
        private CertValidator callback;

        private Builder() {
        }

        public Builder setCallback(CertValidator callback) {
            this.callback = callback;
            return this;
        }

        public ApplyResetUKeyPinSession build() {
            ApplyResetUKeyPinSession useCase = new ApplyResetUKeyPinSession(this);
            // The new session is passed to its callback here, so building with no callback set
            // throws NullPointerException.
            useCase.callback.onResult(useCase);
            return useCase;
        }
    }
}
