/*
 * Checks whether the card holds a certificate for the key container that the session's key reader
 * finds, and answers true or false. verify runs executeSync and casts its result. attach, the
 * synchronous hook, casts its argument and delegates to doExecute, which reads the session's
 * components through component.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.entity.response.GetUDunListResponse;

public class ApplyResetUKeyPinUseCase extends MiroVelLiteUseCase<Object, Object, ApplyResetUKeyPinSession> implements CertValidator {
    @Override
    public Boolean verify(CissDefaultParam param) throws CISSException {
        return (Boolean) executeSync(param);
    }

    @Override
    protected Object attach(Object param) throws CISSException {
        return doExecute((CissDefaultParam) param);
    }

    protected Boolean doExecute(CissDefaultParam param) throws CISSException {
        GetUDunListResponse.ContainerInfo containerInfo = component.keyService.readContainerInfo(
                param.getContext(), component, param.getProgressListener());
        // With no container info, progress is published with value 1 and code 90009 plus its
        // message, and false is returned without any certificate lookup.
        if (containerInfo == null) {
            ProgressFramUtils.publishProgress(param.getProgressListener(), Float.valueOf(1.0f).intValue(),90009, ErrorMessages2.getMessage(90009));
            return false;
        }
        return component.repo.getFactory().checkCertExists(containerInfo.uKeyId, param.getProgressListener());
    }

    @Override
    protected String getTag() {
        return "ApplyResetUKeyPinCISSSKFJava";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "ApplyResetUKeyPinCISSSKFJava";
    }
}
