/*
 * Declares a query that returns card UKInfo for an empty progress parameter and may throw
 * CISSException.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.simkeylite.entity.UKInfo;

public interface UkInfoQuery extends ResultCallback<SecureSession> {
    UKInfo queryUkInfo(EmptyProgressParam params) throws CISSException;
}
