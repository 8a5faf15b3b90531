/*
 * Context for a PIN reset through a ResetPinTaskContract. builderFrom copies the registry's codec,
 * repository, self reference, engine and handler. withExecutor replaces the codec, and withSession
 * sets the task. build constructs the context and passes it to the task's onResult, which throws
 * NullPointerException if withSession was never called.
 */
package galvivex;

public class ResetPinSession extends CissContext {

    public ResetPinTaskContract session;

    private ResetPinSession(Builder builder) {
      this.executor = builder.executor;
      this.apduMarker = builder.transport;
      this.repo = builder.source;
      this.mirovel = builder.config;
      this.keyService = builder.store;
      // setSession only stores the task, and it is build, not this constructor, that calls
      // onResult.
      this.setSession(builder.session);
    }

    public static Builder builderFrom(ComponentRegistry componentRegistry) {
        Builder builder = new Builder();
        builder.executor = componentRegistry.getCodec();
        builder.transport = componentRegistry.getRepository();
        builder.source = componentRegistry.self();
        builder.config = componentRegistry.getEngine();
        builder.store = componentRegistry.getHandler();
        return builder;
    }

    public static final class Builder {
        private TaskExecutor executor;
        private ApduMarker transport;
        private ComponentRegistry source;
        private MirovelApi config;
        private CardKeyReader store;
        private ResetPinTaskContract session;

        private Builder() {
        }

        public Builder withExecutor(TaskExecutor executor) {
            this.executor = executor;
            return this;
        }

        public Builder withSession(ResetPinTaskContract secureSession) {
            this.session = secureSession;
            return this;
        }

        public ResetPinSession build() {
            ResetPinSession task = new ResetPinSession(this);
            task.session.onResult(task);
            return task;
        }
    }

    /**
     * A context made this way has no components and no task until setSession is called, and
     * nothing calls onResult for it.
     */
    public ResetPinSession() {

    }

    public void setSession(ResetPinTaskContract session) {
        this.session = session;
    }
}
