/*
 * Turns a Throwable's stack trace into a String by printing it into a StringWriter.
 */
package galvivex;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StackTraceUtil {
    public static String getStackTraceString(Throwable e) {
        //使用StringWriter和PrintWriter方式将e.printStackTraces()进行转换
        PrintWriter printWriter = null;
        String stackTraceString = "";
        try {
            StringWriter sw = new StringWriter();
            printWriter = new PrintWriter(sw);
            e.printStackTrace(printWriter);
            stackTraceString = sw.toString();
        } catch (Exception e1) {
            e1.printStackTrace();
            stackTraceString = e.getMessage();
        } finally {
            // Runs on both paths; the writer is null only if its construction failed.
            if (printWriter != null)
                printWriter.close();
        }
        return stackTraceString;
    }

}
