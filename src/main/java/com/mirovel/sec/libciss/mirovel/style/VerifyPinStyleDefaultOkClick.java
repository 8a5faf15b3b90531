/*
 * Click handler for the OK key: when the holder has a listener, the current PIN buffer text goes
 * to it through onMessage; without a listener the click does nothing.
 */
package com.mirovel.sec.libciss.mirovel.style;

import android.view.View;

class VerifyPinStyleDefaultOkClick implements View.OnClickListener {
    VerifyPinStyleDefaultAccess holder;


    @Override
    public void onClick(View view) {
        if (VerifyPinStyleDefaultAccess.getListener(this.holder) != null) {
            String pin = VerifyPinStyleDefaultAccess.getPinBuffer(this.holder).toString();
            VerifyPinStyleDefaultAccess.getListener(this.holder).onMessage(pin);
        }

    }
}
