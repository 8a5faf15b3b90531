/*
 * Bundles a SessionContext2, its executor and its transport with a StringTaskApi listener that
 * receives the finished task. fromSession copies these three session values into a builder, and
 * setListener must be called before build.
 */
package galvivex;

/**
 * build() runs the listener immediately. This builder never sets miroVelLiteService, so
 * cachedDependencies stays null.
 */
public class SecChannelTask extends ComponentHolder {

    public StringTaskApi listener;

    private SecChannelTask() {
    }

    private SecChannelTask(SecChannelTaskBuilder builder) {
        this.component = builder.session;
        this.executor = builder.executor;
        this.apduMarker = builder.apduMarker;
        this.cachedDependencies = builder.miroVelLiteService;
        this.listener=builder.listener;
    }

    /**
     * Unlike CardTask.fromSession, only the session, executor and transport are copied; channel,
     * PIN manager and card handler are not.
     */
    public static SecChannelTaskBuilder fromSession(SessionContext2 sessionContext) {
        SecChannelTaskBuilder builder = new SecChannelTaskBuilder();
        builder.session = sessionContext.asSelf();
        builder.executor = sessionContext.getExecutor();
        builder.apduMarker = sessionContext.getTransport();
        return builder;

    }


    public static final class SecChannelTaskBuilder {
        private TaskExecutor executor;
        private ApduMarker apduMarker;
        private MiroVelLiteService miroVelLiteService;
        private SessionContext2 session;
        private StringTaskApi listener;

        private SecChannelTaskBuilder() {

        }

        public SecChannelTaskBuilder setListener(StringTaskApi listener) {
            this.listener = listener;
            return this;
        }

        public SecChannelTask build() {
            SecChannelTask channelTransmitTask = new SecChannelTask(this);
            // listener is used without a check, so build throws NullPointerException if
            // setListener was skipped.
            channelTransmitTask.listener.onResult(channelTransmitTask);
            return channelTransmitTask;
        }
    }
}
