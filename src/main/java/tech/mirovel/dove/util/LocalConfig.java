/*
 * Subclass of BaseLocalConfig with no members of its own.
 */
package tech.mirovel.dove.util;

public class LocalConfig extends BaseLocalConfig {
}
