/*
 * Checks whether a card channel can be opened over OMA and reports the result as a Boolean.
 * checkResult submits the parameter and blocks on the result. attach casts its input and hands it
 * to doCheck, which builds an OMA-only connection config and returns whether MirovelLite connected
 * with the current context.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.simkeylite.MirovelLite;
import com.mirovel.sec.libciss.simkeylite.entity.ConnectLiteConfig;

public class OmaChannelChecker extends AbstractUseCase<Object, Object, ChannelSession> implements BooleanCallback {

    @Override
    public Boolean checkResult(MiroVelCheckParam param) throws CISSException {
        try {
            // get() blocks until the submitted work finishes; the cast assumes that work produced
            // a Boolean.
            return (Boolean) submit(param).get();
        } catch (Exception e) {
            AppLog.logException("CheckChannelOMASKFJava", e.getMessage(), e);
            // Every failure, including interruption or a wrong cast, is logged under the tag and
            // rethrown in wrapped form as a CISSException.
            throw ExceptionWrapper.wrap(e);
        }
    }

    @Override
    protected Object attach(Object o) throws CISSException {
        return doCheck((MiroVelCheckParam) o);
    }

    protected Boolean doCheck(MiroVelCheckParam param) throws CISSException {
        AppLog.logDebug("CheckChannelOMASKFJava", "buildUseCase");
        MirovelLite lite = component.getMirovelLite();
        // useOMA selects the OMA transport for this connection attempt only.
        ConnectLiteConfig config = ConnectLiteConfig.newBuilder().useOMA().build();
        return lite.connectMiroVel(getContext(), config);
    }

    @Override
    protected String getTag() {
        return "CheckChannelOMASKFJava";
    }

    @Override
    protected String getCategory() {
        return "MiroVel";
    }

    @Override
    protected String getName2() {
        return "CheckChannelOMASKFJava";
    }
}
