/*
 * Turns CA responses into hex key material: the private exponent from a Base64 PFX that follows a
 * certificate serial and '|', and the modulus from a Base64 certificate. Failures are logged and
 * mapped to an empty string or to null.
 */
package com.jalnovia.sec.cisss.sdk.ca.anhui;

import android.util.Log;

import com.jalnovia.sec.cisss.sdk.ca.CARespDecoder;
import tech.mirovel.dove.encoding.BASE64Decoder;
import com.jalnovia.sec.cisss.sdk.utils.commonutil.encrypt.PKCSUtil;

public class AnHuiCARespDecoder implements CARespDecoder {

    private static final String TAG = "AnHuiCARespDecoder";

    /**
     * Supplies the password used to open the PFX; it takes no input, so every call returns the
     * same value.
     */
    private String getPfxPsw() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            builder.append(i + 1);
        }
        return builder.toString();
    }

    @Override
    public String getPrivKeyExponentHex(String base64PfxWithCertSN) {
        try {
            //分割 pfx|SN
            int splitIndex = base64PfxWithCertSN.indexOf("|", 0);
            // Input with no '|', or with '|' as its first character, falls through to the
            // empty-string result; for example "SN|MIIK..." gives splitIndex 2 and decodes only
            // the text after the bar.
            if (splitIndex > 0) {

                System.out.println("splitIndex:" + splitIndex);
                String sn = base64PfxWithCertSN.substring(0, splitIndex);
                String base64Pfx = base64PfxWithCertSN.substring(splitIndex + 1);

                return PKCSUtil.loadPriKeyFromPfx(new BASE64Decoder().decodeBuffer(base64Pfx),
                    getPfxPsw()).getPrivateExponent().toString(16);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return "";
    }

    @Override
    public String getPubKeyMudulsHex(String base64pubKey) {
        try {
            return PKCSUtil.loadubKeyFromCert(new BASE64Decoder().decodeBuffer(base64pubKey)).getModulus().toString(16);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return null;
    }
}
