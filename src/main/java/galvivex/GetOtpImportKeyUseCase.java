/*
 * Fetches OTP key parameters for a ticket, asking for the PIN through a pin pad built from the
 * component's listener and session. Any exception is logged, reported to the progress listener as
 * error 90060, and turned into a null result.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.simkeylite.entity.OTPKeyParam;

public class GetOtpImportKeyUseCase extends MiroVelLiteUseCase<Object, Object, GetOtpImportKeyContext> implements OtpKeyQueryUseCase {
    @Override
    public OTPKeyParam execute(OtpKeyRequest param) throws CISSException {
        // A failure comes back as a normal null result, so callers of execute must check for null.
        return (OTPKeyParam) super.executeSync(param);
    }

    @Override
    protected Object attach(Object param) throws CISSException {
        return fetchOtpKey((OtpKeyRequest) param);
    }


    @Override
    protected String getTag() {
        return "GetOTPImportKeyCISSNet";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "GetOTPImportKeyCISSNet";
    }


    protected OTPKeyParam fetchOtpKey(OtpKeyRequest param) throws CISSException {
        try {
            CachingPinProvider pinPad = PinFactory.createPinPad(component.repo.getListener(), component.getSession());
            // The uAppId argument is null here; only the pin pad and the request's ticketId come
            // from this call.
            return component.mirovel.getOtpKeyParam(null, pinPad, param.ticketId);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logError("GetOTPImportKeyCISSNet", e.getMessage());
            ProgressFramUtils.publishProgress(param.getProgressListener(), 1, 90060, ErrorMessages2.getMessage(90060));
            return null;
        }

    }
}
