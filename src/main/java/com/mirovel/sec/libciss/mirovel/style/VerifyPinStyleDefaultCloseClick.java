/*
 * Click handler for the close key: it reads the holder's listener through
 * VerifyPinStyleDefaultAccess and calls onStart on it when it is non-null.
 */
package com.mirovel.sec.libciss.mirovel.style;

import android.view.View;

class VerifyPinStyleDefaultCloseClick implements View.OnClickListener {
    VerifyPinStyleDefaultAccess holder;


    @Override
    public void onClick(View view) {
        if (VerifyPinStyleDefaultAccess.getListener(this.holder) != null) {
            VerifyPinStyleDefaultAccess.getListener(this.holder).onStart();
        }

    }
}
