/*
 * Contract for handlers whose process turns a default parameter into text.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface TextCommandHandler extends ResultCallback<ChannelResponse> {
    String process(CissDefaultParam param) throws CISSException;
}
