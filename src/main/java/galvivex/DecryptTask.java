/*
 * Decrypts caller data with a card container's private key and returns the plain bytes, or an
 * empty array when a failure is reported. process runs the work through the inherited executeSync,
 * attach casts the parameter, and decryptData does the work. It validates the input, reads the
 * container info and reads the container's public key for the certificate type. It then passes the
 * hex of the data to privateKeyDecrypt, with an algorithm derived from that key. Failures are
 * published to the parameter's progress listener.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.ciss.utils.PublicKeyUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.entity.response.GetUDunListResponse;

import tech.mirovel.dove.security.HexStringConvert;
import tech.mirovel.dove.util.ParamsEmptyChecker;

/**
 * <p>Description  : DecryptTask.java.</p>
 */
public class DecryptTask extends MiroVelLiteUseCase<Object, Object, DecryptSession> implements DataTaskApi {
    //----------------------------------------------------------------------------------------------

    @Override
    public byte[] process(DecryptParam param) throws CISSException {
        return (byte[]) super.executeSync(param);
    }

    @Override
    protected Object attach(Object param) throws CISSException {
        DecryptParam decryptParam = (DecryptParam) param;
        return decryptData(decryptParam);
    }

    /**
     * 解密数据
     */
    protected byte[] decryptData(DecryptParam param) throws CISSException {
        try {

            // Invalid input publishes 90031 and returns an empty array, not null, so callers must
            // treat length 0 as failure.
            if (!param.validate()) {
                ProgressFramUtils.publishProgress(param.getProgressListener(), 1,  90031,ErrorMessages2.getMessage(90031));
                return new byte[0];
            }

            //读取容器信息
            GetUDunListResponse.ContainerInfo containerInfo = component.keyService.readContainerInfo(param.getContext(), component, param.getProgressListener());
            // A null container info returns an empty array without publishing anything from this
            // method.
            if(null == containerInfo)
            {
                return new byte[0];
            }
            byte[] readPubKey = component.keyService.readContainerKeyWithOptions(component, param.getProgressListener(), param.getContext(), containerInfo.uKeyId, containerInfo.containerId,param.getCerType());
            // The public key feeds only the algorithm choice below; an empty or null key publishes
            // 90025 and stops before any decryption.
            if (ParamsEmptyChecker.isEmpty(readPubKey)) {
                ProgressFramUtils.publishProgress(param.getProgressListener(), 1, 90025, ErrorMessages2.getMessage(90025));
                return new byte[0];
            }

            //解密数据
            return component.mirovel.privateKeyDecrypt(
                    param.getContext(),
                    containerInfo.uKeyId,
                    containerInfo.containerId,
                    HexStringConvert.parseByte2HexStr(param.getData()),//解密文件内容
                    param.getCerType(), // 证书类型
                    PublicKeyUtils.CheckArithmetic(readPubKey),    //取公钥的长度判断算法
                    PinFactory.createDefaultPin(
                            component.repo.getListener(),
                            component.getSession()
                    )
            );

        } catch (CISSException e) {
            // A CISSException is printed, logged and published with its own code, then mapped to
            // an empty array; other exception types propagate to the caller.
            e.printStackTrace();
            AppLog.logError("DecryptCISSSKFJava", e.getMessage());
            ProgressFramUtils.publishProgress(param.getProgressListener(), 1, e.getCode(), e.getMessage());
            return new byte[0];
        }
    }

    //----------------------------------------------------------------------------------------------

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
