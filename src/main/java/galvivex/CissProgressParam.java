/*
 * Parameter carrying an Android Context and a CISSProgressListener, built through newBuilder; both
 * values are applied through the inherited setters.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;

public class CissProgressParam extends ContextAwareCheckable {


    /**
     * Returns false for every instance, whatever context or listener it holds.
     */
    @Override
    public boolean validate() {
        return false;
    }

    /**
     * Builder fields left unset pass null to setContext and setProgressListener.
     */
    private CissProgressParam(Builder builder) {
        setContext(builder.context);
        setProgressListener(builder.progressListener);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private Context context;
        private CISSProgressListener progressListener;

        private Builder() {
        }

        public Builder context(Context val) {
            context = val;
            return this;
        }

        public Builder progressListener(CISSProgressListener val) {
            progressListener = val;
            return this;
        }

        public CissProgressParam build() {
            return new CissProgressParam(this);
        }
    }
}
