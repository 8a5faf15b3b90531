/*
 * Context for reading a certificate through a ReadCerTaskContract. fromSession copies the
 * registry's codec, repository, self reference, engine and handler, and setConfig can replace the
 * executor. build constructs the session and passes it to the callback's onResult. setCallback
 * must therefore run before build, or build throws NullPointerException.
 */
package galvivex;

public class ReadCerSession extends CissContext {

    public ReadCerTaskContract callback;

    /**
     * This public constructor leaves callback null and copies no registry components.
     */
    public ReadCerSession() {
    }

    private ReadCerSession(Builder builder) {
        executor = builder.config;
        apduMarker = builder.repository;
        repo = builder.registry;
        mirovel = builder.engine;
        keyService = builder.handler;
        setCallback(builder.callback);
    }

    public static Builder fromSession(ComponentRegistry session) {
        Builder builder = new Builder();
        builder.config = session.getCodec();
        builder.repository = session.getRepository();
        builder.registry = session.self();
        builder.engine = session.getEngine();
        builder.handler = session.getHandler();
        return builder;
    }

    /**
     * Replacing the callback here after build does not call onResult on the new callback.
     */
    public void setCallback(ReadCerTaskContract callback) {
        this.callback = callback;
    }

    public static final class Builder {

        private TaskExecutor config;
        private ApduMarker repository;
        private ComponentRegistry registry;
        private MirovelApi engine;
        private CardKeyReader handler;
        private ReadCerTaskContract callback;

        private Builder() {
        }

        public Builder setConfig(TaskExecutor val) {
            config = val;
            return this;
        }

        public Builder setCallback(ReadCerTaskContract val) {
            callback = val;
            return this;
        }

        public ReadCerSession build() {
            ReadCerSession ret = new ReadCerSession(this);
            ret.callback.onResult(ret);
            return ret;
        }
    }
}
