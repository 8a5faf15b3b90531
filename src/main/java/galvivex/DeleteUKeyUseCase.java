/*
 * Deletes the UKey of the card container and reports success as a Boolean. deleteUKey reads the
 * container info through the component's keyService, deletes the key by its uKeyId through the
 * component's api, and then resets the keyService.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.entity.response.GetUDunListResponse;

public class DeleteUKeyUseCase extends MiroVelLiteUseCase<Object, Object, CardSessionTask> implements BooleanUseCaseApi {

    @Override
    public Boolean execute(ContextRequest params) throws CISSException {
        return (Boolean) super.executeSync(params);
    }

    @Override
    protected Object attach(Object params) throws CISSException {
        return deleteUKey((ContextRequest) params);
    }

    protected Boolean deleteUKey(ContextRequest request) throws CISSException {
        try {
            GetUDunListResponse.ContainerInfo cInfo = ((CardSessionTask) component).keyService.readContainerInfo(request
                    .getContext(), (CissContext) component, request.getProgressListener());

            // No container info means there is no key to delete, so this returns false without
            // publishing progress.
            if (cInfo == null) {
                return false;
            }

            ((CardSessionTask) component).api.deleteUKey(request
                    .getContext(), cInfo.uKeyId, "");

            ((CardSessionTask) component).keyService.reset();
            return true;
        } catch (CISSException e) {
            // A CISSException is logged and published to the listener with its own code and
            // message.
            AppLog.logError("DeleteUCISSSKFJava", e.getMessage());
            ProgressFramUtils.publishProgress(request.getProgressListener(), 1, e.getCode(), e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logError("DeleteUCISSSKFJava", e.getMessage());
            // Any other exception is published with the fixed code 90040 and the message
            // ErrorMessages2 gives for it.
            ProgressFramUtils.publishProgress(request.getProgressListener(), 1, 90040, ErrorMessages2.getMessage(90040));
        }
        // Reached only after one of the catch blocks has run.
        return false;
    }

    @Override
    protected String getTag() {
        return "DeleteUCISSSKFJava";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "DeleteUCISSSKFJava";
    }
}
