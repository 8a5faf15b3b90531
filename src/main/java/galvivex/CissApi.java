package galvivex;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;
import com.mirovel.sec.libciss.ciss.http.response.entity.DataToBeSignedP10Response;
import com.mirovel.sec.libciss.ciss.http.response.entity.DownLoadEncryptCertAndKeyPairResponse;
import com.mirovel.sec.libciss.ciss.http.response.entity.DownLoadSignCertResponse;
import com.mirovel.sec.libciss.ciss.http.response.entity.GetAlgorithmTypeResponse;
import com.mirovel.sec.libciss.ciss.http.response.entity.GetTickIDResponse;
import com.mirovel.sec.libciss.mirovel.entity.response.GetUDunListResponse;
import com.mirovel.sec.libciss.simkeylite.entity.ContainerIdInfo;

/**
 * Contract for the CISS token operations. Every method takes a CISSProgressListener as its last
 * argument. getContainerInfo also needs a MirovelApi from the caller. Only getTickId,
 * getAlgorithmType and checkCertExists declare the checked CISSFailure. Callers of the other
 * methods need no handler for it.
 */
public interface CissApi extends ErrorHandler {

    /**
     * Description: 读取证书数据明文 P10
     */
    DataToBeSignedP10Response getDataToBeSignedP10(
            ContainerIdInfo containerIdInfo,
            String contaenerPwd,
            String appName,
            String algorithmType,
            CISSProgressListener progressListener);

    /**
     * Description: 下载加密证书和密钥对
     */
    DownLoadEncryptCertAndKeyPairResponse downloadEncryptCertAndKeyPair(
            String uniqueCode, String otpPin, String appKeyFlag,
            String algType, CISSProgressListener progressListener);

    /**
     * Description: 下载签名/验签证书
     */
    DownLoadSignCertResponse downloadSignCert(String otpPin, CISSProgressListener progressListener);

    /**
     * Description: Token唯一ID
     *
     * @throws CISSFailure
     */
    GetTickIDResponse getTickId(CISSProgressListener progressListener) throws CISSFailure;

    /**
     * Description: 获取容器信息
     */
    GetUDunListResponse.ContainerInfo getContainerInfo(MirovelApi mirovelService, CISSProgressListener progressListener);

    /**
     * Description: 校验容器口令
     */
    boolean verifyContainerPin(
            ContainerIdInfo containerIdInfo,
            String containerId,
            String oldPin,
            CISSProgressListener progressListener);

    /**
     * Description: 获取算法类型
     *
     * @throws CISSFailure
     */
    GetAlgorithmTypeResponse getAlgorithmType(String appId, CISSProgressListener progressListener) throws CISSFailure;

    /**
     * Description: 获取设备名称
     */
    String getDeviceName(CISSProgressListener progressListener);

    /**
     * Description:查询指定的证书是否存在
     *
     * @throws CISSFailure
     */
    boolean checkCertExists(String algorithmType, CISSProgressListener progressListener) throws CISSFailure;

}
