/*
 * Parameter object carrying only an Android Context and a progress listener, for operations that
 * need no other input; it is built through newBuilder and Builder.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;

public class EmptyCissParams extends ContextAwareCheckable {
    private EmptyCissParams(Builder builder) {
        setContext(builder.context);
        setProgressListener(builder.progressListener);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * With nothing else to check, validation always succeeds, even when context or listener were
     * never set.
     */
    @Override
    public boolean validate() {
        return true;
    }

    public static final class Builder {
        private Context context;
        private CISSProgressListener progressListener;

        private Builder() {
        }

        public Builder withContext(Context val) {
            context = val;
            return this;
        }

        public Builder withProgressListener(CISSProgressListener val) {
            progressListener = val;
            return this;
        }

        public EmptyCissParams build() {
            return new EmptyCissParams(this);
        }
    }
}
