/*
 * Holds connection settings and joins a name with a path or a host according to a mode. Instances
 * are built only through the Builder, whose setters each return the builder for chaining; unset
 * fields keep the Java defaults of 0 or null. Only mode, path, host and name affect composePath.
 * Priority, prefix and timeout are only stored as public fields.
 */
package galvivex;

import tech.mirovel.dove.util.StringAppend;

/**
 * 路径拼装器
 */
public class PathComposer {

    public int mode;
    public int priority;
    public String prefix;
    public String host;
    public String path;
    public String name;
    public int timeout;

    private PathComposer(Builder builder) {
        mode = builder.mode;
        priority = builder.priority;
        prefix = builder.prefix;
        host = builder.host;
        path = builder.path;
        name = builder.name;
        timeout = builder.timeout;
    }

    /**
     * Creates a builder for this class.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * 路径拼装：模式3拼接path，模式4拼接host，其余只返回name
     */
    public String composePath() {
        // Example: mode 3 with path "a/" and name "b" returns StringAppend.joinDirect("a/", "b").
        // Mode 0, the default when setMode is never called, returns name unchanged, which may be
        // null.
        if (this.mode == 3) {
            return StringAppend.joinDirect(this.path, this.name);
        } else if (this.mode == 4) {
            return StringAppend.joinDirect(this.host, this.name);
        } else {
            return this.name;
        }
    }

    /**
     * Builder for {@link PathComposer}.
     */
    public static final class Builder {
        private int mode;
        private int priority;
        private String prefix;
        private String host;
        private String path;
        private String name;
        private int timeout;

        private Builder() {
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public PathComposer build() {
            return new PathComposer(this);
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setPrefix(String prefix) {
            this.prefix = prefix;
            return this;
        }
    }
}
