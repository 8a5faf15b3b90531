/*
 * Reports whether the repository's store holds the given package name as bound, running through
 * the inherited synchronous execution with an AppPackageParam.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public class UploadLogTask extends AbstractUseCase<Object, Object, UploadLogSession> implements UploadLogTaskContract {

    @Override
    public Boolean uploadLog(AppPackageParam requestBean) throws CISSException {
        return (Boolean) super.executeSync(requestBean);

    }

    @Override
    protected Object attach(Object params) throws CISSException {
        // Any parameter type other than AppPackageParam throws ClassCastException here.
        return buildUseCase((AppPackageParam) params);
    }

    protected Boolean buildUseCase(AppPackageParam params) throws CISSException {
        // The Boolean comes straight from the store's isBound, with no further checks.
        return component.repo.getStore().isBound(params.getPackagename());

    }

    @Override
    protected String getTag() {
        return "UploadLogCISSSKFJava";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "UploadLogCISSSKFJava";
    }
}
