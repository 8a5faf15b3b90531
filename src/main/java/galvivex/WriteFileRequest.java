/*
 * Carries a context, a progress listener and raw bytes for a file write. The builder collects the
 * values, and the private constructor copies them across through setters.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;

public class WriteFileRequest extends ContextAwareCheckable {
    /**
     * Only the array reference is stored, both here and in the builder, so later changes the
     * caller makes to the array show through.
     */
    public byte[] content;

    private WriteFileRequest(WriteFileRequestBuilder builder) {
        setContext(builder.context);
        setProgressListener(builder.progressListener);
        setContent(builder.content);
    }

    public static WriteFileRequestBuilder newBuilder() {
        return new WriteFileRequestBuilder();
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    /**
     * Accepts every request, including one with null content.
     */
    @Override
    public boolean validate() {
        return true;
    }

    public static final class WriteFileRequestBuilder {
        private Context context;
        private CISSProgressListener progressListener;
        private byte[] content;

        private WriteFileRequestBuilder() {
        }

        public WriteFileRequestBuilder setContext(Context val) {
            this.context = val;
            return this;
        }

        public WriteFileRequestBuilder setProgressListener(CISSProgressListener val) {
            this.progressListener = val;
            return this;
        }

        public WriteFileRequestBuilder setContent(byte[] val) {
            this.content = val;
            return this;
        }

        /**
         * Each call creates a separate request from the builder's current values.
         */
        public WriteFileRequest build() {
            return new WriteFileRequest(this);
        }
    }
}
