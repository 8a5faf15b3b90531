/*
 * Creates and holds one shared SessionContext2. getInstance returns whatever the latest initialize
 * call built, and null before any call. initialize assembles the session from two channel
 * contexts, a processor and a verifier looked up by uniqueId, a repository over the Context and
 * uniqueDeviceId, and a lite service created from the Context.
 */
package galvivex;

import android.content.Context;

public class SdkInitializer
{
    private static volatile SessionContext2 instance;

    public static SessionContext2 getInstance()
    {
        return instance;
    }
    
    /**
     * Each call builds a new session and overwrites the volatile instance, replacing the one
     * getInstance hands out; the transport is set to null explicitly.
     */
    public static SessionContext2 initialize(Context context, String uniqueId, String loggerAppName, String uniqueDeviceId)
    {
        // Only the session's own executor uses createChannel(true); both channel contexts get
        // separate createChannel(false) executors.
        TaskExecutor auth = CardChannelFactory.createChannel(true);
        
        // 创建安全通道上下文
        SecureApduChannel secureApduChannel = SecureApduChannel.newBuilder()
            .withApduSender(new InitPinHandler())
            .withCallback(new PinInputRepository())
            .withListener(ProcessorRegistry.getProcessor(uniqueId))
            .withExecutor(CardChannelFactory.createChannel(false))
            .build();

        ApduChannelContext apduChannelContext = ApduChannelContext.newBuilder()
                 .withCallback(new PinInputRepository())
                 .withClient(new VerifyPinHandler())
                 .withListener(ProcessorRegistry.getProcessor(uniqueId))
                 .withExecutor(CardChannelFactory.createChannel(false))
                 .build();
        
        // 创建 SessionContext
        instance = SessionContext2.builder()
            .withExecutor(auth)
            .withTransport(null)
            .withPinManager(secureApduChannel)
            .withOperation(apduChannelContext)
            .withEventListener(ProcessorRegistry.getProcessor(uniqueId))
            .withPinPolicy(PinStyleRegistry.createVerifier(uniqueId, null))
            .withPinCache(new PinInputRepository())
            .withChannel(new UDunRepoImpl(context, uniqueDeviceId))
            .withCardHandler(new CersConfig())
            .withMirovelLite(MiroVelLiteFactory.create(context))
            .build();
        
        return instance;
    }
}
