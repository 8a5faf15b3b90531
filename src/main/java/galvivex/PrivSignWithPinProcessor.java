/*
 * Signs data with a card container's private key, unlocked by a PIN. onSigned goes through
 * executeSync and attach into doSign. doSign validates the parameters, reads the container and its
 * public key, and derives an algorithm type and a hash-algorithm code. It preprocesses the data by
 * dataType and gets the signature from component.mirovel.readFileData. Failures return an empty
 * byte array, after publishing an error to the progress listener where a code is known.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.pin.GetPinStr;
import com.mirovel.sec.libciss.ciss.utils.CerHashUtils;
import com.mirovel.sec.libciss.ciss.utils.PrivSignPreProccess;
import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.ciss.utils.PublicKeyUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.entity.response.GetUDunListResponse;

import tech.mirovel.dove.security.HexStringConvert;
import tech.mirovel.dove.util.ParamsEmptyChecker;

public class PrivSignWithPinProcessor extends MiroVelLiteUseCase<Object, Object, CertOperation> implements SignCallback {


    /**
     * These fields hold the values from the latest doSign call and are overwritten on each call.
     */
    private byte[] signature;
    private int algType;


    @Override
    protected Object attach(Object o) throws CISSException {
        return doSign((PrivSignParams) o);
    }

    @Override
    public byte[] onSigned(PrivSignParams privSignParams) throws CISSException {
        return (byte[]) super.executeSync(privSignParams);
    }

    /**
     * Picks the hash-algorithm code in a fixed order: isSMFlag gives 7, then dataType 0 gives 5,
     * then a data length of 20 gives 5, and anything else gives 8. Example: algType 1, dataType 1
     * and 32 bytes of data give isSMFlag false and code 8. The same call with 20 bytes gives 5.
     */
    private int computeHashAlg(boolean isSMFlag, int dataSource, byte[] enc) {
        int hashAlg;
        if (isSMFlag) {
            hashAlg = 7;
        } else if (dataSource == 0) {
            hashAlg = 5;
        } else if (enc.length == 20) {  // 20-SHA1  32-SHA256
            hashAlg = 5;
        } else {
            hashAlg = 8;
        }
        return hashAlg;
    }

    protected byte[] doSign(PrivSignParams privSignParams) throws CISSException {
        int error;
        if (!privSignParams.validate()) {
            error = 90031;
            ProgressFramUtils.publishProgress(privSignParams.getProgressListener(),
                    1, error,ErrorMessages2.getMessage(error));
            return new byte[0];
        }
        // A null container info ends the call with an empty array, and nothing is published here.
        // Exceptions from these reads are outside the try, so they propagate.
        GetUDunListResponse.ContainerInfo containerInfo = component.keyService.readContainerInfo(privSignParams.getContext(),component,privSignParams.getProgressListener());
        if (containerInfo == null) {
            return new byte[0];
        }

        ProgressFramUtils.publishProgress(privSignParams.getProgressListener(),
              0,90000,"正在检测您卡中证书类型");
        // The public key is read with the option flag true, whereas decrypt passes the certificate
        // type from its parameters.
        byte[] publicKey = component.keyService.readContainerKeyWithOptions(component,privSignParams.getProgressListener(),
                privSignParams.getContext(),containerInfo.uKeyId,containerInfo.containerId,true);
        if (ParamsEmptyChecker.isEmpty(publicKey)) {
            error = 90025;
            ProgressFramUtils.publishProgress(privSignParams.getProgressListener(),
                    1, error,ErrorMessages2.getMessage(error));

            return new byte[0];
        }
        algType= PublicKeyUtils.CheckArithmetic(publicKey);//读取容器当前证书算法标识
        // Only algType 1 or 2 clears isSMFlag. Every other value takes the SM path in hashing and
        // preprocessing.
        boolean isSMFlag =  !(algType== 1 || algType==2);
        int hashAlg = computeHashAlg(isSMFlag, privSignParams.dataType, privSignParams.data);

        ProgressFramUtils.publishProgress(privSignParams.getProgressListener(),
                0,90000,"正在进行签名");

        AppLog.logDebug("PrivSignWithPINCISSSKFJava", "签名传入参数：ID" + containerInfo.uKeyId);
        AppLog.logDebug("PrivSignWithPINCISSSKFJava", "签名传入参数ContainerID:" + containerInfo.containerId);
        AppLog.logDebug("PrivSignWithPINCISSSKFJava", "签名传入参数签名数据:" + HexStringConvert.parseByte2HexStr(privSignParams.data));
        AppLog.logDebug("PrivSignWithPINCISSSKFJava", "签名传入参数HASHALG:" + hashAlg);
        AppLog.logDebug("PrivSignWithPINCISSSKFJava", "签名传入参数ALGType:" + algType);
        AppLog.logDebug("PrivSignWithPINCISSSKFJava", "签名传入参数PinFlag: ******");

        try {
            GetPinStr currentPin = new GetPinStr(privSignParams.pinFlag);
            // dataType 0 hashes through CerHashUtils.getMPlain with the public key and isSMFlag.
            // dataType 2 preprocesses through sm3WithPreProccess with the public key. Any other
            // dataType sends the data unchanged as hex. All three pass the result, hashAlg and
            // algType to readFileData.
            if (privSignParams.dataType == 0) {

                AppLog.logDebug("PrivSignWithPINCISSSKFJava", "原文为：" + new String(privSignParams.data));

                String dgst = HexStringConvert.parseByte2HexStr(CerHashUtils.getMPlain(privSignParams.data,HexStringConvert.parseByte2HexStr(publicKey), isSMFlag));

                signature= component.mirovel.readFileData(privSignParams.getContext(),containerInfo.uKeyId, containerInfo.containerId, dgst, hashAlg, algType, currentPin);

            } else if (privSignParams.dataType == 2) {

                AppLog.logDebug("PrivSignWithPINCISSSKFJava", "原文为：" + new String(privSignParams.data));

                String hashData =PrivSignPreProccess.sm3WithPreProccess(privSignParams.data,HexStringConvert.parseByte2HexStr(publicKey));

                signature=component.mirovel.readFileData(privSignParams.getContext(),containerInfo.uKeyId, containerInfo.containerId, hashData, hashAlg, algType, currentPin);

            } else {
                signature=component.mirovel.readFileData(privSignParams.getContext(),containerInfo.uKeyId, containerInfo.containerId, HexStringConvert.parseByte2HexStr(privSignParams.data), hashAlg, algType, currentPin);
            }
            AppLog.logDebug("PrivSignWithPINCISSSKFJava", "获取到的签名值：" + HexStringConvert.parseByte2HexStr(signature));
        } catch (CISSException e) {
            AppLog.logException("PrivSignWithPINCISSSKFJava", e.getMessage(), e);
            ProgressFramUtils.publishProgress(privSignParams.getProgressListener(),
                    1, e.getCode(),e.getMessage());
            return new byte[0];
        }
        return signature;
    }
    
    @Override
    protected String getTag() {
        return "PrivSignWithPINCISSSKFJava";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "PrivSignWithPINCISSSKFJava";
    }

}
