/*
 * Parameter holding an Android Context and a CISSProgressListener, stored through the setters
 * inherited from ContextAwareCheckable. Callers get a builder from newBuilder(), set either value
 * and call build(). Any value left unset reaches the setter as null, and validate still returns
 * true.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;

public class ContextParam extends ContextAwareCheckable {

    /**
     * Both values are passed to the superclass during construction, so builder changes made after
     * build() do not reach this instance.
     */
    private ContextParam(ContextParamBuilder builder) {
        setContext(builder.context);
        setProgressListener(builder.progressListener);
    }

    public static ContextParamBuilder newBuilder() {
        return new ContextParamBuilder();
    }

    @Override
    public boolean validate() {
        return true;
    }

    public static final class ContextParamBuilder {
        private Context context;
        private CISSProgressListener progressListener;

        private ContextParamBuilder() {
        }

        public ContextParamBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public ContextParamBuilder setProgressListener(CISSProgressListener progressListener) {
            this.progressListener = progressListener;
            return this;
        }

        public ContextParam build() {
            return new ContextParam(this);
        }
    }
}
