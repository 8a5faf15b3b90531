package galvivex;

import android.content.Context;

public class SdkInitializer
{
    /**
     * volatile so a thread calling getInstance sees the context written by initialize. getInstance
     * returns null until initialize has run.
     */
    private static volatile SessionContext2 instance;

    public static SessionContext2 getInstance()
    {
        return instance;
    }
    
    /**
     * Each call builds a new context and replaces the shared instance. The two inner channels each
     * get their own executor from createChannel(false). The session executor comes from
     * createChannel(true).
     */
    public static SessionContext2 initialize(Context context, String uniqueId, String loggerAppName, String uniqueDeviceId)
    {
        TaskExecutor auth = CardChannelFactory.createChannel(true);
        
        // 创建安全通道上下文
        SecureApduChannel secureApduChannel = SecureApduChannel.newBuilder()
            .setInitPinHandler(new InitPinHandler())
            .setPinInputRepository(new PinInputRepository())
            .setProcessor(ProcessorRegistry.getProcessor(uniqueId))
            .setExecutor(CardChannelFactory.createChannel(false))
            .build();

        ApduChannelContext apduChannelContext = ApduChannelContext.newBuilder()
                 .setPinInputRepository(new PinInputRepository())
                 .setVerifyPinHandler(new VerifyPinHandler())
                 .setProcessor(ProcessorRegistry.getProcessor(uniqueId))
                 .setExecutor(CardChannelFactory.createChannel(false))
                 .build();
        
        // 创建 SessionContext
        instance = SessionContext2.builder()
            .setExecutor(auth)
            .setApduMarker(null)
            .setSecureApduChannel(secureApduChannel)
            .setApduChannelContext(apduChannelContext)
            .setProcessor(ProcessorRegistry.getProcessor(uniqueId))
            .setPinVerifier(PinStyleRegistry.createVerifier(uniqueId, null))
            .setPinInputRepository(new PinInputRepository())
            .setUDunRepo(new UDunRepoImpl(context, uniqueDeviceId))
            .setCersConfig(new CersConfig())
            .setMiroVelLite(MiroVelLiteFactory.create(context))
            .build();
        
        return instance;
    }
}
