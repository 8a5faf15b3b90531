/*
 * Parameter object that carries only an Android context and a progress listener. It is created
 * through ContextParamBuilder, because the constructor is private.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;

public class ContextParam2 extends ContextAwareCheckable  {

    private ContextParam2(ContextParamBuilder builder) {
        setContext(builder.context);
        setProgressListener(builder.progressListener);
    }

    public static ContextParamBuilder newBuilder() {
        return new ContextParamBuilder();
    }

    @Override
    public boolean validate() {
        return false;
    }

    /**
     * Both builder fields are optional; build passes any unset value to the param as null.
     */
    public static final class ContextParamBuilder {
        private Context context;
        private CISSProgressListener progressListener;

        private ContextParamBuilder() {
        }

        public ContextParamBuilder withContext(Context context) {
            this.context = context;
            return this;
        }

        public ContextParamBuilder withProgressListener(CISSProgressListener progressListener) {
            this.progressListener = progressListener;
            return this;
        }





        public ContextParam2 build() {
            return new ContextParam2(this);
        }
    }
}
