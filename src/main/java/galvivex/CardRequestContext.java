/*
 * Card request context that carries a KeyDecryptor along with the registry's engine, key reader,
 * executor and APDU marker. builderFrom copies the shared parts from a ComponentRegistry. The
 * caller then adds a decryptor and may replace the executor. build registers the new context with
 * the decryptor through onResult.
 */
package galvivex;

public class CardRequestContext extends CissContext {
    public KeyDecryptor decryptor;

    private CardRequestContext(Builder builder) {
        decryptor = builder.decryptor;
        repo = builder.repo;
        mirovel = builder.mirovel;
        keyService = builder.keyService;
        executor = builder.executor;
        apduMarker = builder.apduMarker;
    }

    public static Builder builderFrom(ComponentRegistry providerComponent) {
        Builder builder = new Builder();
        builder.repo = providerComponent.self();
        builder.mirovel = providerComponent.getEngine();
        builder.keyService = providerComponent.getHandler();
        builder.executor = providerComponent.getCodec();
        builder.apduMarker = providerComponent.getRepository();
        return builder;
    }


    public static final class Builder {
        private ComponentRegistry repo;
        private MirovelApi mirovel;
        private CardKeyReader keyService;
        private KeyDecryptor decryptor;
        private TaskExecutor executor;
        private ApduMarker apduMarker;

        private Builder() {
        }


        public Builder decryptor(KeyDecryptor val) {
            this.decryptor = val;
            return this;
        }


        /**
         * Replaces the executor that builderFrom copied from the registry's getCodec.
         */
        public Builder executor(TaskExecutor val) {
            this.executor = val;
            return this;
        }


        public CardRequestContext build() {
            CardRequestContext cardRequestContext = new CardRequestContext(this);
            // decryptor must have been set, or build throws NullPointerException here.
            cardRequestContext.decryptor.onResult(cardRequestContext);
            return cardRequestContext;
        }
    }
}
