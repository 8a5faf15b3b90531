/*
 * Deletes a container on the device and then from the local cache, running through the inherited
 * synchronous use-case execution with a DeleteContainerParam.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public class DeleteContainerTask extends AbstractUseCase<Object, Object, DeleteContainerSession> implements ReadDeviceInfoUseCaseContract {

    @Override
    protected Object attach(Object params) throws CISSException {
        // Any parameter type other than DeleteContainerParam throws ClassCastException here.
        return buildUseCase((DeleteContainerParam) params);
    }


    @Override
    public Void removeContainer(DeleteContainerParam params) throws CISSException {
        return (Void) super.executeSync(params);

    }


    protected Void buildUseCase(DeleteContainerParam params) throws CISSException {

        AppLog.logDebug("DeleteContainerSKFJava", "buildUseCase");

        // The device deletion runs first. If it throws CISSException, the cache call below is
        // skipped and the cache entry stays.
        component.getMirovelLite().deleteContainer(params.uAppId, params.containerId, params.getPin);
        component.cache.deleteContainer(params.uAppId, params.containerId, params.tickedid);

        return null;
    }

    @Override
    protected String getTag() {
        return "DeleteContainerSKFJava";
    }

    @Override
    protected String getCategory() {
        return "MiroVel";
    }

    @Override
    protected String getName2() {
        return "DeleteContainerSKFJava";
    }
}
