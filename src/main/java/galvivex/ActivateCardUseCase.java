/*
 * Activates a card by having the lite interface rewrite its serial number, and reports the outcome
 * as a Boolean instead of throwing. execute goes through executeSync, so attach receives the
 * ActivateCardRequest as a plain Object and casts it back. An invalid request and a CISSException
 * during the card work are both reported to the request's progress listener and become false.
 */
package galvivex;

import com.mirovel.sec.libciss.card.entity.BuildSecChannelInitResult;
import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.repository.entity.ModifySerialNumberApdu;
import com.mirovel.sec.libciss.simkeylite.entity.UKInfo;

public class ActivateCardUseCase extends MiroVelLiteUseCase<Object, Object, CardTask2> implements CheckUseCase {

    @Override
    public Boolean execute(ActivateCardRequest param) throws CISSException {
        // The cast holds because activateCard returns only true or false.
        return (Boolean) super.executeSync(param);
    }

    @Override
    protected Object attach(Object request) throws CISSException {
        return activateCard((ActivateCardRequest) request);
    }


    @Override
    protected String getTag() {
        return "ActivateCard2CISS";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "ActivateCard2CISS";
    }

    protected Boolean activateCard(final ActivateCardRequest request) throws CISSException {
        AppLog.logDebug("ActivateCard2CISS", "buildUseCase");
        if (request.validate()) {
            try {
                // The card info is read before the builder is created so the anonymous builder can
                // capture it. The builder passes it, together with the BuildSecChannelInitResult
                // it receives, to the request's modifySerialNumber.modify.
                UKInfo ukInfo = component.mirovel.getMirovelLite().getMiroVelInfo2();
                ModifySerialApduBuilder builder = new ModifySerialApduBuilder() {
                    @Override
                    public ModifySerialNumberApdu buildApdu(BuildSecChannelInitResult initResult) throws CISSFailure {
                        return request.modifySerialNumber.modify(ukInfo, initResult);
                    }
                };
                component.mirovel.getMirovelLite().modifySerialNumber(builder);
                return true;
            } catch (CISSException e) {
                AppLog.logException("ActivateCard2CISS", e.getMessage(), e);
                // Publishes stage 1 with the exception's code and message, then returns false so
                // executeSync sees a normal result.
                ProgressFramUtils.publishProgress(request.getProgressListener(), 1, e.getCode(), e.getMessage());
                return false;
            }
        } else {
            // A request that fails validate publishes error 90031 without touching the card.
            ProgressFramUtils.publishProgress(request.getProgressListener(), 1, 90031, ErrorMessages2.getMessage(90031));
        }
        return false;
    }
}
