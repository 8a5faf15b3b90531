/*
 * Generates a signing key pair in a card container through MirovelLite.genSignKeyPair.
 * getContainerId goes through executeSync into doGenerate, which checks the parameters and
 * ticketId. doGenerate then supplies a secure-channel builder and a container-change listener, and
 * both forward to component.operations tagged with the ticketId. The result is the returned
 * ContainerIdInfo, or null when a non-CISSException failure was logged.
 */
package galvivex;

import com.mirovel.sec.libciss.card.entity.BuildSecChannelInitResult;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.repository.entity.BuildSecChannelApdu;
import com.mirovel.sec.libciss.simkeylite.ContainerInfoNotify;
import com.mirovel.sec.libciss.simkeylite.MirovelLite;
import com.mirovel.sec.libciss.simkeylite.entity.ContainerIdInfo;

import tech.mirovel.dove.util.ParamsEmptyChecker;
import tech.mirovel.dove.util.Preconditions;

public class GenSignKeyPairUseCase extends AbstractUseCase<Object, Object, ContainerParam> implements ContainerIdProvider {


    @Override
    public ContainerIdInfo getContainerId(GenSignKeyPairParam genSignKeyPairRequest) throws CISSException {
        return ((ContainerIdInfo) super.executeSync(genSignKeyPairRequest));
    }

    @Override
    protected Object attach(Object target) throws CISSException {
        return doGenerate((GenSignKeyPairParam) target);
    }





    protected ContainerIdInfo doGenerate(GenSignKeyPairParam param) throws CISSException {
        AppLog.logDebug("GenSignKeyPairSKFJava", "buildUseCase");

        try {
            Preconditions.checkNotNull(param);
            // Validation failures and an empty ticketId raise CISSFailure with code 500001. The
            // secure-channel builder and both container callbacks below rely on ticketId.
            if (!param.validate()) {
                throw new CISSFailure(500001, "参数校验错误");
            }
            if (ParamsEmptyChecker.isEmpty(param.ticketId)) {
                throw new CISSFailure(500001, "ticketId不能为空");
            }

            MirovelLite mirovelLite = component.getMirovelLite();

            // Passed to genSignKeyPair. It builds the secure-channel APDU from an init result
            // through component.operations.buildSecureChannel, with the fixed code 112401 and this
            // ticketId.
            SecChannelBuilder secChannel = new SecChannelBuilder() {
                @Override
                public BuildSecChannelApdu buildSecChannel(BuildSecChannelInitResult initResponse) throws CISSFailure {
                    BuildSecChannelApdu buildSecChannelApdu = component
                            .operations.buildSecureChannel(112401, initResponse, param.ticketId);
                    return buildSecChannelApdu;
                }
            };

            ContainerInfoNotify infoNotify = new ContainerInfoNotify() {
                @Override
                public void onUAppAdded(String s) throws CISSFailure {

                }

                @Override
                public void onContainerAdded(String uAppId, String containerId) throws CISSFailure {
                    component.operations.addUKeyContainer(uAppId, containerId,param.ticketId);
                }

                @Override
                public void onContainerDeleted(String uAppId, String containerId) {
                    try {
                        component.operations.deleteContainer(uAppId, containerId,param.ticketId);
                    } catch (Exception e) {
                        AppLog.logException("GenSignKeyPairSKFJava", e.getMessage(), e);
                    }
                }
            };
            return mirovelLite
                    .genSignKeyPair(secChannel, param.algFlag, param.setPinGetPin, infoNotify);
        } catch (CISSException e) {
            throw e;
        } catch (Exception e) {
            AppLog.logException("GenSignKeyPairSKFJava", e.getMessage(), e);
        }

        return null;

    }

    @Override
    protected String getTag() {
        return "GenSignKeyPairSKFJava";
    }

    @Override
    protected String getCategory() {
        return "MiroVel";
    }

    @Override
    protected String getName2() {
        return "GenSignKeyPairSKFJava";
    }

}
