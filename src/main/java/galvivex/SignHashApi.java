package galvivex;

import com.mirovel.sec.libciss.ciss.CISSProgressListener;
import com.mirovel.sec.libciss.ciss.http.response.entity.GetSignHashInfoResponse;

public interface SignHashApi extends CissApi {

    /**
     * 获取哈希签名信息
     *
     * @param appId          上层业务标识
     * @param p7SignProgress 进度监听
     */
    GetSignHashInfoResponse getSignHashInfo(String appId, CISSProgressListener p7SignProgress);

    /**
     * 获取签名数据
     *
     * @param appId                 app标识
     * @param signHashInfoResponse  获取哈希签名信息接口返回
     * @param p7SignHashFileHandler 进度监听
     * @return 签名数据
     */
    byte[] getSignData(String appId, String signHashInfoResponse, CISSProgressListener p7SignHashFileHandler);

}
