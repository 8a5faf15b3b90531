/*
 * Sends each message to Android logcat and to a log file kept by LogFileManager. Each destination
 * has its own minimum level, held in static fields shared by every caller. A message goes to a
 * destination only when that destination's level is at or below the message's level. File entries
 * carry the tag behind a level prefix. A failed file write is caught and reported to logcat, so
 * none of the logging calls throw because of the file.
 */
package galvivex;

import android.util.Log;
import android.util.SparseArray;

import java.io.File;
import java.util.List;

import tech.mirovel.dove.util.StringAppend;

public class AppLog {
    /**
     * Starts at DEBUG, but after any setLogcatLevel call it is INFO or higher, so logDebug then
     * stops reaching logcat.
     */
    private static int logcatLevel = Log.DEBUG;
    private static int fileLevel = Log.DEBUG;
    /**
     * Maps each Android priority constant to the prefix placed before the tag in file entries.
     */
    private static SparseArray<String> levelPrefixes = new SparseArray<>();

    static {
        levelPrefixes.put(Log.VERBOSE, "V/");
        levelPrefixes.put(Log.DEBUG, "D/");
        levelPrefixes.put(Log.INFO, "I/");
        levelPrefixes.put(Log.WARN, "W/");
        levelPrefixes.put(Log.ERROR, "E/");
        levelPrefixes.put(Log.ASSERT, "A/");
    }

    public static List<File> getLogFiles() {
        return LogFileManager.listFiles();
    }

    public static void setFileLogLevel(int level) {
        // Accepts only VERBOSE (2) through ASSERT (7); anything else throws before the level
        // changes.
        if (level < Log.VERBOSE || level > Log.ASSERT) {
            throw new IllegalArgumentException("Illegal level" + level);
        }
        fileLevel = level;
    }

    public static void writeToFile(int level, String tag, String message) {
        try {
            // The prefix and tag are joined with nothing between them, so ERROR with tag "Net" is
            // written as "E/Net".
            LogFileManager.append(StringAppend.joinDirect(levelPrefixes.get(level), tag), message);
        } catch (Exception e) {
            Log.e(tag, e.getMessage());
        }
    }

    public static void logDebug(String tag, String message) {
        if (logcatLevel <= Log.DEBUG) {
            Log.d(tag, message);
        }
        if (fileLevel <= Log.DEBUG) {
            writeToFile(Log.DEBUG, tag, message);
        }
    }

    public static void logException(String tag, String message, Throwable th) {
        if (logcatLevel <= Log.ERROR) {
            Log.e(tag, message, th);
        }
        if (fileLevel <= Log.ERROR) {
            // Logcat gets the Throwable itself, while the file gets the message, a newline and
            // then the stack trace as text.
            writeToFile(Log.ERROR, tag, message + "\n" + StackTraceUtil.getStackTraceString(th));
        }
    }

    public static void setLogcatLevel(int level) {
        if (level < Log.VERBOSE || level > Log.ASSERT) {
            throw new IllegalArgumentException("Illegal level" + level);
        }
        // Values below INFO are raised to INFO, so VERBOSE (2) or DEBUG (3) both store INFO (4).
        logcatLevel = level < Log.INFO ? Log.INFO : level;
    }

    public static void logError(String tag, String message) {
        if (logcatLevel <= Log.ERROR) {
            Log.e(tag, message);
        }
        if (fileLevel <= Log.ERROR) {
            writeToFile(Log.ERROR, tag, message);
        }
    }

    public static void logError(String tag, String message, Throwable th) {
        // Delegates so that this overload also records the stack trace.
        logException(tag, message, th);
    }

    public static void logWarningException(String tag, String message, Throwable th) {
        if (logcatLevel <= Log.WARN) {
            Log.w(tag, message, th);
        }
        if (fileLevel <= Log.WARN) {
            writeToFile(Log.WARN, tag, message + "\n" + StackTraceUtil.getStackTraceString(th));
        }
    }

    public static void logInfo(String tag, String message) {
        if (logcatLevel <= Log.INFO) {
            Log.i(tag, message);
        }
        if (fileLevel <= Log.INFO) {
            writeToFile(Log.INFO, tag, message);
        }
    }

    public static void logWarning(String tag, String message) {
        if (logcatLevel <= Log.WARN) {
            Log.w(tag, message);
        }
        if (fileLevel <= Log.WARN) {
            writeToFile(Log.WARN, tag, message);
        }
    }

}
