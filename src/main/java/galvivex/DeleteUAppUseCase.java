/*
 * Deletes a uApp from the card, then calls deleteUKey for the same uAppId and ticket. handle runs
 * the parameter through the base class's executeSync, and attach casts it to DeleteUAppParam and
 * hands it to buildUseCase, which returns null as the Void result.
 */
package galvivex;

import com.mirovel.sec.libciss.card.entity.BuildSecChannelInitResult;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.repository.entity.BuildSecChannelApdu;

public class DeleteUAppUseCase extends AbstractUseCase<Object, Object, SessionRecord> implements DeleteUAppHandler {


    @Override
    protected String getTag() {
        return "DeleteUAppSKFJava";
    }

    @Override
    protected String getCategory() {
        return "MiroVel";
    }

    @Override
    protected String getName2() {
        return "DeleteUAppSKFJava";
    }

    @Override
    public Void handle(DeleteUAppParam deleteUAppParam) throws CISSException {
        return (Void) super.executeSync(deleteUAppParam);
    }

    @Override
    protected Object attach(Object param) throws CISSException {
        return buildUseCase((DeleteUAppParam) param);
    }

    protected Void buildUseCase(DeleteUAppParam userParam) throws CISSException {
        AppLog.logDebug(getTag(), "buildUseCase");

        try {
            // Secure-channel step handed to deleteUApp: it forwards the init result to the
            // component's buildSecureChannel with 112402 and an empty string.
            SecChannelBuilder buildSecChannel = new SecChannelBuilder() {
                @Override
                public BuildSecChannelApdu buildSecChannel(BuildSecChannelInitResult buildSecChannelInitResult) throws CISSFailure {
                    return DeleteUAppUseCase.this.component.operations.buildSecureChannel(112402, buildSecChannelInitResult, "");
                }
            };
            // The uApp is deleted first; if this throws, deleteUKey is never reached.
            component.getMirovelLite().deleteUApp(buildSecChannel, userParam.uAppId);
            component.operations.deleteUKey(userParam.uAppId, userParam.tickedid);
            AppLog.logDebug(getTag(), "删除成功");
            return null;
        } catch (CISSException ce) {
            throw ce;
        } catch (Exception e) {
            AppLog.logException(getTag(), e.getMessage(), e);
            throw ExceptionWrapper.wrap(e);
        }

    }
}
