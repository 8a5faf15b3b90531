/*
 * Assembles a SecureApduChannel for PIN handling. The same str picks both the PIN verifier and the
 * processor, and the card channel comes from createChannel(false).
 */
package galvivex;

public class RequestFactory {

    public static SecureApduChannel createSession(String str, CardObjectCallback cardContentCallback) {
        return SecureApduChannel.newBuilder()
                .withApduSender(new InitPinHandler())
                .withChannel(PinStyleRegistry.createVerifier(str, cardContentCallback))
                .withCallback(new PinInputRepository())
                .withListener(ProcessorRegistry.getProcessor(str))
                .withExecutor(CardChannelFactory.createChannel(false))
                .build();
    }
}
