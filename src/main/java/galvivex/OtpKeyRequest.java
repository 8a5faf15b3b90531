/*
 * Carries a ticket id together with an Android Context and a progress listener, and the build step
 * copies all three into the request. validate returns false for every instance, so any caller that
 * checks it treats each request as invalid.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;

public class OtpKeyRequest extends ContextAwareCheckable {
    public String ticketId;

    private OtpKeyRequest(TicketRequestBuilder builder) {
        setContext(builder.context);
        setProgressListener(builder.progressListener);
        this.ticketId = builder.ticketId;
    }

    public static TicketRequestBuilder newBuilder() {
        return new TicketRequestBuilder();
    }

    @Override
    public boolean validate() {
        // No field is examined, so the result is false even when ticketId and the context are set.
        return false;
    }


    public static final class TicketRequestBuilder {
        private Context context;
        private CISSProgressListener progressListener;
        /**
         * ticketId is public on the builder, so it can be assigned directly as well as through
         * setTicketId.
         */
        public String ticketId;

        private TicketRequestBuilder() {
        }

        public TicketRequestBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public TicketRequestBuilder setProgressListener(CISSProgressListener progressListener) {
            this.progressListener = progressListener;
            return this;
        }

        public TicketRequestBuilder setTicketId(String ticketId) {
            this.ticketId = ticketId;
            return this;
        }

        public OtpKeyRequest build() {
            return new OtpKeyRequest(this);
        }
    }
}
