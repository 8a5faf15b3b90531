/*
 * Contract for a single activation call: it takes an ActivateInit and yields a string, or throws
 * CISSException.
 */
package galvivex;

import com.mirovel.sec.libciss.card.entity.ActivateInit;
import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface ActivateHandler {

    String activate(ActivateInit param) throws CISSException;
}
