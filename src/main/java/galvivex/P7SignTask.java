/*
 * Signs data with a card key and wraps the signature in a P7 envelope. transceive runs
 * executeSync, whose attach calls signP7. signP7 checks the parameter, finds the container, reads
 * its certificate, gets the raw signature from a nested PrivSignContext, and passes data,
 * signature and certificate to SignatureEnvelopeBuilder. Every failure path returns an empty array
 * instead of null, and some of them first publish an error code.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.entity.response.GetUDunListResponse;

import tech.mirovel.dove.util.ParamsEmptyChecker;

/**
 * 使用PIN键盘对原文签名, P7格式
 */
public class P7SignTask extends MiroVelLiteUseCase<Object, Object, PrivSignContext> implements ApduCallback {

    @Override
    protected Object attach(Object o) throws CISSException {
        return signP7((PrivSignParam) o);
    }

    @Override
    public byte[] transceive(PrivSignParam param) throws CISSException {
        return (byte[]) executeSync(param);
    }

    protected byte[] signP7(PrivSignParam param) throws CISSException {
        if (!param.validate()) {
            ProgressFramUtils.publishProgress(param.getProgressListener(), 1, 90031, ErrorMessages2.getMessage(90031));
            return new byte[0];
        }
        GetUDunListResponse.ContainerInfo containerInfo = component.keyService.readContainerInfo(param.getContext(), component, param.getProgressListener());
        // Unlike the other failures, no error code is published here before the empty result is
        // returned.
        if (containerInfo == null) {
            return new byte[0];
        }
        byte[] certificate = component.keyService.readContainerData(component, param.getProgressListener(), param.getContext(), containerInfo.uKeyId, containerInfo.containerId, true);
        if (ParamsEmptyChecker.isEmpty(certificate)) {
            ProgressFramUtils.publishProgress(param.getProgressListener(), 1, 90024, ErrorMessages2.getMessage(90024));
            return new byte[0];
        }
        // withExecutor replaces the registry's codec with a new default channel, and build
        // attaches the PrivSignCissCommand to the context before its transceive runs.
        byte[] signature = PrivSignContext.from(component.repo)
                .withExecutor(CardChannelFactory.createDefaultChannel())
                .withListener(new PrivSignCissCommand())
                .build().signTask.transceive(param);
        if (ParamsEmptyChecker.isEmpty(signature)) {
            return new byte[0];
        }
        // Envelope errors are logged and reported as 91000 instead of propagating to the caller.
        try {
            return SignatureEnvelopeBuilder.buildEnvelope(param.attach, param.data, signature, certificate);
        } catch (Exception e) {
            AppLog.logException(getTag(), e.getMessage(), e);
            ProgressFramUtils.publishProgress(param.getProgressListener(), 1, 91000, ErrorMessages2.getMessage(91000));
            return new byte[0];
        }
    }

    @Override
    protected String getTag() {
        return "PrivSignP7CISSSKFJava";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "PrivSignP7CISSSKFJava";
    }
}
