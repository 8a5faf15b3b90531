package tech.mirovel.dove.util;

import java.util.Objects;

/**
 * simple static methods to be called at the start of your own methods to verify correct arguments
 */
public final class Preconditions {

    private Preconditions()
    {
    }

    /**
     * Throws NullPointerException with no message; otherwise returns the argument so the call can
     * be used inline.
     */
    public static <T> T checkNotNull(T data)
    {
        if (data == null)
        {
            throw new NullPointerException();
        }
        return data;
    }

    /**
     * Same check, but the exception carries the given message.
     */
    public static <T> T checkNotNull(T data, String message)
    {
        return Objects.requireNonNull(data, message);
    }
}
