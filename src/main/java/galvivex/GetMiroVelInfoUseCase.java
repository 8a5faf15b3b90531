/*
 * Reads card info through the component's lite interface with no parameter, running submit(null)
 * and waiting on the Future without a timeout.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.simkeylite.entity.UKInfo;

public class GetMiroVelInfoUseCase extends AbstractUseCase<UKInfo, Void, GetMiroVelInfoSession> implements UkInfoUseCase {
    @Override
    public UKInfo getUkInfo() throws CISSException {
        try {
            // Unlike executeSync there is no 80-second limit: get blocks until the task ends. Any
            // failure is logged and rethrown through ExceptionWrapper.wrap.
            return submit(null).get();
        } catch (Exception e) {
            AppLog.logException("GetMiroVelInfoSKFJava", e.getMessage(), e);
            throw ExceptionWrapper.wrap(e);
        }
    }


    @Override
    protected String getTag() {
        return "GetMiroVelInfoSKFJava";
    }

    @Override
    protected String getCategory() {
        return "MiroVel";
    }

    @Override
    protected String getName2() {
        return "GetMiroVelInfoSKFJava";
    }

    /**
     * Takes no parameter, so submit(null) logs the params as an empty string.
     */
    @Override
    protected UKInfo attach(Void aVoid) throws CISSException {
        AppLog.logDebug("GetMiroVelInfoSKFJava", "buildUseCase");
        return component.getMirovelLite().getMiroVelInfo();
    }
}
