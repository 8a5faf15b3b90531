/*
 * Low 16 bits as four upper-case hex digits: 0x1ABCD gives "ABCD".
 */
package tech.mirovel.dove.util;

public class CovertUtil {
    public static String intTo4HexStr(int value) {
        return String.format("%04X", value & 0xFFFF);
    }
}
