/*
 * Contract for fetching a one-time password, also receiving an ImportKeyTask through the inherited
 * result callback.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface OtpUseCase extends ResultCallback<ImportKeyTask> {
    String fetchOtp(GetOtpParams param) throws CISSException;
}
