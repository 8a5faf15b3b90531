/*
 * Activates a card through the shared MirovelLite and answers with a Boolean. buildUseCase
 * validates the command, reads the card info, then passes activation a handler that forwards that
 * info and the init data to the command's own activateCard. Any failure inside is sent to the
 * progress listener and yields false.
 */
package galvivex;

import com.mirovel.sec.libciss.card.entity.ActivateInit;
import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.simkeylite.entity.UKInfo;

public class ActivateCardCiss extends MiroVelLiteUseCase<Object, Object, CardCommand> implements StatusChecker {

    @Override
    public Boolean check(ActivateCardCommand command) throws CISSException {
        return (Boolean) super.executeSync(command);
    }

    @Override
    protected Object attach(Object sourcesss) throws CISSException {
        // Any source that is not an ActivateCardCommand fails here with ClassCastException.
        return this.buildUseCase((ActivateCardCommand) sourcesss);
    }


    protected Boolean buildUseCase(ActivateCardCommand command) throws CISSException {
        AppLog.logDebug("ActivateCard3CISS", "buildUseCase");


        // A failed validation reports code 90031 and makes no card call.
        if (!command.validate()) {
            ProgressFramUtils.publishProgress(command.getProgressListener(), 1,
                    90031, ErrorMessages2.getMessage(90031));
            return false;
        }
        try {
            // Read once before activation; the handler below captures this value.
            UKInfo ukInfo = ((CardCommand) component).sdk.getMirovelLite().getMiroVelInfo2();
            ((CardCommand) component).sdk.getMirovelLite().activateCard(new ActivateHandler() {
                @Override
                public String activate(ActivateInit initInfo) throws CISSException {
                    return command.activateCard.activateCard(ukInfo, initInfo);
                }
            });

            return true;
        } catch (CISSException e) {
            // A CISSException from either card call is logged, and its own code and message reach
            // the listener before the method falls through to false.
            AppLog.logException("ActivateCard3CISS", e.getMessage(), e);
            ProgressFramUtils.publishProgress(command.getProgressListener(), 1,
                    e.getCode(), e.getMessage());
        }

        return false;
    }

    @Override
    protected String getTag() {
        return "ActivateCard3CISS";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "ActivateCard3CISS";
    }

}
