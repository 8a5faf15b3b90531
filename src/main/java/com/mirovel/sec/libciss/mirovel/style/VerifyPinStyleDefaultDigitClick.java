/*
 * Click handler for a digit key: it passes its stored digit and holder to
 * VerifyPinStyleDefaultAccess.appendDigit.
 */
package com.mirovel.sec.libciss.mirovel.style;

import android.view.View;

class VerifyPinStyleDefaultDigitClick implements View.OnClickListener {
    int digit;
    VerifyPinStyleDefaultAccess holder;


    @Override
    public void onClick(View view) {
        VerifyPinStyleDefaultAccess.appendDigit(this.holder, this.digit);
    }
}
