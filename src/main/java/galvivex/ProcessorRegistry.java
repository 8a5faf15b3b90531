/*
 * Static lookup from a string prefix to a StringResources set, with the empty-string key as the
 * default. getProcessor falls back to that default, and creates and stores a new default if the
 * key holds nothing.
 */
package galvivex;

import java.util.HashMap;
import java.util.Map;

public class ProcessorRegistry {
    private static Map<String, StringResources> processors = new HashMap<>();

    static {
        processors.put("", new DefaultStringResources());
        processors.put("1010000000000013", new DeviceStringResources());
    }

    public static StringResources getProcessor(String prefix) {
        // A null prefix finds no entry in HashMap and leads to the default.
        StringResources processor = processors.get(prefix);
        if (processor == null) {
            processor = processors.get("");
        }
        if (processor == null) {
            processor = new DefaultStringResources();
            processors.put("", processor);
        }
        return processor;
    }

}
