package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public class ImportOtpKeyUseCase2 extends AbstractUseCase<Object, Object, KeyUpdateRecord> implements ImportOtpKeyUseCaseContract {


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
    public Boolean importOtpKey(ImportOtpKeyParam2 importOtpKeyParam2) throws CISSException {
        return (Boolean) super.executeSync(importOtpKeyParam2);
    }

    @Override
    protected Object attach(Object paramBase1) throws CISSException {
        return buildUseCase((ImportOtpKeyParam2) paramBase1);
    }

    /**
     * Returns TRUE whenever importOTPKey does not throw; there is no false result.
     */
    protected Boolean buildUseCase(ImportOtpKeyParam2 userParam) throws CISSException {
        AppLog.logDebug(getTag(), "buildUseCase");
        ((KeyUpdateRecord) component).getMirovelLite()
                .importOTPKey(userParam.uAppId, userParam.symmetricKeyEncByPubKey);

        return Boolean.TRUE;
    }

    /**
     * Runs InitHelper with the context's dependencies once the import has succeeded.
     */
    @Override
    protected void onSuccess() {
        InitHelper.initialize(getContext(), ((KeyUpdateRecord) component).getDependencies());
    }
}
