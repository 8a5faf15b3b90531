package galvivex;

public class ImportOtpKeyContext extends CissContext {
    public ImportOtpKeyCissUseCaseContract importKeyUseCase;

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
    public static ImportOtpKeyContextBuilder builderFrom(ComponentRegistry module) {
        ImportOtpKeyContextBuilder builder = new ImportOtpKeyContextBuilder();
        builder.secureKey = module.getCodec();
        builder.observer = module.getRepository();
        builder.source = module.self();
        builder.config = module.getEngine();
        builder.handle = module.getHandler();
        return builder;
    }

    public static final class ImportOtpKeyContextBuilder {
        private TaskExecutor secureKey;
        private ApduMarker observer;
        private ComponentRegistry source;
        private MirovelApi config;
        private CardKeyReader handle;
        private ImportOtpKeyCissUseCaseContract importKeyUseCase;

        private ImportOtpKeyContextBuilder() {
        }

        public ImportOtpKeyContextBuilder withImportKeyUseCase(ImportOtpKeyCissUseCaseContract importKeyUseCase) {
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
