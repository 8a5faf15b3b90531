/*
 * Reports whether any of several values is missing, treating null and zero-length values alike.
 */
package tech.mirovel.dove.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class ParamsEmptyChecker {

    /**
     * True when any argument is null or empty (text, collection, map or array).
     */
    public static boolean isEmpty(Object... params) {
        // A null varargs array, as from isEmpty((Object[]) null), counts as empty, while a call
        // with no arguments gives false.
        if (params == null) {
            return true;
        }
        for (Object o : params) {
            // Values of other types, such as numbers, count as empty only when null; arrays of any
            // element type are measured through reflection.
            if (o == null
                    || (o instanceof CharSequence && ((CharSequence) o).length() == 0)
                    || (o instanceof Collection && ((Collection<?>) o).isEmpty())
                    || (o instanceof Map && ((Map<?, ?>) o).isEmpty())
                    || (o.getClass().isArray() && Array.getLength(o) == 0)) {
                return true;
            }
        }
        return false;
    }
}
