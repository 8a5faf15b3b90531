/*
 * Supplies a PIN fixed at construction to callers of the GetPin interface, and stops answering
 * once the caller reports a PIN error.
 */
package com.mirovel.sec.libciss.ciss.pin;

import com.mirovel.sec.libciss.simkeylite.GetPin;

import galvivex.ErrorMessageTable;

public final class GetPinStr implements GetPin {

    private String pin;

    public GetPinStr(String pin) {
        this.pin = pin;
    }

    @Override
    public String getPin(String pinName, int errorType, int retryCount) {
        // The pinName and retryCount arguments are ignored, and the same stored string is returned
        // for every name.
        if (errorType != GetPin.PinErrorType.NONE) {
            throw new RuntimeException(ErrorMessageTable.getErrorMessage(700002));
        }
        return pin;
    }
}
