/*
 * Parameter object for a call that targets one package name, carrying an Android context and a
 * progress listener. Instances come only from AppPackageParamBuilder, since the constructor is
 * private.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;

public class AppPackageParam extends ContextAwareCheckable {

    private String packagename;


    /**
     * The builder's values are copied in through the setters, so a builder left unset yields null
     * context, listener and package name.
     */
    private AppPackageParam(AppPackageParamBuilder builder) {
        setContext(builder.context);
        setProgressListener(builder.progressListener);
        setPackagename(builder.packageName);
    }

    public static AppPackageParamBuilder newBuilder() {
        return new AppPackageParamBuilder();
    }

    public String getPackagename() {
        return packagename;
    }

    /**
     * Returns this so the setter can be chained after build.
     */
    public AppPackageParam setPackagename(String packagename) {
        this.packagename = packagename;
        return this;
    }

    @Override
    public boolean validate() {
        return false;
    }


    /**
     * Collects the context, listener and package name in any order. Each build call creates a new,
     * independent AppPackageParam.
     */
    public static final class AppPackageParamBuilder {
        private Context context;
        private CISSProgressListener progressListener;
        private String packageName;

        private AppPackageParamBuilder() {
        }

        public AppPackageParamBuilder withContext(Context context) {
            this.context = context;
            return this;
        }

        public AppPackageParamBuilder withProgressListener(CISSProgressListener progressListener) {
            this.progressListener = progressListener;
            return this;
        }

        public AppPackageParamBuilder withPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }


        public AppPackageParam build() {
            return new AppPackageParam(this);
        }
    }
}
