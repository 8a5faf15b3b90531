/*
 * Carries the inputs for decrypting a digital envelope on a card: the envelope bytes, the PIN and
 * a sign flag, plus the Android context and progress listener held by the base class. Instances
 * are made only through the builder, whose values the private constructor copies once into public
 * fields. validate accepts every request without checking them.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;

public class DecryptEnvelopeRequest extends ContextAwareCheckable {

    public Boolean isSign;
    public byte[] envelope;
    public String pin;

    /**
     * Context and listener go through the base class setters. The rest land in public fields,
     * which callers can still change after build.
     */
    private DecryptEnvelopeRequest(Builder builder) {
        setContext(builder.context);
        setProgressListener(builder.progressListener);
        isSign = builder.isSign;
        envelope = builder.envelope;
        pin = builder.pin;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public boolean validate() {
        return true;
    }

    public static final class Builder {

        private Context context;
        private CISSProgressListener progressListener;
        private Boolean isSign;
        private byte[] envelope;
        private String pin;

        private Builder() {
        }

        public Builder setContext(Context val) {
            context = val;
            return this;
        }

        public Builder setProgressListener(CISSProgressListener val) {
            progressListener = val;
            return this;
        }

        public Builder setIsSign(Boolean val) {
            isSign = val;
            return this;
        }

        public Builder setPin(String val) {
            pin = val;
            return this;
        }

        public Builder setEnvelope(byte[] val) {
            envelope = val;
            return this;
        }

        public DecryptEnvelopeRequest build() {
            return new DecryptEnvelopeRequest(this);
        }
    }
}
