/*
 * Signs data with the card key after a PIN step and wraps the signature and certificate into a P7
 * envelope. onSigned runs synchronously through executeSync, which reaches attach and then
 * signWithPin. signWithPin validates the input and reads the container info, then the certificate.
 * It copies selected fields into new parameters and signs through a CertOperation built on the
 * default card channel with PrivSignWithPinProcessor. Finally it builds the envelope from the
 * attach flag, the data, the signature and the certificate. Every failure path returns an empty
 * array, and most also publish an error code with status 1.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.entity.response.GetUDunListResponse;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import tech.mirovel.dove.util.ParamsEmptyChecker;

/**
 * 使用PIN对原文签名, P7格式
 */
public class SignP7WithPinCiss extends MiroVelLiteUseCase<Object, Object, CertOperation> implements SignCallback {

    /**
     * Set to the raw signature only when signing succeeds, just before the envelope is built, and
     * kept across calls.
     */
    private byte[] signature;

    @Override
    protected Object attach(Object o) throws CISSException {
        return signWithPin((PrivSignParams) o);
    }

    @Override
    public byte[] onSigned(PrivSignParams signParams) throws CISSException {
        return (byte[]) executeSync(signParams);
    }

    protected byte[] signWithPin(PrivSignParams signParams) throws CISSException {

        if (!signParams.validate()) {
            ProgressFramUtils.publishProgress(signParams.getProgressListener(),
                    1, 90031, ErrorMessages2.getMessage(90031));
            // Invalid parameters publish 90031 and stop before any card access.
            return new byte[0];
        }
        GetUDunListResponse.ContainerInfo containerInfo = component.keyService.readContainerInfo(signParams.getContext(), component, signParams.getProgressListener());
        // A null container skips straight to the empty result without a message from this method.
        if (containerInfo != null) {
            ProgressFramUtils.publishProgress(signParams.getProgressListener(), 0, 90000, "正在检测您卡中证书类型");
            byte[] certificate = this.component.keyService.readContainerData(component, signParams.getProgressListener(), signParams.getContext(), containerInfo.uKeyId, containerInfo.containerId, true);

            if (!ParamsEmptyChecker.isEmpty(certificate)) {
                try {
                    // The fresh parameters carry only the context, listener, data, data type and
                    // PIN flag. attach is not copied and is used only when building the envelope.
                    PrivSignParams signPinParams = PrivSignParams.newBuilder()
                            .setContext(signParams.getContext())
                            .setProgressListener(signParams.getProgressListener())
                            .setData(signParams.data)
                            .setDataType(signParams.dataType)
                            .setPinFlag(signParams.pinFlag).build();
                    // The signer builds its own CertOperation on a new default channel instead of
                    // using this use case's, and routes the result to both the local variable and
                    // the field.
                    byte[] signature = this.signature = CertOperation.builderFrom(component.repo)
                            .setExecutor(CardChannelFactory.createDefaultChannel())
                            .setListener(new PrivSignWithPinProcessor()).build().signCallback.onSigned(signPinParams);

                    return SignatureEnvelopeBuilder.buildEnvelope(signParams.attach, signParams.data, signature, certificate);

                } catch (CISSException e) {
                    ProgressFramUtils.publishProgress(signParams.getProgressListener(), 1, e.getCode(), e.getMessage());
                    e.printStackTrace();
                } catch (CertificateException e) {
                    ProgressFramUtils.publishProgress(signParams.getProgressListener(), 1, 91000,
                            ErrorMessages2.getMessage(91000));
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    ProgressFramUtils.publishProgress(signParams.getProgressListener(), 1, 91000,
                            ErrorMessages2.getMessage(91000));
                    e.printStackTrace();
                } catch (IOException e) {
                    ProgressFramUtils.publishProgress(signParams.getProgressListener(), 1, 91000,
                            ErrorMessages2.getMessage(91000));
                    e.printStackTrace();
                }
            } else {
                // An empty certificate publishes 90024, and no signing is tried.
                ProgressFramUtils.publishProgress(signParams.getProgressListener(),
                        1, 90024, ErrorMessages2.getMessage(90024));
            }
        }

        // Reached on every failure path, so callers see an empty array rather than null.
        return new byte[0];
    }

    @Override
    protected String getTag() {
        return "PrivSignP7WithPINCISSSKFJava";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "PrivSignP7WithPINCISSSKFJava";
    }

}
