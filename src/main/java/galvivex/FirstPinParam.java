/*
 * Parameter object carrying a pin listener and a first flag. It is created only through
 * FirstPinParamBuilder, whose values are applied through the param's setters.
 */
package galvivex;

import com.mirovel.sec.libciss.mirovel.interactor.usecase.param.BaseMiroVelParam;

public class FirstPinParam extends BaseMiroVelParam {


    /**
     * Public, and also changeable through setFirst after build.
     */
    public boolean first;

    @Override
    public boolean validate() {
        // Returns false for every instance, whatever pinListener and first hold.
        return false;
    }

    /**
     * Builder values are copied through setters; first stays false unless the builder's setFirst was called.
     */
    private FirstPinParam(FirstPinParamBuilder builder) {
        setPinListener(builder.pinListener);
        setFirst(builder.first);
    }

    public static FirstPinParamBuilder newBuilder() {
        return new FirstPinParamBuilder();
    }

    public void setFirst(boolean first) {
        this.first = first;
    }


    public static final class FirstPinParamBuilder {
        private CardObjectCallback pinListener;
        private boolean first;

        private FirstPinParamBuilder() {
        }

        public FirstPinParamBuilder setPinListener(CardObjectCallback pinListener) {
            this.pinListener = pinListener;
            return this;
        }

        public FirstPinParamBuilder setFirst(boolean first) {
            this.first = first;
            return this;
        }

        /**
         * Each call creates a new param from the builder's current values, so a builder can be
         * reused and later builds reflect any changes made since.
         */
        public FirstPinParam build() {
            return new FirstPinParam(this);
        }
    }

}
