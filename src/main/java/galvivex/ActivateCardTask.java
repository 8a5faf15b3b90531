/*
 * Changes a key on the card for a ModifyKeyRequest and reports the outcome as a Boolean. run2
 * hands the request to the inherited executeSync. attach casts its argument back to a
 * ModifyKeyRequest and calls doActivate. doActivate catches its failures instead of throwing them,
 * reports them to the request's progress listener and returns FALSE.
 */
package galvivex;

import com.mirovel.sec.libciss.card.entity.BuildSecChannelInitResult;
import com.mirovel.sec.libciss.ciss.CISSProgressListener;
import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;
import com.mirovel.sec.libciss.mirovel.repository.entity.ModifyKeyApdu;
import com.mirovel.sec.libciss.simkeylite.entity.UKInfo;

public class ActivateCardTask extends MiroVelLiteUseCase<Object, Object, KeyMaterialRecord> implements BooleanTaskA {
    @Override
    public Boolean run2(final ModifyKeyRequest request) throws CISSException {
        return (Boolean) super.executeSync(request);
    }

    @Override
    protected Object attach(Object obj) throws CISSException {
        return doActivate((ModifyKeyRequest) obj);
    }

    protected Boolean doActivate(final ModifyKeyRequest request) throws CISSException {
        AppLog.logDebug("ActivateCard1CISS", "buildUseCase");
        CISSProgressListener progressListener;
        int code;
        String message;
        if (request.validate()) {
            try {
                // Read before modifyKey and declared final so the anonymous builder can capture
                // it; the builder pairs it with the channel init result it receives.
                final UKInfo miroVelInfo = ((KeyMaterialRecord) this.component).mirovel.getMirovelLite().getMiroVelInfo2();
                ((KeyMaterialRecord) this.component).mirovel.getMirovelLite().modifyKey(new ModifyKeyApduBuilder() {
                    @Override
                    public ModifyKeyApdu buildModifyKey(BuildSecChannelInitResult buildSecChannelInitResult) throws CISSFailure {
                        return request.modifyKey.modify(miroVelInfo, buildSecChannelInitResult);
                    }
                });
                return Boolean.TRUE;
            } catch (CISSException e) {
                AppLog.logException("ActivateCard1CISS", e.getMessage(), e);
                progressListener = request.getProgressListener();
                code = e.getCode();
                message = e.getMessage();
            }
        } else {
            progressListener = request.getProgressListener();
            // A request that fails validation never reaches the card; code 90031 and its
            // catalogued message are reported instead.
            code = 90031;
            message = ErrorMessages2.getMessage(90031);
        }
        // Only the two failure paths reach this; success returns earlier and publishes nothing.
        ProgressFramUtils.publishProgress(progressListener, 1, code, message);
        return Boolean.FALSE;
    }

    @Override
    protected String getTag() {
        return "ActivateCard1CISS";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "ActivateCard1CISS";
    }
}
