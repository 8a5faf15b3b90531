/*
 * Callback over ChannelCommand results that also gives a yes/no check for a ConnectCissParam and
 * may throw CISSException.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface StatusCheckUseCase extends ResultCallback<ChannelCommand> {
    Boolean check(ConnectCissParam param) throws CISSException;
}
