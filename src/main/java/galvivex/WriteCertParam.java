package galvivex;

import com.mirovel.sec.libciss.mirovel.interactor.usecase.param.BaseMiroVelParam;

/**
 * Holder of certificate-write options. All fields are public and can still be changed after build.
 */
public class WriteCertParam extends BaseMiroVelParam {
    public String uAppId;
    public String containerId;
    public boolean isSignCer;
    public byte[] cer;
    public String ticketId;
    public String decryptStatus;

    /**
     * Copies each builder field, so later setter calls do not affect params already built. The cer
     * array is the exception, since it is shared by reference.
     */
    private WriteCertParam(Builder builder) {
        uAppId = builder.uAppId;
        containerId = builder.containerId;
        isSignCer = builder.isSignCer;
        cer = builder.cer;
        ticketId = builder.ticketId;
        decryptStatus = builder.decryptStatus;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public boolean validate() {
        // Accepts any combination, including every field null. Callers must check the fields they
        // need.
        return true;
    }

    /**
     * {@code WriteCertParam} builder static inner class.
     */
    public static final class Builder {
        private String uAppId;
        private String containerId;
        /**
         * Defaults to false when setSignCer is not called.
         */
        private boolean isSignCer;
        private byte[] cer;
        private String ticketId;
        private String decryptStatus;

        private Builder() {
        }

        /**
         * Sets the {@code containerId} and returns a reference to this Builder enabling method chaining.
         *
         * @param val the {@code containerId} to set
         * @return a reference to this Builder
         */
        public Builder setContainerId(String val) {
            containerId = val;
            return this;
        }

        /**
         * Sets the {@code isSignCer} and returns a reference to this Builder enabling method chaining.
         *
         * @param val the {@code isSignCer} to set
         * @return a reference to this Builder
         */
        public Builder setSignCer(boolean val) {
            isSignCer = val;
            return this;
        }

        /**
         * Sets the {@code cer} and returns a reference to this Builder enabling method chaining.
         *
         * @param val the {@code cer} to set
         * @return a reference to this Builder
         */
        public Builder setCer(byte[] val) {
            cer = val;
            return this;
        }

        /**
         * Returns a {@code WriteCertParam} built from the parameters previously set.
         *
         * @return a {@code WriteCertParam} built with parameters of this {@code WriteCertParam.Builder}
         */
        public WriteCertParam build() {
            return new WriteCertParam(this);
        }

        /**
         * Sets the {@code decryptStatus} and returns a reference to this Builder enabling method chaining.
         *
         * @param val the {@code decryptStatus} to set
         * @return a reference to this Builder
         */
        public Builder setDecryptStatus(String val) {
            decryptStatus = val;
            return this;
        }

        /**
         * Sets the {@code ticketId} and returns a reference to this Builder enabling method chaining.
         *
         * @param val the {@code ticketId} to set
         * @return a reference to this Builder
         */
        public Builder setTicketId(String val) {
            ticketId = val;
            return this;
        }

        /**
         * uAppId is optional to the builder; validate() does not require it.
         */
        public Builder setUAppId(String val) {
            uAppId = val;
            return this;
        }
    }
}
