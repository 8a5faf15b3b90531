/*
 * Gathers the components of one card session, such as the service, card info, channel, executor,
 * transport, PIN helpers, string resources and lite client, into one object assembled through
 * Builder. The constructor copies each builder field once; private components are then only
 * readable through getters, while public fields may be reassigned by any holder.
 */
package galvivex;

import com.mirovel.sec.libciss.mirovel.entity.others.CardInfo;
import com.mirovel.sec.libciss.simkeylite.MirovelLite;

public final class SessionContext2 implements CommandMarker {
    /**
     * cardSession, cardInfo and state are volatile so a write from one thread is visible to
     * others; Builder has no setter for cardSession or cardInfo, so build leaves them null until
     * assigned directly.
     */
    public volatile MiroVelLiteService cardSession;
    public volatile CardInfo cardInfo;
    public volatile int state;
    /**
     * Although volatile, channel is private with no setter outside Builder, so it keeps the value
     * given at build time.
     */
    private volatile CardOperations channel;
    private TaskExecutor executor;
    private ApduMarker transport;
    /**
     * pinVerifier also has no Builder setter and starts null.
     */
    public OtpListener pinVerifier;
    public ReaderController pinPolicy;
    public DataSigner pinCache;
    public StringResources eventListener;
    private SecureApduChannel pinManager;
    private CacheMarker cardHandler;
    private MirovelLite mirovelLite;

	private SessionContext2(Builder builder) {
		// Every new context starts in state 0.
		state = 0;
		cardSession = builder.cardSession;
		cardInfo = builder.cardInfo;
		channel = builder.channel;
		executor = builder.executor;
		transport = builder.transport;
		pinVerifier = builder.pinVerifier;
		pinPolicy = builder.pinPolicy;
		pinCache = builder.pinCache;
		eventListener = builder.eventListener;
		pinManager = builder.pinManager;
		cardHandler = builder.cardHandler;
		mirovelLite = builder.mirovelLite;
	}

	public static Builder builder() {
		return new Builder();
	}

	public MiroVelLiteService getCardSession() {
		return cardSession;
	}

	public CacheMarker getCardHandler() {
		return cardHandler;
	}

	/**
	 * Returns this same instance, not a copy.
	 */
	public SessionContext2 asSelf() {
		return this;
	}

	public SecureApduChannel getPinManager() {
		return pinManager;
	}

	public StringResources getEventListener() {
		return eventListener;
	}

	public ApduMarker getTransport() {
		return transport;
	}

	public MirovelLite getMirovelLite() {
		return mirovelLite;
	}

	public TaskExecutor getExecutor() {
		return executor;
	}

	public CardOperations getChannel() {
		return channel;
	}

	public DataSigner getPinCache() {
		return pinCache;
	}

	public ReaderController getPinPolicy() {
		return pinPolicy;
	}

	/**
	 * Each setter assigns one field and returns the builder for chaining; none checks its
	 * argument, so null is accepted.
	 */
	public static final class Builder {

        private MiroVelLiteService cardSession;

        private CardInfo cardInfo;

        private CardOperations channel;

        private TaskExecutor executor;

        private ApduMarker transport;

        private OtpListener pinVerifier;

        private ReaderController pinPolicy;

        private DataSigner pinCache;

        private SecureApduChannel pinManager;

        private ApduChannelContext operation;

        private CacheMarker cardHandler;

        private StringResources eventListener;

        private MirovelLite mirovelLite;

        private Builder() {
        }

        public Builder withMirovelLite(MirovelLite mirovelLite) {
            this.mirovelLite = mirovelLite;
            return this;
        }

        public Builder withCardHandler(CacheMarker cardHandler) {
            this.cardHandler = cardHandler;
            return this;
        }

        public Builder withEventListener(StringResources eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        public Builder withTransport(ApduMarker transport) {
            this.transport = transport;
            return this;
        }

        public Builder withOperation(ApduChannelContext kekDeliveryProcessor) {
            this.operation = kekDeliveryProcessor;
            return this;
        }

        public Builder withPinManager(SecureApduChannel pinManager) {
            this.pinManager = pinManager;
            return this;
        }

        public Builder withExecutor(TaskExecutor executor) {
            this.executor = executor;
            return this;
        }

        public Builder withPinCache(DataSigner pinCache) {
            this.pinCache = pinCache;
            return this;
        }

        public Builder withChannel(CardOperations channel) {
            this.channel = channel;
            return this;
        }

        public Builder withPinPolicy(ReaderController pinPolicy) {
            this.pinPolicy = pinPolicy;
            return this;
        }

        /**
         * Any component not set is null in the result; the builder is not cleared, so repeated
         * builds give separate contexts sharing the same component references.
         */
        public SessionContext2 build() {
            return new SessionContext2(this);
        }
    }
}
