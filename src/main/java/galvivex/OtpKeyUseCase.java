/*
 * Handler bound to a UseCaseContext that takes a SetPinParam and returns an OTPKeyParam.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.simkeylite.entity.OTPKeyParam;

public interface OtpKeyUseCase extends ResultCallback<UseCaseContext> {
    OTPKeyParam execute(SetPinParam param) throws CISSException;
}
