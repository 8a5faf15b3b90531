package com.mirovel.sec.libciss.mirovel.style;

import android.view.View;

class VerifyPinStyleDefaultDeleteClick implements View.OnClickListener {
    VerifyPinStyleDefaultAccess holder;


    @Override
    public void onClick(View view) {
        // An empty buffer is ignored; otherwise the last character is dropped, then refreshDots
        // is called.
        if (VerifyPinStyleDefaultAccess.getPinBuffer(this.holder).length() > 0) {
            VerifyPinStyleDefaultAccess.getPinBuffer(this.holder).deleteCharAt(VerifyPinStyleDefaultAccess.getPinBuffer(this.holder).length() - 1);
            VerifyPinStyleDefaultAccess.refreshDots(this.holder);
        }

    }
}
