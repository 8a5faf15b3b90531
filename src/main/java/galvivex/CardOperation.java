/*
 * Declares a card step that takes a LogParam and answers with a Boolean.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface CardOperation extends ResultCallback<SdkRequest> {
    Boolean execute(LogParam logParam) throws CISSException;
}
