package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

import java.util.List;

final public class MiroVelAccessService extends MiroVelSdkImpl implements MirovelExtendedApi {
    /**
     * Fetched once per instance from ServiceHolder.
     */
    private CardSdkProvider cardService = ServiceHolder.getInstance();

    @Override
    public boolean isBound(String uKeyId) throws CISSException {
        SdkRequest ref = SdkRequest.newBuilderFrom(this.component).setRepository(this.cardService.getRepository()).setChannel(CardChannelFactory.createChannel(false)).build();
        // The result is whatever upload reports for log code "171" carrying uKeyId.
        LogParam logParam = LogParam.newBuilder().setCode("171").setValue(uKeyId).build();
        return ref.uploader.upload(logParam);
    }

    @Override
    public List<String> listContainers() throws CISSException {
        ChannelCommand command = ChannelCommand.fromSession(this.component).setTransport(this.cardService.getTransport()).build();
        ContainerListParam param = ContainerListParam.newBuilder().build();
        // Runs the container list request with default parameters through the card transport.
        return command.request.process(param);
    }
}
