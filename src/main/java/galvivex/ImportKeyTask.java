/*
 * Builds a CissContext from a ComponentRegistry with an OtpUseCase as its callback. Unlike
 * CardTypeSession and CissCommand, this Builder has no setter that replaces the executor. The
 * callback is stored through the public setCallback, and build passes the new task to the
 * callback's onResult before returning it.
 */
package galvivex;

public class ImportKeyTask extends CissContext {
    public OtpUseCase callback;

    private ImportKeyTask(Builder builder) {
        this.executor = builder.executor;
        this.apduMarker = builder.apduMarker;
        this.repo = builder.repo;
        this.mirovel = builder.mirovel;
        this.keyService = builder.keyService;

        this.setCallback(builder.callback);
    }

    /**
     * The executor always comes from registry.getCodec(), because this Builder has no setter for it.
     */
    public static Builder builder(ComponentRegistry registry) {
        Builder builder = new Builder();
        builder.executor = registry.getCodec();
        builder.apduMarker = registry.getRepository();
        builder.repo = registry.self();
        builder.mirovel = registry.getEngine();
        builder.keyService = registry.getHandler();
        return builder;
    }

    /**
     * Public, so the callback can be replaced after build. Setting it here does not trigger
     * onResult the way build does.
     */
    public void setCallback(OtpUseCase callback) {
        this.callback = callback;
    }

    public static final class Builder {
        private TaskExecutor executor;
        private ApduMarker apduMarker;
        private ComponentRegistry repo;
        private MirovelApi mirovel;
        private CardKeyReader keyService;
        private OtpUseCase callback;

        private Builder() {
        }

        public Builder setCallback(OtpUseCase callback) {
            this.callback = callback;
            return this;
        }


        public ImportKeyTask build() {
            ImportKeyTask importKeyTask = new ImportKeyTask(this);
            // A Builder whose setCallback was never called throws NullPointerException here.
            importKeyTask.callback.onResult(importKeyTask);

            return importKeyTask;
        }

    }
}
