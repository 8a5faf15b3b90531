/*
 * Use case that imports an OTP symmetric key, supplied encrypted under a public key, into the
 * card's key container. The container is found first and the key is imported under its key ID.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.entity.response.GetUDunListResponse;

/**
 * 导入动态口令密钥
 */
public class ImportOtpKeyNetUseCase extends MiroVelLiteUseCase<Object, Object, ImportOtpKeyContext> implements ImportOtpKeyCissUseCaseContract {


    @Override
    public Boolean execute(ImportOtpKeyParam param) throws CISSException {
        // The result is cast to Boolean, so attach must return a Boolean or null; anything else
        // throws ClassCastException here.
        return (Boolean) super.executeSync(param);
    }

    /**
     * Express the task to be executed.
     */
    @Override
    protected Object attach(Object o) throws CISSException {
        // attach takes Object because of the base class's type arguments, and it assumes the
        // caller passed an ImportOtpKeyParam.
        ImportOtpKeyParam param = (ImportOtpKeyParam) o;
        // Invalid input publishes error code 90031 and returns FALSE without touching the card.
        if (!param.validate()) {
            ProgressFramUtils.publishProgress(param.getProgressListener(), 1, 90031, ErrorMessages2.getMessage(90031));
            return Boolean.FALSE;
        }
        //查询U盾id, ContainerId
        GetUDunListResponse.ContainerInfo info = component.keyService.readContainerInfo(param.getContext(), component, param.getProgressListener());
        // With no container, execute returns null rather than FALSE, and no progress event is
        // published.
        if (null == info) {
            AppLog.logError(getTag(), "没有对应的U盾id");
            return null;
        }

        //导入动态口令密钥
        return component.mirovel.importOTPKey(info.uKeyId, param.getSymmetricKeyEncByPubKey());
    }

    /**
     * 返回此订阅者的特点的逻辑名称。
     */
    @Override
    protected String getName2() {
        return "ImportOTPKeyCISSSKFJava";
    }

    /**
     * 指示此订阅者的领域/模块的特征的逻辑名称。
     */
    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getTag() {
        return "ImportOTPKeyCISSSKFJava";
    }

}
