/*
 * Produces a random eight-digit decimal number and returns its hex encoding.
 */
package galvivex;

import java.security.SecureRandom;

/**
 * <p>Description  : RandomDigitsGenerator.java.</p>
 */
public class RandomDigitsGenerator {
    /**
     * 随机数：8位随机数字的编码结果
     */
    public static String randomDigits() {
        // nextInt(90000000) gives 0 to 89999999, and adding 10000000 yields 10000000 to 99999999,
        // always eight digits, whose default-charset bytes are hex-encoded.
        byte[] data = String.valueOf(RANDOM.nextInt(90000000) + 10000000).getBytes();
        String hexToStr = HexCodec.encode(data);
        AppLog.logWarning(TAG, "R2:" + hexToStr);
        return hexToStr;
    }
    //----------------------------------------------------------------------------------------------

    private static final String TAG = "BluetoothApduSDK";

    private static final SecureRandom RANDOM = new SecureRandom();
}
