/*
 * Callback on a ChannelSession that also checks a MiroVelCheckParam, yielding a Boolean.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface BooleanCallback extends ResultCallback<ChannelSession> {
    Boolean checkResult(MiroVelCheckParam param) throws CISSException;
}
