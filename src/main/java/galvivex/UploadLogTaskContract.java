/*
 * Declares uploadLog for an AppPackageParam, returning a Boolean, and receives UploadLogSession
 * results.
 */
package galvivex;

import com.mirovel.sec.libciss.framework.exception.CISSException;

public interface UploadLogTaskContract extends ResultCallback<UploadLogSession> {
    Boolean uploadLog(AppPackageParam uploadLogParam) throws CISSException;
}
