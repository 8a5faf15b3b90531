/*
 * Result callback over SecureApduChannel that turns a FirstPinParam into a String.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface StringResultListener extends ResultCallback<SecureApduChannel> {
    String inputPin(FirstPinParam params) throws CISSException;
}
