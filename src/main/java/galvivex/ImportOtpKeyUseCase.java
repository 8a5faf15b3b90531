/*
 * Imports an OTP key, given as a symmetric key encrypted under a public key, into the card engine.
 * execute runs through executeSync, whose attach hook casts the input to ImportOtpKeyParam and
 * calls executeUseCase.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;

public class ImportOtpKeyUseCase extends MiroVelLiteUseCase<Object, Object, ImportOtpKeyContext> implements ImportOtpKeyCissUseCaseContract {
    @Override
    protected String getTag() {
        return "ImportOTPKeyCISSSKFJava";
    }

    @Override
    public Boolean execute(ImportOtpKeyParam operation) throws CISSException {
        return (Boolean) super.executeSync(operation);
    }

    @Override
    protected Object attach(Object t) throws CISSException {
        return executeUseCase((ImportOtpKeyParam) t);
    }

    /**
     * Invalid parameters publish code 90031 to the progress listener and return false without
     * touching the engine; otherwise the engine's own boolean result is returned, under a fixed
     * application identifier.
     */
    protected Boolean executeUseCase(ImportOtpKeyParam param) throws CISSException {
        if (!param.validate()) {
            final int OTP_CISS_PARAM_ERROR_CODE = 90031;//参数错误
            ProgressFramUtils.publishProgress(param.getProgressListener(), 1, OTP_CISS_PARAM_ERROR_CODE, ErrorMessages2.getMessage(OTP_CISS_PARAM_ERROR_CODE));
            return false;
        }
        return component.mirovel.importOTPKey("FMSH.DC.APP", param.getSymmetricKeyEncByPubKey());
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "ImportOTPKeyCISSSKFJava";
    }
}
