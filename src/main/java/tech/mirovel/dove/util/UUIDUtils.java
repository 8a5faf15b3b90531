/*
 * Random UUID as 32 hex characters, with its hyphens removed.
 */
package tech.mirovel.dove.util;

import java.util.UUID;

public class UUIDUtils {
    public static String createUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
