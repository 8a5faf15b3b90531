/*
 * Callback for dispatch sessions that verifies a BLE open parameter.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface ResultVerifier extends ResultCallback<DispatchSession> {
    public Boolean verify(BleOpenParam result) throws CISSException;
}
