package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

/**
 * 读取证书接口
 */
public interface ReadCerTaskContract extends ResultCallback<ReadCerSession> {

    /**
     * 读取证书
     *
     * @param cerTypeParam 证书类型参数
     * @return 证书
     * @throws  CISSException CIS异常
     */
    byte[] readCer(CerTypeParam cerTypeParam)throws CISSException;

}
