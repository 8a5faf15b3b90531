/*
 * Contract for handlers whose process turns an encrypted parameter into bytes.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface BinaryCommandHandler extends ResultCallback<ChannelRequest> {
    byte[] process(EncryptCissParam param) throws CISSException;
}
