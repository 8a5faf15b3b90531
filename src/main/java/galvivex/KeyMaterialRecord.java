/*
 * Context record that bundles an executor, an APDU marker, a registry, a MirovelApi, a card key
 * reader and a BooleanTaskA. builderFrom copies five dependencies from a ComponentRegistry into a
 * fresh builder. The caller then adds the task with setTask and may replace the executor. build()
 * constructs the record and passes it straight to the task before returning it.
 */
package galvivex;

public final class KeyMaterialRecord extends CissContext {
    public BooleanTaskA task;

    private KeyMaterialRecord() {
    }

    private KeyMaterialRecord(KeyMaterialRecordBuilder builder) {
        this.executor = builder.executor;
        this.apduMarker = builder.apduMarker;
        this.repo = builder.registry;
        this.mirovel = builder.mirovelApi;
        this.keyService = builder.cardKeyReader;
        this.task = builder.task;
    }

    public static KeyMaterialRecordBuilder builderFrom(ComponentRegistry repo) {
        KeyMaterialRecordBuilder keyMaterialRecordBuilder = new KeyMaterialRecordBuilder();
        // The getter names do not match the field names: the codec becomes the executor, the
        // repository the APDU marker, self() the registry, the engine the API and the handler the
        // key reader.
        keyMaterialRecordBuilder.executor = repo.getCodec();
        keyMaterialRecordBuilder.apduMarker = repo.getRepository();
        keyMaterialRecordBuilder.registry = repo.self();
        keyMaterialRecordBuilder.mirovelApi = repo.getEngine();
        keyMaterialRecordBuilder.cardKeyReader = repo.getHandler();
        return keyMaterialRecordBuilder;
    }

    public static final class KeyMaterialRecordBuilder {
        private TaskExecutor executor;
        private ApduMarker apduMarker;
        private ComponentRegistry registry;
        private MirovelApi mirovelApi;
        private CardKeyReader cardKeyReader;
        private BooleanTaskA task;

        private KeyMaterialRecordBuilder() {
        }

        public KeyMaterialRecordBuilder setTask(BooleanTaskA task) {
            this.task = task;
            return this;
        }

        /**
         * Replaces the codec that builderFrom copied as the executor.
         */
        public KeyMaterialRecordBuilder setExecutor(TaskExecutor executor) {
            this.executor = executor;
            return this;
        }

        public KeyMaterialRecord build() {
            KeyMaterialRecord keyMaterialRecord = new KeyMaterialRecord(this);
            // The task receives the record before build returns, so setTask must be called first;
            // a null task throws NullPointerException here.
            keyMaterialRecord.task.onResult(keyMaterialRecord);
            return keyMaterialRecord;
        }
    }
}
