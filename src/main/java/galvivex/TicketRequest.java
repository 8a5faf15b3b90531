/*
 * Carries a ticket id together with an Android Context and a progress listener. The private
 * constructor makes newBuilder() the only way to get one, and unset fields stay null.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;

public class TicketRequest extends ContextAwareCheckable
{
    public String ticketId;

    
    private TicketRequest(TicketRequestBuilder builder)
    {
    	setContext(builder.context);
    	setProgressListener(builder.progressListener);

        // The id is stored exactly as given; null or empty values are not rejected here.
        this.ticketId = builder.ticketId;
    }

    public static TicketRequestBuilder newBuilder()
    {
        return new TicketRequestBuilder();
    }

    /**
     * Accepts every request, including one with a null or empty ticketId.
     */
    @Override
    public boolean validate()
    {
        return true;
    }

    public static final class TicketRequestBuilder
    {
        private Context context;
        private CISSProgressListener progressListener;
        private String ticketId;

        private TicketRequestBuilder()
        {
        }

        public TicketRequestBuilder setContext(Context context)
        {
            this.context = context;
            return this;
        }

        public TicketRequestBuilder setListener(CISSProgressListener progressListener)
        {
            this.progressListener = progressListener;
            return this;
        }

        public TicketRequestBuilder setTicketId(String ticketId)
        {
            this.ticketId = ticketId;
            return this;
        }

        public TicketRequest build()
        {
            return new TicketRequest(this);
        }
    }
}
