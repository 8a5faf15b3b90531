package tallalio.com.shanlicasdk.Util;

import galvivex.SM4Utils2;

public class SM4 {

    /**
     * SM4-ECB of hex data under a hex key; the result in hex.
     */
    public static String sms4(String key, String data) {
        SM4Utils2 sm4 = new SM4Utils2();
        sm4.hexString = true;
        sm4.key = key;
        return sm4.encryptEcb(data);
    }
}
