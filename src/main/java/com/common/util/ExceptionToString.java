/*
 * Turns a throwable into its full stack trace as text.
 */
package com.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionToString {

    public static String converToStr(Throwable e) {
        StringWriter writer = new StringWriter();
        // The trace includes causes and suppressed exceptions, as printStackTrace prints them.
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
