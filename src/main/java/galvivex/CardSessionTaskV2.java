package galvivex;

/**
 * Task for OtpKeyQueryUseCase, wired from a ComponentRegistry; the public constructor leaves
 * fields unset.
 */
public class CardSessionTaskV2 extends CissContext {
    public OtpKeyQueryUseCase callback;

    public CardSessionTaskV2() {
    }

    private CardSessionTaskV2(CardSessionTaskV2Builder builder) {
        this.executor = builder.connection;
        this.apduMarker = builder.apduMarker;
        this.repo = builder.registry;
        this.mirovel = builder.api;
        this.keyService = builder.keyReader;
        this.setCallback(builder.callback);
    }

    /**
     * The builder has no connection setter, so the connection always comes from the session's
     * codec.
     */
    public static CardSessionTaskV2Builder fromRegistry(ComponentRegistry session) {
        CardSessionTaskV2Builder builder = new CardSessionTaskV2Builder();
        builder.connection = session.getCodec();
        builder.apduMarker = session.getRepository();
        builder.registry = session.self();
        builder.api = session.getEngine();
        builder.keyReader = session.getHandler();
        return builder;
    }

    public void setCallback(OtpKeyQueryUseCase callback) {
        this.callback = callback;
    }

    public static final class CardSessionTaskV2Builder {
        private TaskExecutor connection;
        private ApduMarker apduMarker;
        private ComponentRegistry registry;
        private MirovelApi api;
        private CardKeyReader keyReader;
        private OtpKeyQueryUseCase callback;

        private CardSessionTaskV2Builder() {
        }

        public CardSessionTaskV2Builder setCallback(OtpKeyQueryUseCase val) {
            this.callback = val;
            return this;
        }

        public CardSessionTaskV2 build() {
            CardSessionTaskV2 t = new CardSessionTaskV2(this);
            // Attaches after construction; a null callback throws NullPointerException.
            t.callback.onResult(t);
            return t;
        }
    }
}
