package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

/**
 * 外部接口回调
 */
public interface WriteCtidDetailUseCaseContract extends ResultCallback<TransportSession> {

    /**
     * @param verifyInfo 待验签信息
     * @throws CISSException
     */
    Boolean onVerifyResult(IdentityVerifyParam verifyInfo) throws CISSException;
}
