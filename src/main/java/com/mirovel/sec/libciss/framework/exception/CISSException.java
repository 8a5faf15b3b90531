/*
 * Checked exception carrying an integer error code alongside its message.
 */
package com.mirovel.sec.libciss.framework.exception;

public class CISSException extends Exception {
    private final int code;
    /**
     * Kept apart from the superclass message, so getMessage returns exactly what the constructor
     * stored.
     */
    private final String message;

    public CISSException(int code) {
        this.code = code;
        this.message = "";
    }

    public CISSException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public CISSException(int code, Throwable e) {
        super(e);
        this.code = code;
        // Copies the cause's message, which may be null.
        this.message = e.getMessage();
    }

    public int getCode() {
        return this.code;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    @Override
    public String toString() {
        // Prints as code#message, so code 5 with "bad" gives "5#bad".
        return this.getCodeForPrint() + "#" + this.message;
    }

    protected String getCodeForPrint() {
        return String.valueOf(this.code);
    }
}
