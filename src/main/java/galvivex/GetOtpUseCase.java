/*
 * Produces an OTP string within the shared MirovelLite channel base. fetchOtp passes GetOtpParams
 * to executeSync and casts the result to String. attach casts the parameter for buildUseCase,
 * which validates it and then calls getOtp on the MirovelApi held by the ImportKeyTask component,
 * passing a fixed application identifier and the tc, c, q and length values.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;

public class GetOtpUseCase extends MiroVelLiteUseCase<Object, Object, ImportKeyTask> implements OtpUseCase {
    @Override
    protected Object attach(Object param) throws CISSException {
        return buildUseCase((GetOtpParams) param);
    }

    @Override
    public String fetchOtp(GetOtpParams params) throws CISSException {
        return (String) super.executeSync(params);
    }

    protected String buildUseCase(GetOtpParams param) throws CISSException {
        // Invalid parameters do not throw: the listener gets progress code 1 with error 90031 and
        // its message, and the caller receives an empty string.
        if (!param.validate()) {
            ProgressFramUtils.publishProgress(param.getProgressListener(),
                    1, 90031, ErrorMessages2.getMessage(90031));
            return "";
        }
        // The component must be an ImportKeyTask here, or reading it throws ClassCastException.
        MirovelApi generator = component.mirovel;
        // The parameter values are passed through unchanged; length gets no range check in this
        // method.
        String result = generator.getOtp("FMSH.DC.APP",
                param.getTc(), param.getC(), param.getQ(), param.getLength());
        return result;
    }

    @Override
    protected String getTag() {
        return "GetOTPCISSSKFJava";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "GetOTPCISSSKFJava";
    }
}
