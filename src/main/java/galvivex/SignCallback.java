package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

/**
 * 外部接口回调
 */
public interface SignCallback extends ResultCallback<CertOperation> {

    /**
     * @param signInfo 待签名信息
     * @throws CISSException
     */
    byte[] onSigned(PrivSignParams signInfo) throws CISSException;
}
