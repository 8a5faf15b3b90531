/*
 * Produces a time-based one-time password. After checking otpLength and the time step tc, it
 * divides the current Unix time in seconds by tc, turns the counter into big-endian bytes, and
 * passes them with the app id, challenge and hex seed to getOTP. attach casts the generic request
 * and runs buildUseCase, execute goes through executeSync, and onSuccess runs
 * InitHelper.initialize with the component's dependencies.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.utils.Ints;
import com.mirovel.sec.libciss.framework.exception.CISSException;

import tech.mirovel.dove.security.HexStringConvert;

public class GetOtpTask extends AbstractUseCase<Object, Object, GetOtpSession> implements GetOtpUseCaseContract {

    @Override
    protected Object attach(Object request) throws CISSException {
        return buildUseCase((OtpRequestParam) request);
    }

    @Override
    public String execute(OtpRequestParam param) throws CISSException {
        return (String) super.executeSync(param);
    }

    protected String buildUseCase(OtpRequestParam param) throws CISSException {
        AppLog.logDebug(getTag(), "buildUseCase");
        // otpLength must be at least 6, with no upper bound checked here, and tc must be 1 to 60.
        // Otherwise IllegalArgumentException is thrown.
        if (param.otpLength < 6) {
            throw new IllegalArgumentException("otplength 长度错误:" + param.otpLength);
        } else if (param.tc < 1 || param.tc > 60) {
            throw new IllegalArgumentException("tc 长度错误:" + param.tc);
        } else {
            long t0 = System.currentTimeMillis() / 1000;
            // Integer division gives the time-step counter: t0 = 1000 and tc = 30 give t = 33,
            // which stays the same for every t0 from 990 to 1019.
            long t = t0 / (long) param.tc;
            byte[] T = Ints.longToBytesBigEndian(t);
            AppLog.logDebug(getTag(), "t0:" + t0);
            AppLog.logDebug(getTag(), "t:" + t);
            AppLog.logDebug(getTag(), "T:" + HexStringConvert.parseByte2HexStr(T));

            return component.getMirovelLite().getOTP(param.uAppId, T, param.challenge, param.seedHex, param.otpLength);
        }
    }

    @Override
    protected void onSuccess() {
        InitHelper.initialize(getContext(), component.getDependencies());
    }

    @Override
    protected String getTag() {
        return "GetOTPSKFJava";
    }

    @Override
    protected String getCategory() {
        return "MiroVel";
    }

    @Override
    protected String getName2() {
        return "GetOTPSKFJava";
    }
}
