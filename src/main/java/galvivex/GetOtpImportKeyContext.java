/*
 * Makes a GetOtpImportKeyContext whose card parts come from a ComponentRegistry and delivers it to
 * an OtpKeyQueryUseCase. fromRegistry copies the registry's codec, repository, self, engine and
 * handler into a builder, setCallback names the receiver, and build constructs the context and
 * calls the callback's onResult with it before returning.
 */
package galvivex;

/**
 * Task for OtpKeyQueryUseCase, wired from a ComponentRegistry; the public constructor leaves
 * fields unset.
 */
public class GetOtpImportKeyContext extends CissContext {
    public OtpKeyQueryUseCase callback;

    public GetOtpImportKeyContext() {
    }

    /**
     * Builder names map onto CissContext fields: registry to repo, api to mirovel, keyReader to
     * keyService.
     */
    private GetOtpImportKeyContext(GetOtpImportKeyContextBuilder builder) {
        this.executor = builder.executor;
        this.apduMarker = builder.apduMarker;
        this.repo = builder.registry;
        this.mirovel = builder.api;
        this.keyService = builder.keyReader;
        this.setCallback(builder.callback);
    }

    /**
     * The builder has no executor setter, so the executor always comes from the session's
     * codec.
     */
    public static GetOtpImportKeyContextBuilder fromRegistry(ComponentRegistry session) {
        GetOtpImportKeyContextBuilder builder = new GetOtpImportKeyContextBuilder();
        builder.executor = session.getCodec();
        builder.apduMarker = session.getRepository();
        builder.registry = session.self();
        builder.api = session.getEngine();
        builder.keyReader = session.getHandler();
        return builder;
    }

    /**
     * Replaces the receiver on an existing context without calling its onResult.
     */
    public void setCallback(OtpKeyQueryUseCase callback) {
        this.callback = callback;
    }

    /**
     * Each fromRegistry call returns a fresh builder, so builders are not shared between contexts.
     */
    public static final class GetOtpImportKeyContextBuilder {
        private TaskExecutor executor;
        private ApduMarker apduMarker;
        private ComponentRegistry registry;
        private MirovelApi api;
        private CardKeyReader keyReader;
        private OtpKeyQueryUseCase callback;

        private GetOtpImportKeyContextBuilder() {
        }

        public GetOtpImportKeyContextBuilder setCallback(OtpKeyQueryUseCase val) {
            this.callback = val;
            return this;
        }

        public GetOtpImportKeyContext build() {
            GetOtpImportKeyContext t = new GetOtpImportKeyContext(this);
            // Attaches after construction; a null callback throws NullPointerException.
            t.callback.onResult(t);
            return t;
        }
    }
}
