package galvivex;

/**
 * Session Factory class
 * <p>
 * Defines the methods for creating {@link ApduChannelContext}
 *
 *
 */
public class SessionFactory {
    /**
     * skfName selects both the PIN verifier and the processor. Each session gets its own PIN
     * repository and verify handler.
     */
    public static ApduChannelContext createSession(String skfName,CardObjectCallback callback){
        return ApduChannelContext
                .newBuilder()
                .setPinVerifier(PinStyleRegistry.createVerifier(skfName,callback))
                .setPinInputRepository(new PinInputRepository())
                .setVerifyPinHandler(new VerifyPinHandler())
                .setProcessor(ProcessorRegistry.getProcessor(skfName))

                .setCardChannel(CardChannelFactory.createChannel(false))
                .build();
    }
}
