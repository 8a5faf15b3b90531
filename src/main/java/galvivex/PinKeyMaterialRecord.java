/*
 * Context record that bundles an executor, an APDU marker, a registry, a MirovelApi, a card key
 * reader and a BooleanTaskB. builderFrom fills a builder from a ComponentRegistry. The caller sets
 * the task with setTask, and may replace the executor, before calling build(). build() constructs
 * the record and delivers it to the task through onResult before returning it.
 */
package galvivex;

public final class PinKeyMaterialRecord extends CissContext {
    public BooleanTaskB task;

    private PinKeyMaterialRecord() {
    }

    private PinKeyMaterialRecord(PinKeyMaterialRecordBuilder builder) {
        this.executor = builder.executor;
        this.apduMarker = builder.apduMarker;
        this.repo = builder.registry;
        this.mirovel = builder.mirovelApi;
        this.keyService = builder.cardKeyReader;
        this.task = builder.task;
    }

    public static PinKeyMaterialRecordBuilder builderFrom(ComponentRegistry repo) {
        PinKeyMaterialRecordBuilder pinKeyMaterialRecordBuilder = new PinKeyMaterialRecordBuilder();
        // The codec becomes the executor, the repository the APDU marker, self() the registry, the
        // engine the API and the handler the card key reader.
        pinKeyMaterialRecordBuilder.executor = repo.getCodec();
        pinKeyMaterialRecordBuilder.apduMarker = repo.getRepository();
        pinKeyMaterialRecordBuilder.registry = repo.self();
        pinKeyMaterialRecordBuilder.mirovelApi = repo.getEngine();
        pinKeyMaterialRecordBuilder.cardKeyReader = repo.getHandler();
        return pinKeyMaterialRecordBuilder;
    }

    public static final class PinKeyMaterialRecordBuilder {
        private TaskExecutor executor;
        private ApduMarker apduMarker;
        private ComponentRegistry registry;
        private MirovelApi mirovelApi;
        private CardKeyReader cardKeyReader;
        private BooleanTaskB task;

        private PinKeyMaterialRecordBuilder() {
        }

        public PinKeyMaterialRecordBuilder setTask(BooleanTaskB task) {
            this.task = task;
            return this;
        }

        /**
         * Overrides the codec that builderFrom copied into the executor slot.
         */
        public PinKeyMaterialRecordBuilder setExecutor(TaskExecutor executor) {
            this.executor = executor;
            return this;
        }

        public PinKeyMaterialRecord build() {
            PinKeyMaterialRecord pinKeyMaterialRecord = new PinKeyMaterialRecord(this);
            // The task sees the record before the caller does; build() throws NullPointerException
            // when setTask was never called.
            pinKeyMaterialRecord.task.onResult(pinKeyMaterialRecord);
            return pinKeyMaterialRecord;
        }
    }
}
