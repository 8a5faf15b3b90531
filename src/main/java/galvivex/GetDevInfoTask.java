/*
 * Returns the device information reported by getMirovelLite on component.mirovel, through the
 * inherited synchronous execution. The contents of the parameter are not read.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.simkeylite.entity.SKFDevinfo;

public class GetDevInfoTask extends MiroVelLiteUseCase<Object, Object, ChannelContext> implements DevInfoContract {

    @Override
    public SKFDevinfo getDevInfo(ContextParam params) throws CISSException {
        return (SKFDevinfo) super.executeSync(params);
    }

    @Override
    protected Object attach(Object params) throws CISSException {
        // Only the parameter's type matters here: anything other than a ContextParam throws
        // ClassCastException.
        return buildUseCase((ContextParam) params);

    }

    protected SKFDevinfo buildUseCase(ContextParam params) throws CISSException {

        AppLog.logDebug("GetSKFDevinfoCISS", "buildUseCase");
        return component.mirovel.getMirovelLite().getSKFDevinfo();


    }

    @Override
    protected String getTag() {
        return "GetSKFDevinfoCISS";
    }

    @Override
    protected String getCategory() {
        return "CISS";

    }

    @Override
    protected String getName2() {
        return "GetSKFDevinfoCISS";
    }
}
