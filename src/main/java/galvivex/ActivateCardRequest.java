/*
 * Bundles a context, a progress listener and an activation entity for a card activation call.
 * Callers fill an ActivateCardRequestBuilder, and build passes it to the private constructor,
 * which copies each value across. The context and listener go through the inherited setters, and
 * the entity is stored in a public field.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;
import com.mirovel.sec.libciss.simkeylite.ActivateCard2Entity;

public class ActivateCardRequest extends ContextAwareCheckable {
    /**
     * Activation entity copied from the builder; it stays null if setEntity was never called.
     */
    public ActivateCard2Entity modifySerialNumber;

    private ActivateCardRequest(ActivateCardRequestBuilder builder) {
        setContext(builder.context);
        setProgressListener(builder.progressListener);
        modifySerialNumber = builder.entity;
    }

    public static ActivateCardRequestBuilder newBuilder() {
        return new ActivateCardRequestBuilder();
    }

    /**
     * Accepts every request, so a missing context, listener or entity is not caught at this point.
     */
    @Override
    public boolean validate() {
        return true;
    }

    public static final class ActivateCardRequestBuilder {
        private Context context;
        private CISSProgressListener progressListener;
        private ActivateCard2Entity entity;

        private ActivateCardRequestBuilder() {
        }

        public ActivateCardRequestBuilder setContext(Context val) {
            this.context = val;
            return this;
        }

        public ActivateCardRequestBuilder setProgressListener(CISSProgressListener val) {
            this.progressListener = val;
            return this;
        }

        public ActivateCardRequestBuilder setEntity(ActivateCard2Entity val) {
            this.entity = val;
            return this;
        }

        /**
         * Each call makes a new request from the builder's current values, so one builder can
         * produce several requests.
         */
        public ActivateCardRequest build() {
            return new ActivateCardRequest(this);
        }
    }
}
