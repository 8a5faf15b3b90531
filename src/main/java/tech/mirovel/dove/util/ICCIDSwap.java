package tech.mirovel.dove.util;

/**
 * The card keeps ICCID/IMSI digits nibble-swapped (BCD): "98" reads "89".
 */
public class ICCIDSwap {
    public static String swap(String bcd) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < bcd.length(); i += 2) {
            sb.append(bcd.charAt(i + 1)).append(bcd.charAt(i));
        }
        return sb.toString();
    }
}
