/*
 * Carries the inputs of a certificate application: the context and progress listener kept by the
 * ContextAwareCheckable base, plus a ticket id. Instances come only from Builder, whose build
 * copies the three builder fields through the setters, and validate is the check to run before the
 * ticket id is used.
 */
package galvivex;

import android.content.Context;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;

import tech.mirovel.dove.util.ParamsEmptyChecker;

/**
 * 申请证书请求参数
 */
public class ApplyCerParam extends ContextAwareCheckable {

    private String ticketId;

    private ApplyCerParam(Builder builder) {
        setContext(builder.context);
        setTicketId(builder.ticketId);
        setProgressListener(builder.progressListener);
    }

    public static Builder newBuilder() {
        return new Builder();
    }
    
    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    @Override
    public boolean validate() {
    	// A null or empty ticket id is logged and rejected; no other field, including the context,
    	// is checked here.
    	if (ParamsEmptyChecker.isEmpty(ticketId)) {
    		AppLog.logError("ApplyCerCISSParam", "ticketId不能为空");
    		return false;
    	}
        return true;
    }

    /**
     * Fields stay null until set, so build may be called with nothing set, and validate will then
     * fail on the ticket id.
     */
    public static final class Builder {
        private Context context;
        private CISSProgressListener progressListener;
        private String ticketId;

        private Builder() {
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setProgressListener(CISSProgressListener progressListener) {
            this.progressListener = progressListener;
            return this;
        }

        public Builder setTicketId(String ticketId) {
            this.ticketId = ticketId;
            return this;
        }

        public ApplyCerParam build() {
            return new ApplyCerParam(this);
        }
    }
}
