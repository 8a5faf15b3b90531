package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface UpdatePasswordUseCaseContract extends ResultCallback<SessionContext3> {

    /**
     * @param signInfo 待签名信息
     * @throws CISSException
     */
    Void onSignResult(UpdatePasswordParam signInfo) throws CISSException;
}
