/*
 * Implements the cache marker with a fixed private tag and no behaviour.
 */
package galvivex;

public class CersConfig implements CacheMarker {

    private final String tag = "cers";

    public CersConfig() {

    }

}
