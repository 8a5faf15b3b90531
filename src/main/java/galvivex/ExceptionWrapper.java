/*
 * Maps any Throwable to a CISSException: one is returned unchanged, a direct CISSException cause
 * is unwrapped, and anything else becomes a CISSFailure with code 999999.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public class ExceptionWrapper {

    public static CISSException wrap(Throwable e) {
        CISSException cissException = null;
        if (e instanceof CISSException) {
            cissException = (CISSException) e;
        } else if (e.getCause() instanceof CISSException) {
            cissException = (CISSException) e.getCause();
        } else {
            cissException = new CISSFailure(999999, e);
        }
        return cissException;
    }
}
