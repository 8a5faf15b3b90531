/*
 * Bundles the collaborators of a use-case run, copied from a SessionContext2 through Builder, into
 * one ComponentHolder subclass. builderFrom fills the builder from the source, setExecutor adds a
 * CissExecutor, and build constructs the task and then reports it to that executor.
 */
package galvivex;

public class UseCaseTask extends ComponentHolder {

    /**
     * 关联线程池
     */
    public CissExecutor executor;
    /**
     * 关联的扩展2
     */
    public CardOperations loader;

    /**
     * 关联的扩展3
     */
    public SecureApduChannel digestProvider;
    /**
     * 卡片handler
     */
    public CacheMarker reportSink;

    /**
     * The inherited executor receives the TaskExecutor from the source, while this class's own
     * executor field holds the CissExecutor. The two fields share a name but hold different
     * objects.
     */
    public UseCaseTask(Builder builder) {
        super();
        component = builder.source;
        super.executor = builder.settings;
        apduMarker = builder.extras;
        cachedDependencies = builder.context;
        executor = builder.executor;
        loader = builder.certificateLoader;
        digestProvider = builder.digestProvider;
        reportSink = builder.reportSink;
    }

    public static final class Builder {
        private SessionContext2 source;
        private TaskExecutor settings;
        private ApduMarker extras;
        private MiroVelLiteService context;
        private CissExecutor executor;
        private CardOperations certificateLoader;
        private SecureApduChannel digestProvider;
        private CacheMarker reportSink;

        private Builder() {
        }

        public Builder setExecutor(CissExecutor val) {
            executor = val;
            return this;
        }

        /**
         * build calls onResult on the CissExecutor, so setExecutor must be called with a non-null
         * value before build.
         */
        public UseCaseTask build() {
            UseCaseTask task = new UseCaseTask(this);
            task.executor.onResult(task);
            return task;
        }

    }

    /**
     * Copies the executor, transport, channel, PIN manager and card handler from the source, and
     * stores source.asSelf() as the component. The builder's context field is not filled here.
     */
    public static Builder builderFrom(SessionContext2 source) {
        Builder builder = new Builder();
        builder.source = source.asSelf();
        builder.settings = source.getExecutor();
        builder.extras = source.getTransport();
        builder.certificateLoader = source.getChannel();
        builder.digestProvider = source.getPinManager();
        builder.reportSink = source.getCardHandler();
        return builder;
    }
}
