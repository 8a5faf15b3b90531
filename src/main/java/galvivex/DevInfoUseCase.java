/*
 * Contract for reading device information with a context parameter, also receiving a
 * ChannelContext through the inherited result callback.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.simkeylite.entity.SKFDevinfo;

public interface DevInfoUseCase extends ResultCallback<ChannelContext> {
	SKFDevinfo getDevInfo(ContextParam param) throws CISSException;
}
