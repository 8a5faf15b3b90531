/*
 * Decrypts data with a card container's private key. process goes through executeSync and attach
 * into decrypt. decrypt validates the parameters and reads the container info and its public key
 * through component.keyService. It then calls component.mirovel.privateKeyDecrypt with the data as
 * hex, the certificate type, an algorithm flag derived from the public key, and the PIN. Each
 * failure handled here returns an empty byte array.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.pin.GetPinStr;
import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.ciss.utils.PublicKeyUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.entity.response.GetUDunListResponse;

import tech.mirovel.dove.security.HexStringConvert;
import tech.mirovel.dove.util.ParamsEmptyChecker;

public class DecryptCissProcessor extends MiroVelLiteUseCase<Object, Object, DecryptSession> implements DataTaskApi {

    @Override
    protected Object attach(Object target) throws CISSException {
        return decrypt((DecryptParam) target);
    }

    @Override
    public byte[] process(DecryptParam decryptParams) throws CISSException {
        // The cast holds because attach returns decrypt's byte array.
        return (byte[]) super.executeSync(decryptParams);
    }

    protected byte[] decrypt(DecryptParam decryptParams) throws CISSException {
        try {
            if (!decryptParams.validate()) {
                ProgressFramUtils.publishProgress(decryptParams.getProgressListener(),
                        1, 90031
                        , ErrorMessages2.getMessage(90031));
                return new byte[0];
            }

            // component must be both a DecryptSession and a CissContext. A ClassCastException here
            // is not caught by the CISSException handler.
            GetUDunListResponse.ContainerInfo containerInfo = component.keyService.readContainerInfo(decryptParams.getContext(), component, decryptParams.getProgressListener());
            // A null container info returns an empty array without this method publishing
            // anything.
            if (containerInfo == null) {
                return new byte[0];
            }

            byte[] publicKey = component.keyService.readContainerKeyWithOptions(component, decryptParams.getProgressListener(),
                    decryptParams.getContext(), containerInfo.uKeyId, containerInfo.containerId, decryptParams.getCerType());
            if (ParamsEmptyChecker.isEmpty(publicKey)) {
                ProgressFramUtils.publishProgress(decryptParams.getProgressListener(),1, 90025
                        , ErrorMessages2.getMessage(90025));
                return new byte[0];

            }
            GetPinStr currentGetPin = new GetPinStr(decryptParams.getPin());
            // The algorithm flag comes from the container's own public key, not from the
            // parameters. The PIN is wrapped in GetPinStr.
            return component.mirovel.privateKeyDecrypt(decryptParams.getContext(),containerInfo.uKeyId,containerInfo.containerId
                    ,HexStringConvert.parseByte2HexStr(decryptParams.getData()),decryptParams.getCerType(),
                    PublicKeyUtils.CheckArithmetic(publicKey),currentGetPin);


        } catch (CISSException e) {
            // A CISSException from any step in the try is logged, its own code and message are
            // published, and an empty array is returned. Other exceptions propagate.
            e.printStackTrace();
            AppLog.logError("DecryptCISSSKFJava", e.getMessage());
            ProgressFramUtils.publishProgress(decryptParams.getProgressListener(),1, e.getCode()
                    , e.getMessage());
            return new byte[0];
        }




    }

    @Override
    protected String getTag() {
        return "DecryptCISSSKFJava";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "DecryptCISSSKFJava";
    }

}
