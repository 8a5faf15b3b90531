package galvivex;

public class ImportOtpKeyContext extends CissContext {
    public VerifyUseCaseContract importKeyUseCase;

    /**
     * Reachable only through the builder, so every instance comes from builderFrom.
     */
    private ImportOtpKeyContext(ImportOtpKeyContextBuilder builder) {
        executor = builder.secureKey;
        apduMarker = builder.observer;
        repo = builder.source;
        mirovel = builder.config;
        keyService = builder.handle;
        importKeyUseCase = builder.importKeyUseCase;
    }

    /**
     * Seeds the builder from the module's components; the import use case must be added with
     * withImportKeyUseCase.
     */
    public static ImportOtpKeyContextBuilder builderFrom(CissModule module) {
        ImportOtpKeyContextBuilder builder = new ImportOtpKeyContextBuilder();
        builder.secureKey = module.getHandler();
        builder.observer = module.getRepository();
        builder.source = module.getEngine();
        builder.config = module.getListener();
        builder.handle = module.getStore();
        return builder;
    }

    public static final class ImportOtpKeyContextBuilder {
        private TaskExecutor secureKey;
        private ApduMarker observer;
        private CissModule source;
        private MirovelApi config;
        private CissCommand handle;
        private VerifyUseCaseContract importKeyUseCase;

        private ImportOtpKeyContextBuilder() {
        }

        public ImportOtpKeyContextBuilder withImportKeyUseCase(VerifyUseCaseContract importKeyUseCase) {
            this.importKeyUseCase = importKeyUseCase;
            return this;
        }


        /**
         * importKeyUseCase is bound to the new context, so build throws NullPointerException if it
         * was never set.
         */
        public ImportOtpKeyContext build() {
            ImportOtpKeyContext context = new ImportOtpKeyContext(this);
            context.importKeyUseCase.onResult(context);
            return context;
        }
    }
}
