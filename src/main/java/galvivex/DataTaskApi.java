package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

/**
 * 解密
 */
public interface DataTaskApi extends ResultCallback<DecryptSession> {

    /**
     * 解密
     *
     * @param decryptParam 请求参数
     * @return 原始数据
     * @throws CISSException CIS异常
     */
    byte[] process(DecryptParam decryptParam)throws CISSException;
}
