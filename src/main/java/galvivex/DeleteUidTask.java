/*
 * Use case that clears a stored UID. verifyAndDelete first requires the calling app's package name
 * and signing SHA1 to be among fixed values, then requires the param to validate. Only then does
 * it overwrite the UID stored for the param's uAppId with an empty string and clear the cache.
 * Every rejection is reported to the param's progress listener as an error code with its message,
 * and FALSE is returned.
 */
package galvivex;

import com.mirovel.sec.libciss.ciss.utils.ProgressFramUtils;
import com.mirovel.sec.libciss.framework.exception.CISSException;

import tech.mirovel.dove.util.PhoneInfoUtil;

public class DeleteUidTask extends MiroVelLiteUseCase<Object, Object, CardCommandWithHandler> implements ApduResultListener {
    @Override
    protected Object attach(Object component) throws CISSException {
            // The cast assumes the argument is a DeleteUIDParam; any other type raises
            // ClassCastException.
            return verifyAndDelete((DeleteUIDParam) component);
    }

    @Override
    protected String getTag() {
        return "DeleteUIDCISSSKFJava";
    }

    @Override
    protected String getCategory() {
        return "CISS";
    }

    @Override
    protected String getName2() {
        return "DeleteUIDCISSSKFJava";
    }

    @Override
    public Boolean onResult(DeleteUIDParam component) throws CISSException {
        // Casts whatever the base class's executeSync returns to Boolean.
        return (Boolean) super.executeSync(component);
    }

    protected Boolean verifyAndDelete(DeleteUIDParam param) throws CISSException {

        String packageName = PhoneInfoUtil.getSelfPkgName(param.getContext());
        // Package and signature are matched independently below, so either listed package with
        // either listed signature passes: four combinations in all.
        String sign = PhoneInfoUtil.getAppSHA1(param.getContext(), packageName);
        // only the manage apps with a known signature may delete the UID
        if (("com.ais.ciss.skfcissmanage".equals(packageName) || "com.ai.skfmanage".equals(packageName))
                && ("B5:8F:13:7C:28:8A:6B:5F:CE:4E:36:43:42:11:F0:84:BF:F1:67:6B".equals(sign) || "E9:88:78:E7:AF:4F:F2:AD:D7:7C:95:07:C6:47:61:24:86:FC:94:15".equals(sign))) {

            // Param validation runs only after the package and signature gate has passed; stored
            // state changes only when both checks succeed.
            if (param.validate()) {
                ((CardCommandWithHandler) component).uidStore.save(param.getContext(), param.uAppId, "");
                ((CardCommandWithHandler) component).cache.clear();
                return Boolean.TRUE;
            } else {
                // Invalid param: reports code 90031 with status 1 and leaves the UID and cache
                // untouched.
                ProgressFramUtils.publishProgress(param.getProgressListener(), 1, 90031, ErrorMessages2.getMessage(90031));
                return Boolean.FALSE;
            }

        } else {
            // Package or signature mismatch: reports code 90051 instead, again without touching
            // stored state.
            ProgressFramUtils.publishProgress(param.getProgressListener(), 1, 90051, ErrorMessages2.getMessage(90051));
            return Boolean.FALSE;
        }
    }
}
