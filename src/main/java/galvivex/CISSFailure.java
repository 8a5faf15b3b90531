/*
 * Passes an error code, with an optional message or cause, straight to CISSException under this
 * package's own type.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public class CISSFailure extends CISSException {
    public CISSFailure(int code) {
        super(code);
    }

    public CISSFailure(int code, String msg) {
        super(code, msg);
    }

    public CISSFailure(int code, Throwable cause) {
        super(code, cause);
    }
}
