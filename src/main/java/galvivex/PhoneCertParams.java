/*
 * Carries a phone number with the usual context and progress listener for a certificate request,
 * and checks that the number is present and long enough.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;

import tech.mirovel.dove.util.ParamsEmptyChecker;

public class PhoneCertParams extends ContextAwareCheckable {
    private String phoneNumber;

    private PhoneCertParams(Builder builder) {
        setContext(builder.context);
        setProgressListener(builder.progressListener);
        phoneNumber = builder.phoneNumber;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Only presence and length are tested: an empty number or one shorter than 11 characters
     * fails, while 11 or more characters of any kind pass. The rejected value is written to the
     * debug log.
     */
    @Override
    public boolean validate() {
        boolean isValid = true;
        if (ParamsEmptyChecker.isEmpty(phoneNumber) || (phoneNumber.length() < 11)) {
            AppLog.logDebug("ApplyCerCISSParam", "手机号错误:" + phoneNumber);
            isValid = false;
        }
        return isValid;
    }

    public static final class Builder {
        private Context context;
        private CISSProgressListener progressListener;
        private String phoneNumber;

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

        public Builder withPhoneNumber(String val) {
            phoneNumber = val;
            return this;
        }

        public PhoneCertParams build() {
            return new PhoneCertParams(this);
        }
    }
}
