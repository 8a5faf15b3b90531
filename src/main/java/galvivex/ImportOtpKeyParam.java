/*
 * Carries an encrypted symmetric key string and an int algorithm flag, together with the Context
 * and progress listener held by ContextAwareCheckable. Instances come only from the Builder, and
 * the private constructor copies the Builder's values through the public setters. validate accepts
 * the object only when the key string is non-empty.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;

import tech.mirovel.dove.util.ParamsEmptyChecker;

public class ImportOtpKeyParam extends ContextAwareCheckable {

    private int symmetricAlgFlag;
    private String symmetricKeyEncByPubKey;


    /**
     * Context and progress listener come from the Builder. A null is passed through when
     * setContext or setProgressListener is skipped.
     */
    private ImportOtpKeyParam(Builder builder) {
        setContext(builder.context);
        setProgressListener(builder.progressListener);

        setSymmetricAlgFlag(builder.symmetricAlgFlag);
        setSymmetricKeyEncByPubKey(builder.symmetricKeyEncByPubKey);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSymmetricKeyEncByPubKey() {
        return symmetricKeyEncByPubKey;
    }

    public void setSymmetricAlgFlag(int symmetricAlgFlag) {
        this.symmetricAlgFlag = symmetricAlgFlag;
    }

    public void setSymmetricKeyEncByPubKey(String symmetricKeyEncByPubKey) {
        this.symmetricKeyEncByPubKey = symmetricKeyEncByPubKey;
    }

    @Override
    public boolean validate() {
        // Emptiness is judged by ParamsEmptyChecker. Neither the flag nor the Context is checked,
        // so an object with only the key string set passes.
        if (ParamsEmptyChecker.isEmpty(symmetricKeyEncByPubKey)) {
            // A failure is logged and returned as false rather than thrown, so callers must check
            // the result.
            AppLog.logError("ImportOTPKeyCISSParam", "ImportOTPKeyCISSParam 参数为空");
            return false;
        }
        return true;
    }

    public static final class Builder {
        private Context context;
        private CISSProgressListener progressListener;

        private int symmetricAlgFlag;
        private String symmetricKeyEncByPubKey;

        private Builder() {
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setProgressListener(CISSProgressListener progressListener) {
            this.progressListener = progressListener;
            return this;
        }


        public Builder setSymmetricKeyEncByPubKey(String symmetricKeyEncByPubKey) {
            this.symmetricKeyEncByPubKey = symmetricKeyEncByPubKey;
            return this;
        }

        /**
         * build runs no checks; validate has to be called separately on the result.
         */
        public ImportOtpKeyParam build() {
            return new ImportOtpKeyParam(this);
        }
    }
}
