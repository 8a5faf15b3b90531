/*
 * Request carrying an Android Context and a CISSProgressListener, set once through its builder.
 * validate returns false whatever the fields hold.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;

public class ContextRequest extends ContextAwareCheckable {

    /**
     * Fields go through the inherited setters; the builder is the only way to construct one.
     */
    private ContextRequest(ContextRequestBuilder builder) {
        setContext(builder.context);
        setProgressListener(builder.progressListener);
    }

    public static ContextRequestBuilder newBuilder() {
        return new ContextRequestBuilder();
    }

    @Override
    public boolean validate() {
        return false;
    }


    public static final class ContextRequestBuilder {
        private Context context;
        private CISSProgressListener progressListener;

        private ContextRequestBuilder() {
        }

        public ContextRequestBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public ContextRequestBuilder setProgressListener(CISSProgressListener progressListener) {
            this.progressListener = progressListener;
            return this;
        }

        /**
         * Each call makes a new request from the builder's current values.
         */
        public ContextRequest build() {
            return new ContextRequest(this);
        }
    }
}
