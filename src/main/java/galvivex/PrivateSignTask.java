/*
 * Signs data with a card-held key and returns the signature, converted from raw to DER for some
 * key algorithms. runSignature rebuilds the request with PIN flag 1 and signs it through a
 * PrivSignContext bound to the default card channel. It then reads the container info and key to
 * learn the algorithm type from PublicKeyUtils.CheckArithmetic. signedData and lastResult are
 * instance fields written on each call, so an instance keeps the last signature and type between
 * calls.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.ciss.utils.PublicKeyUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.entity.response.GetUDunListResponse;

public class PrivateSignTask extends MiroVelLiteUseCase<Object, Object, PrivSignContext> implements ApduCallback {

    private byte[] signedData;
    private int lastResult;


    @Override
    protected Object attach(Object request) throws CISSException {
        return runSignature((PrivSignParam) request);
    }

    /**
     * executeSync returns Object, and the result is cast back to the signature bytes.
     */
    @Override
    public byte[] transceive(PrivSignParam param) throws CISSException {
        return (byte[]) super.executeSync(param);
    }

    protected byte[] runSignature(PrivSignParam param) throws CISSException {
        try {
            PrivSignParam requestParam = PrivSignParam.newBuilder()
                    .setContext(param.getContext())
                    .setProgressListener(param.getProgressListener())
                    .setData(param.data)
                    .setDataType(param.dataType)
                    .setPinFlag(1)
                    .build();
            signedData = PrivSignContext.from(component.repo)
                    .withExecutor(CardChannelFactory.createDefaultChannel())
                    .withListener(new PrivSignCissCommand())
                    .build().signTask.transceive(requestParam);

            GetUDunListResponse.ContainerInfo containerInfo = component.keyService.readContainerInfo(param.getContext(),
                    component,
                    param.getProgressListener());
            // With no container, an empty array is returned even though signing already finished;
            // the signature then survives only in the signedData field.
            if (containerInfo == null) {
                return new byte[0];
            }

            int signatureType = PublicKeyUtils.CheckArithmetic(component.keyService.readContainerKeyWithOptions(component,
                    param.getProgressListener(), param.getContext(), containerInfo.uKeyId, containerInfo.containerId, true));
            // lastResult holds the algorithm type from the most recent call.
            lastResult = signatureType;
            // algorithm types other than 1 and 2 get their signature converted to DER
            if (signatureType != 1 && signatureType != 2) {
                // An empty signature is returned as is, without conversion.
                if (signedData.length > 0) {
                    signedData = Sm2Signatures.rawToDer(signedData);
                }
            }
        } catch (CISSException cciss) {
            // A CISSException from any step is reported to the progress listener with its code and
            // message, and yields an empty array instead of propagating.
            ProgressFramUtils.publishProgress(param.getProgressListener(), 1, cciss.getCode(), cciss.getMessage());
            cciss.printStackTrace();
            return new byte[]{};
        }
        return signedData;
    }

    @Override
    protected String getTag() {
        return "PrivSignP1CISSSKFJava";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "PrivSignP1CISSSKFJava";
    }
}
