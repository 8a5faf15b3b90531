package galvivex;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Locale;

public final class HashUtil {
    public static String sha1Algorithm = "SHA1";

    public static String sha256Algorithm = "SHA-256";

    public static String sm3Algorithm = "SM3";

    /**
     * hash the UTF-8 bytes of a string with algorithm, return hex string
     * @param input
     * @param algorithm
     * @return
     */
    public static String hashString(String input, String algorithm) {
        // Returns "" if the platform lacks UTF-8.
        try {
            byte[] inputBytes = input.getBytes("UTF-8");
            return hashBytesToHex(inputBytes, algorithm);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * convert byte array to hex string
     * @param data
     * @return
     */
    private static String toHex(byte[] data) {
        StringBuilder result = new StringBuilder();
        String octet;
        for(int i=0;i<data.length;i++) {
            // Masking with 0xff keeps negative bytes positive, and single digits get a leading
            // zero, so each byte yields exactly two hex chars.
            octet = Integer.toHexString( data[i] & 0xff );
            if(octet.length() == 1) {
                octet = "0" + octet;
            }
            result.append(octet.toUpperCase(Locale.getDefault()));
        }
        return result.toString();
    }

    /**
     * hash byte array with algorithm, return hex string
     * @param input
     * @param algorithm
     * @return
     */
    public static String hashBytesToHex(byte[] input, String algorithm) {
        // Any failure, including a null from digest, yields "" rather than an exception.
        try {
                return toHex(digest(input, algorithm));
        } catch (Exception e) {
            AppLog.logDebug("HashUtil", algorithm + " failure!!!");
            return "";
        }
    }

    public static byte[] digest(byte[] input, String algorithm) {
        try {
            // "sm3" in any case uses the local Sm3Digest; other names go to MessageDigest. An
            // unknown name returns null.
            if(!("sm3".equalsIgnoreCase(algorithm))) {
                return MessageDigest.getInstance(algorithm).digest(input);
            } else {
                Sm3Digest sm3 = new Sm3Digest();
                return sm3.digest(input);
            }
        } catch (Exception e) {
            AppLog.logException("HashUtil",e.getMessage(),e);
            return null;
        }
    }


}
