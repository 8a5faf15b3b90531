/*
 * Assembles an ApduChannelContext for an skfName. The channel and listener are looked up from
 * registries by that name, the callback and client are new PinInputRepository and VerifyPinHandler
 * instances, and the executor comes from CardChannelFactory.createChannel(false).
 */
package galvivex;

/**
 * Session Factory class
 * <p>
 * Defines the methods for creating {@link ApduChannelContext}
 *
 *
 */
public class SessionFactory {
    public static ApduChannelContext createSession(String skfName,CardObjectCallback callback){
        return ApduChannelContext
                .newBuilder()
                .withChannel(PinStyleRegistry.createVerifier(skfName,callback))
                .withCallback(new PinInputRepository())
                .withClient(new VerifyPinHandler())
                .withListener(ProcessorRegistry.getProcessor(skfName))

                .withExecutor(CardChannelFactory.createChannel(false))
                .build();
    }
}
