package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

/**
 * 签名接口
 */
public interface ReadCerTaskContract extends ResultCallback<SignUseCase> {

    /**
     * 签名
     *
     * @param p7SignParam 签名参数
     * @return 签名
     * @throws  CISSException CIS异常
     */
    byte[] sign(CerTypeParam p7SignParam)throws CISSException;

}
