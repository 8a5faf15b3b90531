/*
 * Bundles the registry, engine, handler, codec and repository of a ComponentRegistry into
 * CissContext fields. It pairs them with a WriteCtidDetailUseCaseContract dispatcher that receives
 * the finished session. The calls go fromRegistry, then an optional setCodec, then setDispatcher,
 * then build.
 */
package galvivex;

public class WriteCtidDetailSession extends CissContext {
    public WriteCtidDetailUseCaseContract dispatcher;

    private WriteCtidDetailSession(TransportSessionBuilder builder) {
        repo = builder.registry;
        mirovel = builder.engine;
        keyService = builder.handler;
        dispatcher = builder.dispatcher;
        executor = builder.codec;
        apduMarker = builder.repository;
    }

    public static TransportSessionBuilder fromRegistry(ComponentRegistry source) {
        TransportSessionBuilder builder = new TransportSessionBuilder();
        builder.registry = source.self();
        builder.engine = source.getEngine();
        builder.handler = source.getHandler();
        builder.codec = source.getCodec();
        builder.repository = source.getRepository();
        return builder;
    }


    public static final class TransportSessionBuilder {
        private ComponentRegistry registry;
        private MirovelApi engine;
        private CardKeyReader handler;
        private WriteCtidDetailUseCaseContract dispatcher;
        private TaskExecutor codec;
        private ApduMarker repository;

        private TransportSessionBuilder() {
        }

        /**
         * Replaces the executor that fromRegistry took from getCodec; the builder is only
         * available from fromRegistry, so this always overrides that value.
         */
        public TransportSessionBuilder setCodec(TaskExecutor codec) {
            this.codec = codec;
            return this;
        }

        public TransportSessionBuilder setDispatcher(WriteCtidDetailUseCaseContract dispatcher) {
            this.dispatcher = dispatcher;
            return this;
        }

        public WriteCtidDetailSession build() {
            WriteCtidDetailSession newObj = new WriteCtidDetailSession(this);
            // Without setDispatcher this throws NullPointerException; the dispatcher gets the
            // session before build returns.
            newObj.dispatcher.onResult(newObj);
            return newObj;
        }
    }
}
