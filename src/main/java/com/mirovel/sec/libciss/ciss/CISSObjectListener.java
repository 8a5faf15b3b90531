/*
 * Callback interface that receives a code and a message through onPinListener.
 */
package com.mirovel.sec.libciss.ciss;

public interface CISSObjectListener {
    void onPinListener(int code, String message);
}
