/*
 * Tells whether the card is activated as an Integer code: 1 activated, 0 not activated, -1 for an
 * invalid param, and 2 when the card check throws. queryCount casts what executeSync returns;
 * attach casts its argument and delegates to buildUseCase.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;

public class CheckActivateUseCase extends BaseUseCase implements CardCounterService {
    @Override
    public Integer queryCount(ContextOnlyParam param) throws CISSException {
        return (Integer) super.executeSync(param);
    }

    @Override
    protected Object attach(Object param) throws CISSException {
        return buildUseCase((ContextOnlyParam) param);
    }

    protected Integer buildUseCase(ContextOnlyParam param) throws CISSException {
        AppLog.logDebug("CheckActivateCISS", "buildUseCase");
        // An invalid param sends code 90031 with status 1 to the listener and returns -1 without
        // contacting the card.
        if (!param.validate()) {
            ProgressFramUtils.publishProgress(param.getProgressListener(), 1, 90031,
                    ErrorMessages2.getMessage(90031));
            return -1;
        } else {
            try {
                // this.options must be a ClientOptions, or the cast throws ClassCastException,
                // which this catch does not handle.
                return ((ClientOptions) this.options).holder.getMirovelLite().checkActivateCard() ? 1 : 0;
            } catch (CISSException e) {
                AppLog.logException("CheckActivateCISS", e.getMessage(), e);
                // The failure is reported with status 0 and the exception's own code, then mapped
                // to 2.
                ProgressFramUtils.publishProgress(param.getProgressListener(), 0, e.getCode(), e.getMessage());
                return 2;
            }
        }
    }

    @Override
    protected String getTag() {
        return "CheckActivateCISS";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "CheckActivateCISS";
    }
}
