/*
 * Keeps a single handler for the whole process. init puts it in front of the handler already
 * installed. When a thread dies from an uncaught exception, the stack trace is written to a log
 * file, if a crash folder was set, and the exception then goes on to the earlier handler.
 */
package com.common.exception;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.common.util.ExceptionToString;

/**
 * Writes each uncaught exception to a file in the crash folder, then hands it to the handler set before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private String crashFilePath;

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        // Without this check a second init would save this object as its own earlier handler, and
        // every crash would call itself again.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public void setCrashFilePath(String crashFilePath) {
        this.crashFilePath = crashFilePath;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (crashFilePath != null) {
            try {
                File dir = new File(crashFilePath);
                // The folder is made on demand, and its parents with it.
                dir.mkdirs();
                // Each crash gets a name such as crash_yyyyMMdd_HHmmss.log, from the current time.
                // Two crashes in the same second use the same name.
                FileWriter writer = new FileWriter(new File(dir,
                        "crash_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".log"));
                writer.write(ExceptionToString.converToStr(ex));
                writer.close();
            } catch (Exception ignore) {
            }
        }
        // The crash is passed on even if writing failed, so the earlier handler, usually the
        // platform's, still ends the process.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
