/*
 * Holds CISS configuration: an application id, a key and an object listener, plus the context and
 * progress listener kept by ContextAwareCheckable. Callers get a CissConfigParamBuilder from
 * newBuilder, chain the with-methods, and call build, which copies the builder's values once into
 * the public fields of a new instance.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSObjectListener;
import com.mirovel.sec.libciss.ciss.CISSProgressListener;

public class CissConfigParam extends ContextAwareCheckable {

    public String cissAppId;
    public String cissKey;
    public CISSObjectListener cissObjectListener;

    /**
     * Values are copied at construction, so later calls on the builder do not change an instance
     * that has already been built.
     */
    private CissConfigParam(CissConfigParamBuilder builder) {
        this.setContext(builder.context);
        this.setProgressListener(builder.progressListener);
        this.cissAppId = builder.appId;
        this.cissKey = builder.key;
        this.cissObjectListener = builder.objectListener;
    }

    public static CissConfigParamBuilder newBuilder() {
        return new CissConfigParamBuilder();
    }

    @Override
    public boolean validate() {
        return false;
    }

    /**
     * Each with-method stores one value and returns the same builder so that calls can be chained;
     * a value that is never set stays null.
     */
    public static final class CissConfigParamBuilder {
        private CISSObjectListener objectListener;
        private Context context;
        private CISSProgressListener progressListener;
        private String appId;
        private String key;

        private CissConfigParamBuilder() {
        }

        public CissConfigParamBuilder withObjectListener(CISSObjectListener objectListener) {
            this.objectListener = objectListener;
            return this;
        }

        public CissConfigParamBuilder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Every call creates a separate instance from the builder's current state, so one builder
         * can produce several configurations.
         */
        public CissConfigParam build() {
            return new CissConfigParam(this);
        }

        /**
         * @param key
         * @return CissConfigParamBuilder
         */
        public CissConfigParamBuilder withKey(String key) {
            this.key = key;
            return this;
        }
    }
}
