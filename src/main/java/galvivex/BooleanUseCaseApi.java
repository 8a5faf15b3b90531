/*
 * Receives a CardSessionTask through onResult and answers a ContextRequest with a Boolean.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface BooleanUseCaseApi extends ResultCallback<CardSessionTask> {
    Boolean execute(ContextRequest param) throws CISSException;
}
