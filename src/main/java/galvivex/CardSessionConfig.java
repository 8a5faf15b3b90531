/*
 * Builds a session configuration from an existing SessionContext2 and hands the finished object to
 * a callback before returning it. fromSource is the only way to get a builder. It copies the
 * source's self reference, executor, transport and channel. The caller must then call setCallback
 * before build, because build calls the callback directly.
 */
package galvivex;

final public class CardSessionConfig extends ComponentHolder {
    public CardOperations reader;
    public VoidUseCaseApi callback;

    private CardSessionConfig() {
    }

    private CardSessionConfig(CardSessionConfigBuilder builder) {
        this.component = builder.sessionContext;
        this.executor = builder.taskExecutor;
        this.apduMarker = builder.apduMarker;
        this.cachedDependencies = builder.dependencies;
        this.reader = builder.reader;
        this.callback = builder.callback;
    }

    /**
     * Mapping: asSelf becomes component, getExecutor becomes executor, getTransport becomes
     * apduMarker, and getChannel becomes reader.
     */
    public static CardSessionConfigBuilder fromSource(SessionContext2 source) {
        CardSessionConfigBuilder builder = new CardSessionConfigBuilder();
        builder.sessionContext = source.asSelf();
        builder.taskExecutor = source.getExecutor();
        builder.apduMarker = source.getTransport();
        builder.reader = source.getChannel();
        return builder;
    }

    public static final class CardSessionConfigBuilder {
        private MiroVelLiteService dependencies;
        private SessionContext2 sessionContext;
        private TaskExecutor taskExecutor;
        private ApduMarker apduMarker;
        private CardOperations reader;
        private VoidUseCaseApi callback;

        private CardSessionConfigBuilder() {
        }

        public CardSessionConfigBuilder setCallback(VoidUseCaseApi val) {
            this.callback = val;
            return this;
        }

        public CardSessionConfig build() {
            CardSessionConfig s = new CardSessionConfig(this);
            // The callback receives the fully built config synchronously, before the caller gets
            // it back.
            s.callback.onResult(s);
            return s;
        }
    }
}
