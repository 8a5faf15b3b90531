/*
 * Result callback over CardCommandWithHandler that also answers a DeleteUIDParam with a Boolean.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface ApduResultListener extends ResultCallback<CardCommandWithHandler> {
    Boolean onResult(DeleteUIDParam params) throws CISSException;
}
