/*
 * Carries the components a certificate fetch needs, taken from a ComponentRegistry, and hands
 * itself to a CertFetcher as soon as it is built. fromParams fills executor, APDU marker,
 * registry, engine and key reader. setProcessor must supply the fetcher, since build calls
 * processor.onResult on the new task before returning it.
 */
package galvivex;

public final class CertTask extends CissContext {

    public CertFetcher processor;


    private CertTask() {
    }

    private CertTask(CertTaskBuilder builder) {
        this.executor = builder.executor;
        this.apduMarker = builder.apduMarker;
        this.repo = builder.componentRegistry;
        this.mirovel = builder.engine;
        this.keyService = builder.handler;
        this.processor = builder.processor;
    }

    public static CertTaskBuilder fromParams(ComponentRegistry reg) {
        CertTaskBuilder builder = new CertTaskBuilder();
        // The executor comes from reg.getCodec() and the apduMarker from reg.getRepository().
        builder.executor = reg.getCodec();
        builder.apduMarker = reg.getRepository();
        builder.componentRegistry = reg.self();
        builder.engine = reg.getEngine();
        builder.handler = reg.getHandler();
        return builder;
    }

    public static final class CertTaskBuilder {
        private TaskExecutor executor;
        private ApduMarker apduMarker;
        private ComponentRegistry componentRegistry;
        private MirovelApi engine;
        private CardKeyReader handler;
        private CertFetcher processor;

        private CertTaskBuilder() {
        }

        public CertTaskBuilder setProcessor(CertFetcher processor) {
            this.processor = processor;
            return this;
        }

        public CertTask build() {
            CertTask certTask = new CertTask(this);
            certTask.processor.onResult(certTask);
            return certTask;
        }
    }
}
