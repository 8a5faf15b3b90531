package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.simkeylite.entity.OTPKeyParam;

/**
 * Handler bound to a CardSessionTaskV2. execute throws CISSException on failure.
 */
public interface OtpKeyQueryUseCase extends ResultCallback<CardSessionTaskV2> {
    OTPKeyParam execute(OtpKeyRequest param) throws CISSException;
}
