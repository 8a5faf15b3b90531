/*
 * Declares importOtpKey, returning a Boolean, and receives KeyUpdateRecord results as a
 * ResultCallback.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface ImportOtpKeyUseCaseContract extends ResultCallback<KeyUpdateRecord> {
    Boolean importOtpKey(ImportOtpKeyMiroVelParam importKeyParams) throws CISSException;
}
