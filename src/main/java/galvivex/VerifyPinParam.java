/*
 * Parameter object carrying a uDunId and a pinFlag; validate checks only pinFlag, through
 * FlagValidator.isValidFlag, and logs on failure.
 */
package galvivex;

import com.mirovel.sec.libciss.mirovel.interactor.usecase.param.BaseMiroVelParam;

public class VerifyPinParam extends BaseMiroVelParam {

    public String uDunId;
    public int pinFlag;

    private VerifyPinParam() {
    }

    @Override
    public boolean validate() {
        if (!FlagValidator.isValidFlag(pinFlag)) {
            AppLog.logError("VerifyPinParam", "无效参数 pinFlag");
            return false;
        }
        return true;
    }

}
