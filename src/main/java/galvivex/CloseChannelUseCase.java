/*
 * Closes the card channel by replacing the card SDK held in the lite component with one built from
 * NoneApduSender, reporting progress along the way. execute runs executeSync. attach casts its
 * argument and delegates to doExecute.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;

public class CloseChannelUseCase extends MiroVelLiteUseCase<Object, Object, CommandTask> implements BooleanTaskApi {
    @Override
    public Boolean execute(ReadDeviceInfoParam param) throws CISSException {
        return (Boolean) executeSync(param);
    }

    @Override
    protected Object attach(Object param) throws CISSException {
        return doExecute((ReadDeviceInfoParam) param);
    }

    protected Boolean doExecute(ReadDeviceInfoParam param) throws CISSException {
        AppLog.logDebug("CloseCissSKFJava", "buildUseCase");
        try {
            // Progress value 0 with code 0 marks the start of the close.
            ProgressFramUtils.publishProgress(param.getProgressListener(),0,0,"开始关闭通道");
            ((CommandTask)component).holder.getMirovelLite().setCardSDK(ChannelFactory.createCardSdkFromAdapter(getContext(), NoneApduSender.getInstance()));
        } catch (Exception e) {
            // On failure this publishes progress value 1 with code 91000 and logs the exception;
            // the exception is not rethrown.
            ProgressFramUtils.publishProgress(param.getProgressListener(), Float.valueOf(1.0f).intValue(),91000, ErrorMessages2.getMessage(91000));
            AppLog.logException("CloseCissSKFJava", e.getMessage(), e);
        }
        // False comes back whether or not the swap succeeded, so the return value does not report
        // the outcome.
        return Boolean.valueOf(false);
    }

    @Override
    protected void onStart() throws CISSException {
    }

    @Override
    protected String getTag() {
        return "CloseCissSKFJava";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "CloseCissSKFJava";
    }
}
