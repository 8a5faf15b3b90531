/*
 * Fetches the parameters for importing an OTP key into a card container. execute runs the
 * inherited synchronous path with a SetPinParam and casts its outcome to OTPKeyParam, while attach
 * routes the payload into buildUseCase. For any application id other than the default one, the
 * UApp is first created if needed, and the container id it reports replaces the default before the
 * key parameters are read. onSuccess then initializes helpers with the context and the component's
 * dependencies.
 */
package galvivex;

import com.mirovel.sec.libciss.card.entity.BuildSecChannelInitResult;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.repository.entity.BuildSecChannelApdu;
import com.mirovel.sec.libciss.simkeylite.ContainerInfoNotify;
import com.mirovel.sec.libciss.simkeylite.entity.ContainerIdInfo;
import com.mirovel.sec.libciss.simkeylite.entity.OTPKeyParam;

public class GetOTPImportKeyTask extends AbstractUseCase<Object, Object, UseCaseContext> implements OtpKeyUseCase {

    /**
     * 同步执行用例
     *
     * @param setPinParam 用例参数
     */
    @Override
    public OTPKeyParam execute(SetPinParam setPinParam) throws CISSException {
        return (OTPKeyParam) super.executeSync(setPinParam);
    }

    @Override
    protected Object attach(Object payload) throws CISSException {
        return buildUseCase((SetPinParam) payload);
    }

    protected OTPKeyParam buildUseCase(final SetPinParam param) throws CISSException {

        AppLog.logDebug("GetOTPImportKeySKFJava", "buildUseCase");
        // Default container id, used unchanged when param.uAppId equals it.
        String uDunId = "FMSH.DC.APP";
        // 非默认应用时, 先确保对应的UApp已创建
        if (!"FMSH.DC.APP".equals(param.uAppId)) {
            // Opens the secure channel with a fixed code and the caller's ticket whenever
            // createUAppIfNecessary asks for one.
            SecChannelBuilder newBuilder = new SecChannelBuilder() {

                @Override
                public BuildSecChannelApdu buildSecChannel(BuildSecChannelInitResult result) throws CISSFailure {
                    return component.apduCall.buildSecureChannel(112401, result, param.ticketId);
                }
            };
            ContainerInfoNotify notify = new ContainerInfoNotify() {
                @Override
                public void onUAppAdded(String uAppId) throws CISSFailure {

                }

                @Override
                public void onContainerAdded(String uDunId, String containerName) throws CISSFailure {
                    component.apduCall.addUKeyContainer(uDunId, containerName, "");
                }

                // Failures here are logged and swallowed, unlike onContainerAdded, whose
                // CISSFailure propagates to the caller.
                @Override
                public void onContainerDeleted(String uDunId, String containerName) {
                    try {
                        component.apduCall.deleteContainer(uDunId, containerName, "");
                    } catch (Exception e) {
                        AppLog.logException("GetOTPImportKeySKFJava", e.getMessage(), e);
                    }
                }
            };
            ContainerIdInfo temp = component.getMirovelLite().createUAppIfNecessary(newBuilder, param.setPinGetPin, notify);

            // The id reported for the UApp becomes the target of the key-parameter lookup below.
            uDunId = temp.uDunId;
        }
        return component.getMirovelLite().getImportOTPKeyParam(uDunId, param.setPinGetPin);
    }

    @Override
    protected void onSuccess() {
        InitHelper.initialize(getContext(), component.getDependencies());
    }

    @Override
    protected String getTag() {
        return "GetOTPImportKeySKFJava";
    }

    @Override
    protected String getCategory() {
        return "MiroVel";
    }

    @Override
    protected String getName2() {
        return "GetOTPImportKeySKFJava";
    }
}
