/*
 * Forwards a progress message to a BaseParam's listener after a debug log; a null param or
 * listener makes the call do nothing.
 */
package com.mirovel.sec.libciss.ciss.utils;

import com.mirovel.sec.libciss.ciss.entity.param.BaseParam;

import galvivex.AppLog;

public class ProgressUtils {
    public static void publishProgress(BaseParam param, int resultFlag, int code, String msg) {
        if (param != null) {
            if (param.progressListener != null) {
                // Listener exceptions are logged, not rethrown.
                try {
                    AppLog.logDebug("Progress:", msg);
                    // resultFlag 0 means normal progress; any other value reports an error with
                    // code.
                    if (resultFlag == 0)
                        param.progressListener.onProgressListenNormal(msg);
                    else
                        param.progressListener.onProgressListenError(code, msg);
                } catch (Exception e) {
                    AppLog.logException("progressListener onProgressUpdate", e.getMessage(), e);
                }
            }
        }
    }
}
