/*
 * Holds the inputs for an OTP request: context, progress listener, output length, time window,
 * challenge bytes and a seed string. The builder copies its values through the public setters,
 * which stay callable afterwards, and validate checks whatever the fields hold when it is called.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;

public class GetOtpParams extends ContextAwareCheckable {
    private byte[] challenge;
    private int length;
    private String seed;
    private int timeWindow;

    private GetOtpParams(Builder builder) {
        setContext(builder.context);
        setProgressListener(builder.progressListener);
        setLength(builder.length);
        setTc(builder.timeWindow);
        setC(builder.challenge);
        // Builder has no method that assigns seed, so a freshly built object has a null seed until
        // setQ is called.
        setQ(builder.seed);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * getC, getQ and getTc return challenge, seed and timeWindow respectively; setC, setQ and
     * setTc write them.
     */
    public byte[] getC() {
        return challenge;
    }

    public int getLength() {
        return length;
    }

    public String getQ() {
        return seed;
    }

    public int getTc() {
        return timeWindow;
    }

    public void setC(byte[] challenge) {
        this.challenge = challenge;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setQ(String seed) {
        this.seed = seed;
    }

    public void setTc(int timeWindow) {
        this.timeWindow = timeWindow;
    }

    /**
     * Only timeWindow and length are checked: timeWindow must lie in 1..60 and length must be at
     * least 6, so tc 60 with length 6 passes while tc 0 or length 5 fails. challenge and seed are
     * not looked at. On failure both values are logged before returning false.
     */
    @Override
    public boolean validate() {
        int TIME_WINDOW_MAX = 60;
        boolean isValid = ((timeWindow <= TIME_WINDOW_MAX) && (timeWindow > 0))
                && (length >= 6);
        if (!isValid) {
            final String TAG = "GetOTPCISSParam";
            AppLog.logDebug(TAG, TAG + "参数tc:" + timeWindow);
            AppLog.logDebug(TAG, TAG + "参数length:" + length);
            AppLog.logError(TAG, TAG + "参数错误");
            return false;
        }
        return true;
    }

    public static final class Builder {
        private int length;
        private int timeWindow;
        private byte[] challenge;
        private String seed;
        private Context context;
        private CISSProgressListener progressListener;

        private Builder() {
        }


        public Builder withLength(int val) {
            length = val;
            return this;
        }

        public Builder withContext(Context val) {
            context = val;
            return this;
        }

        public Builder withProgressListener(CISSProgressListener val) {
            progressListener = val;
            return this;
        }


        public Builder withChallenge(byte[] val) {
            challenge = val;
            return this;
        }

        public GetOtpParams build() {
            return new GetOtpParams(this);
        }

        public Builder withTimeWindow(int val) {
            timeWindow = val;
            return this;
        }
    }
}
