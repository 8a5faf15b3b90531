/*
 * Declares a Boolean-returning operation on a TicketRequest, as a ResultCallback of
 * PinKeyMaterialRecord.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface BooleanTaskB extends ResultCallback<PinKeyMaterialRecord> {
    Boolean run3(TicketRequest requestBean) throws CISSException;
}
