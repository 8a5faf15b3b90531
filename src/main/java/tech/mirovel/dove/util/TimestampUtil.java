/*
 * Current time as decimal milliseconds since the epoch.
 */
package tech.mirovel.dove.util;

public class TimestampUtil {
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}
