/*
 * Context that carries the shared executor, APDU marker, registry, Mirovel API and card key reader
 * for the OTP key import use case. Building it hands the context to that use case through
 * onResult.
 */
package galvivex;

public class ImportOtpKeyContext extends CissContext {
    public ImportOtpKeyCissUseCaseContract importKeyUseCase;

    private ImportOtpKeyContext(ImportOtpKeyContextBuilder builder) {
        executor = builder.executor;
        apduMarker = builder.apduMarker;
        repo = builder.registry;
        mirovel = builder.mirovel;
        keyService = builder.keyService;
        importKeyUseCase = builder.importKeyUseCase;
    }

    /**
     * Seeds the builder from the registry's codec, repository, self reference, engine and handler,
     * leaving only the use case to be supplied.
     */
    public static ImportOtpKeyContextBuilder builderFrom(ComponentRegistry module) {
        ImportOtpKeyContextBuilder builder = new ImportOtpKeyContextBuilder();
        builder.executor = module.getCodec();
        builder.apduMarker = module.getRepository();
        builder.registry = module.self();
        builder.mirovel = module.getEngine();
        builder.keyService = module.getHandler();
        return builder;
    }

    public static final class ImportOtpKeyContextBuilder {
        private TaskExecutor executor;
        private ApduMarker apduMarker;
        private ComponentRegistry registry;
        private MirovelApi mirovel;
        private CardKeyReader keyService;
        private ImportOtpKeyCissUseCaseContract importKeyUseCase;

        private ImportOtpKeyContextBuilder() {
        }

        public ImportOtpKeyContextBuilder withImportKeyUseCase(ImportOtpKeyCissUseCaseContract importKeyUseCase) {
            this.importKeyUseCase = importKeyUseCase;
            return this;
        }


        /**
         * withImportKeyUseCase must be called first; build calls onResult on it right away, and a
         * null use case throws NullPointerException.
         */
        public ImportOtpKeyContext build() {
            ImportOtpKeyContext context = new ImportOtpKeyContext(this);
            context.importKeyUseCase.onResult(context);
            return context;
        }
    }
}
