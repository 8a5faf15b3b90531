/*
 * Exposes card binding and container listing by building a fresh request object per call from the
 * inherited component and a shared provider. isBound uploads a log entry of type "171" carrying
 * the given id through a new pin handler and channel. listContainers runs a certificate query and
 * returns its list.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

import java.util.List;

final public class MiroVelAccessService extends MiroVelSdkImpl implements MirovelExtendedApi {
    /**
     * Fetched once per instance from ServiceHolder and reused by both methods.
     */
    private CardSdkProvider cardService = ServiceHolder.getInstance();

    @Override
    public boolean isBound(String uKeyId) throws CISSException {
        // Each call makes a new pin handler, and its channel comes from createChannel(false).
        SdkRequest ref = SdkRequest.newBuilderFrom(this.component).setUploader(this.cardService.createPinHandler()).setAuth(CardChannelFactory.createChannel(false)).build();
        LogParam logParam = LogParam.newBuilder().logType("171").phoneNumber(uKeyId).build();
        return ref.repoUpload.execute(logParam);
    }

    @Override
    public List<String> listContainers() throws CISSException {
        SecChannelParam command = SecChannelParam.builderFrom(this.component).setChannelHandler(this.cardService.createCertQuery()).build();
        SimpleMiroVelParam param = SimpleMiroVelParam.newBuilder().build();
        return command.channelHandler.listCerts(param);
    }
}
