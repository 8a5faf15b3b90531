package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface SecChannelChecker extends ResultCallback<SessionTask> {

    /**
     * @param param
     * @return Boolean
     */
    Boolean check(ChangePinParam param) throws CISSException;
}
