/*
 * Argument checks: checkNotNull returns its argument for inline use or throws NullPointerException
 * naming it; checkArgument throws UnsupportedOperationException with the given message.
 */
package galvivex;

public final class Preconditions2 {

    public static <T> T checkNotNull(T reference, String name) {
        if (reference == null) {
            throw new NullPointerException(name + " cannot be null");
        }
        return reference;
    }

    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new UnsupportedOperationException(message);
        }
    }
}
