/*
 * Returns an SKFDevinfo for a ContextParam and receives ChannelContext results as a
 * ResultCallback.
 */
package galvivex;

import com.mirovel.sec.libciss.simkeylite.entity.SKFDevinfo;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface DevInfoContract extends ResultCallback<ChannelContext> {
    SKFDevinfo getDevInfo(ContextParam params) throws CISSException;
}
