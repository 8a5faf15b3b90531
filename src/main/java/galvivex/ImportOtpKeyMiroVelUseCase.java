/*
 * Imports an OTP key into the MiroVel engine synchronously. importOtpKey passes the parameter to
 * executeSync, and attach casts it and runs buildUseCase against the component's MirovelLite.
 * onSuccess then runs InitHelper. Any CISSException raised by the engine call propagates to the
 * caller of importOtpKey.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public class ImportOtpKeyMiroVelUseCase extends AbstractUseCase<Object, Object, KeyUpdateRecord> implements ImportOtpKeyUseCaseContract {


    @Override
    protected String getTag() {
        return "ImportOTPKeySKFJava";
    }

    @Override
    protected String getCategory() {
        return "MiroVel";
    }

    @Override
    protected String getName2() {
        return "ImportOTPKeySKFJava";
    }

    @Override
    public Boolean importOtpKey(ImportOtpKeyMiroVelParam param) throws CISSException {
        // The Boolean cast matches attach, which only ever produces the Boolean from buildUseCase.
        return (Boolean) super.executeSync(param);
    }

    @Override
    protected Object attach(Object param) throws CISSException {
        // A parameter of any other type fails here with ClassCastException before the engine is
        // touched.
        return buildUseCase((ImportOtpKeyMiroVelParam) param);
    }

    /**
     * Returns TRUE whenever importOTPKey does not throw; there is no false result.
     */
    protected Boolean buildUseCase(ImportOtpKeyMiroVelParam userParam) throws CISSException {
        AppLog.logDebug(getTag(), "buildUseCase");
        component.getMirovelLite()
                .importOTPKey(userParam.uAppId, userParam.symmetricKeyEncByPubKey);

        return Boolean.TRUE;
    }

    /**
     * Runs InitHelper with the context's dependencies once the import has succeeded.
     */
    @Override
    protected void onSuccess() {
        InitHelper.initialize(getContext(), component.getDependencies());
    }
}
