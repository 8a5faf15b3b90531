/*
 * Resets the user PIN on the card through the lite interface. resetPin runs synchronously through
 * executeSync, which reaches attach and then resetPinData. resetUserPin is given a channel builder
 * that supplies the reset command. That command is built from the app id and the self random,
 * counter and card random taken from the secure-channel init result.
 */
package galvivex;

import com.mirovel.sec.libciss.card.entity.BuildSecChannelInitResult;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.repository.entity.BuildSecChannelApdu;

import tech.mirovel.dove.util.Preconditions;

/**
 * 重置用户pin
 */
public class ResetPinCiss extends AbstractUseCase<Object, Object, ResetPinDevAuthSession> implements ResetPinDevAuthUseCaseContract{

    @Override
    protected Object attach(Object o) throws CISSException {
        return resetPinData((ResetUserPinParam) o);
    }

    @Override
    public String resetPin(ResetUserPinParam param) throws CISSException {
        return (String) executeSync(param);
    }

    protected String resetPinData(ResetUserPinParam param)
            throws CISSException {
        AppLog.logDebug("ResetPinDevAuthSKFJava","buildUseCase");
        try {
            // The checks run inside the try block, so what they throw passes through the catch
            // clauses below.
            Preconditions.checkNotNull(param);
            if (!param.validate()) {
                throw new CISSFailure(500001, "参数校验错误");
            }
            // The lite layer calls this callback during resetUserPin. It captures param for the
            // app id, and takes the random values and counter from the init result.
            SecChannelBuilder secChannelBuilder = new SecChannelBuilder(){
                @Override
                public BuildSecChannelApdu buildSecChannel(BuildSecChannelInitResult request) throws CISSFailure {
                    return component.signInfo.
                            resetUKeyPin(param.uAppId, request.selfRandom, request.counter, request.cardRandom);

                }
            };
            component.getMirovelLite()
                    .resetUserPin(secChannelBuilder, param.uAppId, param.userPinNew);
            return "重置pin成功";

        }catch (CISSException e){
            // A CISSException reaches the caller unchanged. Any other exception is logged and
            // turned into "", so an empty string signals failure rather than the success text.
            throw e;
        }catch (Exception e){
            AppLog.logException("ResetPinDevAuthSKFJava",e.getMessage(),e);
            return "";
        }
    }

    @Override
    protected String getTag() {
        return "ResetPinDevAuthSKFJava";
    }

    @Override
    protected String getCategory() {
        return "MiroVel";
    }

    @Override
    protected String getName2() {
        return "ResetPinDevAuthSKFJava";
    }

}
