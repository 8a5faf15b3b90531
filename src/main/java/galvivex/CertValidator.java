/*
 * Declares verify, returning a Boolean, and receives ApplyResetUKeyPinSession results.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface CertValidator extends ResultCallback<ApplyResetUKeyPinSession> {
    Boolean verify(CissDefaultParam certParams) throws CISSException;
}
