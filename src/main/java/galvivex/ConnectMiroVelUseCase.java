/*
 * Connects to the SIM card and reports each step to the caller's progress listener. check goes
 * through executeSync to attach, and attach calls runConnect. runConnect calls connect with the
 * supplied config and publishes the channel name and detail on success, or code 90001 on failure.
 * On an OMA channel it may also compare a value read from the card with the configured one.
 * Failures become false, never an exception: card errors keep their own code, and anything else is
 * reported as 91000.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;

import java.util.Locale;

import tech.mirovel.dove.util.ParamsEmptyChecker;

public class ConnectMiroVelUseCase extends MiroVelLiteUseCase<Object, Object, ChannelCommand> implements StatusCheckUseCase {

    @Override
    public Boolean check(ConnectCissParam params) throws CISSException {
        // The Object returned from executeSync is the Boolean produced by runConnect.
        return (Boolean) super.executeSync(params);
    }

    @Override
    protected Object attach(Object input) throws CISSException {
        ConnectCissParam params = (ConnectCissParam) input;
        return this.runConnect(params);
    }

    protected Boolean runConnect(ConnectCissParam params) throws CISSException {
        AppLog.logDebug("ConnectGalviVex(CISS)", "buildUseCase");
        boolean isSuccess;
        try {
            // In these publishProgress calls, state 0 goes with progress or success and state 1
            // goes with failure.
            ProgressFramUtils.publishProgress(params.getProgressListener(), 0, 0, "开始连接SIM卡");
            try {
                // A false result is reported below as 90001; a thrown CISSException goes to the
                // inner catch with its own code.
                isSuccess = this.component.mirovel.connect(params.getConnectConfig());
                if (isSuccess) {
                    ProgressFramUtils.publishProgress(params.getProgressListener(), 0, 90000, String.format(Locale.getDefault(), "使用的通道:%s", this.component.mirovel.getMirovelLite().getCardChannelName()));
                    ProgressFramUtils.publishProgress(params.getProgressListener(), 0, 90000, String.format(Locale.getDefault(), "%s", this.component.mirovel.getMirovelLite().getCardChannelConnDetail()));
                } else {
                    ProgressFramUtils.publishProgress(params.getProgressListener(), 1, 90001, ErrorMessages2.getMessage(90001));
                }
                // On an OMA channel with bleType 2, the value read from the card must equal bleValue
                if (isSuccess && this.component.mirovel.getMirovelLite().getCardChannelName().toUpperCase().contains("OMA") && params.getConnectConfig().bleType == 2) {
                    String blevl = params.getConnectConfig().bleValue;
                    CissDefaultParam param = CissDefaultParam.newBuilder().setContext(params.getContext()).setProgressListener(params.getProgressListener()).build();
                    // A ChannelResponse built from the same repo runs GetPhoneCiss to read the
                    // value that is compared.
                    ChannelResponse cmd = ChannelResponse.builderFrom(this.component.repo).setCallback(new GetPhoneCiss()).build();
                    String pnf = cmd.getCallback().process(param);
                    // An empty read returns false without publishing any error code.
                    if (ParamsEmptyChecker.isEmpty(pnf)) {
                        return false;
                    }

                    // blevl is dereferenced, so if bleValue is null the NullPointerException
                    // reaches the outer catch and is reported as 91000.
                    if (!blevl.equals(pnf)) {
                        ProgressFramUtils.publishProgress(params.getProgressListener(), 1, 90055, ErrorMessages2.getMessage(90055));
                        return false;
                    }
                }
            } catch (CISSException e) {
                // Forwards the card's own code and message, for example 90001, rather than a
                // generic one.
                ProgressFramUtils.publishProgress(params.getProgressListener(), 1, e.getCode(), e.getMessage());
                e.printStackTrace();
                return false;
            }

            return isSuccess;
        } catch (Exception e) {
            // Any non-CISS exception is logged and mapped to the generic 91000 message.
            ProgressFramUtils.publishProgress(params.getProgressListener(), 1, 91000, ErrorMessages2.getMessage(91000));
            AppLog.logException("ConnectGalviVex(CISS)", e.getMessage(), e);
            return false;
        }
    }

    @Override
    protected String getTag() {
        return "ConnectGalviVex(CISS)";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "ConnectGalviVex(CISS)";
    }
}
