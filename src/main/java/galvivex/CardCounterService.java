/*
 * Declares a count query that takes a context-only parameter and may throw CISSException.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface CardCounterService extends ResultCallback<ClientOptions> {
    Integer queryCount(ContextOnlyParam params) throws CISSException;
}
