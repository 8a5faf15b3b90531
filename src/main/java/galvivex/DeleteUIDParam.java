/*
 * Carries the context, progress listener and UApp id for deleting a UApp. Instances come only from
 * the builder, and validate rejects a request without an id.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;

import tech.mirovel.dove.util.ParamsEmptyChecker;

/**
 * 删除UIDApp的参数
 */
public class DeleteUIDParam extends ContextAwareCheckable {

    public String uAppId;

    private DeleteUIDParam(Builder builder) {
        this.setContext(builder.context);
        this.setProgressListener(builder.progressListener);
        // Copied as given; validate is what catches an empty value, not the constructor.
        this.uAppId = builder.uAppId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Returns false and logs when uAppId is empty by ParamsEmptyChecker's rule, true otherwise;
     * the context and listener are not checked.
     */
    @Override
    public boolean validate() {
        if (ParamsEmptyChecker.isEmpty(uAppId)) {
            AppLog.logError("DeleteUIDCISSParam", "DeleteUIDCISSParam参数错误UAppID为空");
            return false;
        }
        return true;
    }

    public static final class Builder {
        private Context context;
        private CISSProgressListener progressListener;
        private String uAppId;

        private Builder() {
        }

        public Builder withContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder withProgressListener(CISSProgressListener progressListener) {
            this.progressListener = progressListener;
            return this;
        }

        public Builder withUAppId(String uAppId) {
            this.uAppId = uAppId;
            return this;
        }

        public DeleteUIDParam build() {
            return new DeleteUIDParam(this);
        }
    }
}
