/*
 * Callback with an error path (code and message) and a normal path (message only).
 */
package com.mirovel.sec.libciss.ciss;

public interface CISSProgressListener {
    void onProgressListenError(int code, String message);

    void onProgressListenNormal(String message);
}
