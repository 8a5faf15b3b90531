package com.mirovel.sec.libciss.mirovel.style;

import android.view.View;

class VerifyPinStyleDefault$ViewHolder$3 implements View.OnClickListener {
    VerifyPinStyleDefaultAccess holder;


    @Override
    public void onClick(View view) {
        // An empty buffer is ignored; otherwise the last character is dropped, then access$13700
        // is called.
        if (VerifyPinStyleDefaultAccess.access$12700(this.holder).length() > 0) {
            VerifyPinStyleDefaultAccess.access$12700(this.holder).deleteCharAt(VerifyPinStyleDefaultAccess.access$12700(this.holder).length() - 1);
            VerifyPinStyleDefaultAccess.access$13700(this.holder);
        }

    }
}
