/*
 * Publishes a start message to the progress listener, then returns the string from the repository
 * factory's getDeviceName. process runs this synchronously through executeSync, attach and
 * getPhoneNumberData.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;

/**
 * 获取手机号码
 */
public class GetPhoneCiss extends AbstractUseCase<Object, Object, ChannelResponse> implements TextCommandHandler {


    @Override
    protected Object attach(Object o) throws CISSException {
        return getPhoneNumberData((CissDefaultParam) o);
    }

    @Override
    public String process(CissDefaultParam param) throws CISSException {
        return (String) executeSync(param);
    }

    protected String getPhoneNumberData(CissDefaultParam param) throws CISSException {

        // Status 0 with code 90000 is sent before the lookup, so the listener hears of the start
        // even if the lookup throws.
        ProgressFramUtils.publishProgress(param.getProgressListener(),
                0, 90000, "正在获取您的手机号码");

        return component.repo.getFactory().getDeviceName(param.getProgressListener());

    }

    @Override
    protected String getTag() {
        return "GetPhoneCISSSKFJava";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "GetPhoneCISSSKFJava";
    }

}
