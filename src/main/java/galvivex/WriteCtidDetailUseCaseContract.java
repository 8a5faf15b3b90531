package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

/**
 * 外部接口回调
 */
public interface WriteCtidDetailUseCaseContract extends ResultCallback<WriteCtidDetailSession> {

    /**
     * @param ctidDetail 写入的CTID信息
     * @throws CISSException
     */
    Boolean writeCtidDetail(IdentityVerifyParam ctidDetail) throws CISSException;
}
