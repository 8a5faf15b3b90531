/*
 * Handler contract that takes a DeleteUAppParam and returns Void, plus SessionRecord result
 * callbacks.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface DeleteUAppHandler extends ResultCallback<SessionRecord> {
    Void handle(DeleteUAppParam operation) throws CISSException;
}
