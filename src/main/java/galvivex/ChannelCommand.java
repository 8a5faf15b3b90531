/*
 * Context pairing a StatusCheckUseCase handler with the registry's engine, key reader, executor
 * and APDU marker. builderFrom copies those from a ComponentRegistry, the caller supplies the
 * handler, and build passes the new command to the handler's onResult before returning it.
 */
package galvivex;

public class ChannelCommand extends CissContext {
    public StatusCheckUseCase handler;

    /**
     * This public constructor sets nothing, so handler stays null and no onResult call happens.
     */
    public ChannelCommand() {

    }

    private ChannelCommand(Builder builder) {
        executor = builder.executor;
        apduMarker = builder.apduMarker;
        repo = builder.repo;
        mirovel = builder.mirovel;
        keyService = builder.keyService;
        handler = builder.handler;
    }

    public static Builder builderFrom(ComponentRegistry providerComponent) {
        Builder builder = new Builder();
        builder.executor = providerComponent.getCodec();
        builder.apduMarker = providerComponent.getRepository();
        builder.repo = providerComponent.self();
        builder.mirovel = providerComponent.getEngine();
        builder.keyService = providerComponent.getHandler();
        return builder;
    }


    public static final class Builder {
        private ComponentRegistry repo;
        private MirovelApi mirovel;
        private CardKeyReader keyService;
        private StatusCheckUseCase handler;
        private TaskExecutor executor;
        private ApduMarker apduMarker;

        private Builder() {
        }


        public Builder handler(StatusCheckUseCase val) {
            handler = val;
            return this;
        }

        public ChannelCommand build() {
            ChannelCommand channelCommand = new ChannelCommand(this);
            // Throws NullPointerException if handler was never set.
            channelCommand.handler.onResult(channelCommand);
            return channelCommand;
        }
    }
}
