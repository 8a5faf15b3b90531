package com.mirovel.sec.libciss.ciss.seseal.exception;

import java.security.GeneralSecurityException;

/**
 * 电子印章相关异常
 */
public class SeSealException extends GeneralSecurityException {

    private static final long serialVersionUID = 7509989324975124438L;

    /**
     * Constructs a SeSealException with no detail  message.
     * A detail message is a String that describes this particular exception.
     */
    public SeSealException() {
        super();
    }

    /**
     * Constructs a SeSealException with the specified detail
     * message.  A detail message is a String that describes this
     * particular exception.
     *
     * @param message the detail message. The detail message is saved for
     *                later retrieval by the {@link #getMessage()} method.
     */
    public SeSealException(String message) {
        super(message);
    }

    /**
     * Creates a {@code SeSealException} with the specified
     * detail message and cause.
     *
     * <p> Note that the detail message associated with {@code cause} is
     * <i>not</i> added to the detail message of this exception.
     *
     * @param message the detail message (which is saved for later retrieval
     *                by the {@link #getMessage()} method).
     * @param cause   the cause (which is saved for later retrieval by the
     *                {@link #getCause()} method).  (A <tt>null</tt> value
     *                is permitted, and indicates that the cause is nonexistent
     *                or unknown.)
     */
    public SeSealException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Creates a <code>SeSealException</code> with the specified
     * cause and a detail message of <tt>(cause==null ? null :
     * cause.toString())</tt> (which typically contains the class and
     * detail message of <tt>cause</tt>).
     *
     * @param cause the cause (which is saved for later retrieval by the
     *              {@link #getCause()} method).  (A <tt>null</tt> value is
     *              permitted, and indicates that the cause is nonexistent
     *              or unknown.)
     */
    public SeSealException(Throwable cause) {
        super(cause);
    }
}
