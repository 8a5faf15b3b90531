package com.mirovel.sec.libciss.ciss.pin;

import com.mirovel.sec.libciss.simkeylite.GetPin;

import galvivex.ErrorMessageTable;

public final class GetPinStr implements GetPin {

    private String pin;

    public GetPinStr(String pin) {
        this.pin = pin;
    }

    @Override
    public String getPin(String title, int len_min, int len_max) {
        if (len_min !=0 ) {
            throw new RuntimeException(ErrorMessageTable.getErrorMessage(700002));
        }
        return pin;
    }
}
