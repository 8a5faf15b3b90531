/*
 * Builds a CissContext from a ComponentRegistry's codec, repository, engine and handler and from
 * the registry itself, with an EleStampContract as its callback. The Builder starts from the
 * registry's values, and setKey can swap in another TaskExecutor. build passes the finished
 * command to the callback's onResult before returning it.
 */
package galvivex;

public final class CissCommand extends CissContext {

    public EleStampContract callback;

    private CissCommand() {
    }

    private CissCommand(Builder builder) {
        this.executor = builder.key;
        this.apduMarker = builder.apduMarker;
        this.repo = builder.repo;
        this.mirovel = builder.mirovel;
        this.keyService = builder.keyService;
        this.callback = builder.callback;
    }

    public static Builder builder(ComponentRegistry registry) {
        Builder builder = new Builder();
        // getCodec feeds the executor, getRepository feeds apduMarker, self feeds repo, getEngine
        // feeds mirovel and getHandler feeds keyService, which is the same mapping CardTypeSession
        // uses.
        builder.key = registry.getCodec();
        builder.apduMarker = registry.getRepository();
        builder.repo = registry.self();
        builder.mirovel = registry.getEngine();
        builder.keyService = registry.getHandler();
        return builder;
    }

    public static final class Builder {

        private TaskExecutor key;
        private ApduMarker apduMarker;
        private ComponentRegistry repo;
        private MirovelApi mirovel;
        private CardKeyReader keyService;
        private EleStampContract callback;

        private Builder() {
        }

        public Builder setCallback(EleStampContract callback) {
            this.callback = callback;
            return this;
        }


        public Builder setKey(TaskExecutor key) {
            this.key = key;
            return this;
        }

        public CissCommand build() {
            CissCommand cissCommand = new CissCommand(this);
            // A Builder without a callback fails here with a NullPointerException, and no command
            // is returned.
            cissCommand.callback.onResult(cissCommand);
            return cissCommand;
        }

    }
}
