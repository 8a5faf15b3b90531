/*
 * Contract for a PIN reset that returns a Boolean and is given its ResetPinSession through
 * onResult.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface ResetPinTaskContract extends ResultCallback<ResetPinSession> {

    /**
     * @param param
     * @return Boolean
     */
    Boolean reset(ChangePinParam param) throws CISSException;
}
