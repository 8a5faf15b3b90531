package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.simkeylite.entity.OTPKeyParam;

/**
 * Handler bound to a GetOtpImportKeyContext. execute throws CISSException on failure.
 */
public interface OtpKeyQueryUseCase extends ResultCallback<GetOtpImportKeyContext> {
    OTPKeyParam execute(OtpKeyRequest param) throws CISSException;
}
