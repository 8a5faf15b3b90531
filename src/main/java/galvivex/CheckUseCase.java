/*
 * Handler bound to a CardTask2 that checks an ActivateCardRequest and returns a Boolean.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface CheckUseCase extends ResultCallback<CardTask2> {
    Boolean execute(ActivateCardRequest param) throws CISSException;
}
