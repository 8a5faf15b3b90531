/*
 * Use case that produces a one-time password. It first reads the card's container info and then
 * asks the Mirovel API for the OTP with the caller's time, counter, question and length values.
 * Every failure is reported through the progress listener and an empty string, not an exception.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.entity.response.GetUDunListResponse;

/**
 * 获取动态口令
 */
public class GetOtpCissUseCase extends MiroVelLiteUseCase<String, GetOtpParams, ImportKeyTask> implements OtpUseCase {


    @Override
    public String fetchOtp(GetOtpParams param) throws CISSException {
        // Runs synchronously through the base class, which calls attach below; an empty string
        // means failure.
        return super.executeSync(param);
    }



    /**
     * Express the task to be executed.
     */
    @Override
    protected String attach(GetOtpParams param) throws CISSException {
        // Invalid input publishes error code 90031 with its stored message and ends before any
        // card access.
        if (!param.validate()) {
            ProgressFramUtils.publishProgress(param.getProgressListener(), 1, 90031, ErrorMessages2.getMessage(90031));
            return "";
        }
        try {
            //查询U盾id, ContainerId
            GetUDunListResponse.ContainerInfo info = component.keyService.readContainerInfo(param.getContext(), component, param.getProgressListener());
            // A null result means no key container exists for OTP, so the caller is told to obtain
            // an OTP key first.
            if (null == info) {
                AppLog.logError(getTag(), "没有对应的U盾id");
                ProgressFramUtils.publishProgress(param.getProgressListener(), 1, 90060, "没有对应的应用, 请先申请 OTP 密钥");
                return "";
            }

            // The container's key ID selects the key; the four values come from the param
            // unchanged.
            return component.mirovel.getOtp(info.uKeyId, param.getTc(), param.getC(), param.getQ(), param.getLength());
        } catch (Exception e) {
            AppLog.logWarningException(getTag(), e.getMessage(), e);
            ProgressFramUtils.publishProgress(param.getProgressListener(), 1, 90060, ErrorMessages2.getMessage(90060));
            return "";
        }
    }

    /**
     * 返回此订阅者的特点的逻辑名称。
     */
    @Override
    protected String getName2() {
        return TAG;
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
        return TAG;
    }

    private static final String TAG = "GetOTPCISSNet";
}
