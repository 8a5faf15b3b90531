/*
 * Result callback over ServiceCommand that also handles a CissConfigParam, or throws
 * CISSException.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface CardCommandHandler extends ResultCallback<ServiceCommand> {
    Void handle(CissConfigParam param) throws CISSException;
}
