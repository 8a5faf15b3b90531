/*
 * Request object that carries only an Android Context and a CISS progress listener, created
 * through the Builder. build copies both builder fields into the base-class setters, and either
 * one may be left null.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;

public class ProgressRequest extends ContextAwareCheckable {

    private ProgressRequest(Builder builder) {
        this.setContext(builder.context);
        this.setProgressListener(builder.progressListener);
    }

    public static Builder newBuilder() {
        return new Builder();
    }
    public static final class Builder {
        private CISSProgressListener progressListener;
        private Context context;

        private Builder() {
        }

        public Builder withContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder withProgressListener(CISSProgressListener cissProgressListener) {
            this.progressListener = cissProgressListener;
            return this;
        }

        public ProgressRequest build() {
            return new ProgressRequest(this);
        }
    }

    @Override
    public boolean validate() {
        // validate returns false for every instance, whatever the fields hold.
        return false;
    }
}
