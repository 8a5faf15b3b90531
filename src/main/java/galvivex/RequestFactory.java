package galvivex;

public class RequestFactory {

    public static SecureApduChannel createSession(String str, CardObjectCallback cardContentCallback) {
        return SecureApduChannel.newBuilder()
                .withInitPinHandler(new InitPinHandler())
                .withVerifier(PinStyleRegistry.createVerifier(str, cardContentCallback))
                .withPinInputRepository(new PinInputRepository())
                .withProcessor(ProcessorRegistry.getProcessor(str))
                .withChannel(CardChannelFactory.createChannel(false))
                .build();
    }
}
