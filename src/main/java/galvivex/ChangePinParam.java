/*
 * Parameter object for a PIN change, carrying the old PIN, the new PIN, an Android context and a
 * progress listener. It can be built only through ChangePinParamBuilder, because the constructor
 * is private.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;

public class ChangePinParam extends ContextAwareCheckable {

    private String newPin;
    private String oldPin;


    /**
     * Copies every builder field; a PIN never given to the builder stays null here.
     */
    private ChangePinParam(ChangePinParamBuilder builder) {
        setContext(builder.context);
        setProgressListener(builder.progressListener);
        setNewPin(builder.newPin);
        setOldPin(builder.oldPin);
    }

    public static ChangePinParamBuilder newBuilder() {
        return new ChangePinParamBuilder();
    }

    public String getNewPin() {
        return newPin;
    }

    public String getOldPin() {
        return oldPin;
    }

    /**
     * Unlike the builder methods, these setters return void, so they cannot be chained.
     */
    public void setNewPin(String newPin) {
        this.newPin = newPin;
    }

    public void setOldPin(String oldPin) {
        this.oldPin = oldPin;
    }

    @Override
    public boolean validate() {
        return false;
    }


    /**
     * Builder whose with-methods can be called in any order before build. A later call with the
     * same field overwrites the earlier value.
     */
    public static final class ChangePinParamBuilder {
        private Context context;
        private CISSProgressListener progressListener;
        private String oldPin;
        private String newPin;

        private ChangePinParamBuilder() {
        }

        public ChangePinParamBuilder withContext(Context context) {
            this.context = context;
            return this;
        }

        public ChangePinParamBuilder withProgressListener(CISSProgressListener progressListener) {
            this.progressListener = progressListener;
            return this;
        }

        public ChangePinParamBuilder withNewPin(String newPin) {
            this.newPin = newPin;
            return this;
        }

        public ChangePinParam build() {
            return new ChangePinParam(this);
        }

        public ChangePinParamBuilder withOldPin(String oldPin) {
            this.oldPin = oldPin;
            return this;
        }

    }
}
