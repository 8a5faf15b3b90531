package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;

public class TicketRequest2 extends ContextAwareCheckable {
    public String ticketId;

    private TicketRequest2(TicketRequestBuilder builder) {
        setContext(builder.context);
        setProgressListener(builder.progressListener);
        this.ticketId = builder.ticketId;
    }

    public static TicketRequestBuilder newBuilder() {
        return new TicketRequestBuilder();
    }

    @Override
    public boolean validate() {
        return false;
    }


    public static final class TicketRequestBuilder {
        private Context context;
        private CISSProgressListener progressListener;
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

        public TicketRequest2 build() {
            return new TicketRequest2(this);
        }
    }
}
