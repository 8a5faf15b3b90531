/*
 * Static logging front end that sends each message to up to three sinks: logcat when LEVEL is at
 * or below the message level, the rolling file via RollingFileAppender when FILE_LEVEL is, and,
 * for w and e only, BuglyUtil with no threshold check. For example, after setFileLevel(WARN), d
 * reaches logcat but not the file, while w reaches both. Both thresholds start at VERBOSE, so
 * everything is logged until they are raised.
 */
package com.common.log;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class Log {

	/**
	 * Values equal android.util.Log's priority constants, so they can be passed to isLoggable
	 * unchanged.
	 */
	public static final int VERBOSE = 2;
	public static final int DEBUG = 3;
	public static final int INFO = 4;
	public static final int WARN = 5;
	public static final int ERROR = 6;
	public static final int ASSERT = 7;

	private static int LEVEL = VERBOSE;

	private static int FILE_LEVEL = VERBOSE;

	private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private static String logFormat = "%s: tag:%s--%s";

	public static void setLevel(int level) {
		// Accepts 2 through 7; setting ASSERT silences that sink entirely, since no method here
		// logs at 7.
		if (level < VERBOSE || level > ASSERT) {
			throw new IllegalArgumentException("Illegal level" + level);
		}
		LEVEL = level;
	}

	public static void setFileLevel(int level) {
		if (level < VERBOSE || level > ASSERT) {
			throw new IllegalArgumentException("Illegal level" + level);
		}
		FILE_LEVEL = level;
	}

	public static void v(String tag, String msg) {
		if (LEVEL <= VERBOSE) {
			android.util.Log.v(tag, msg);
		}
		
		if (FILE_LEVEL <= VERBOSE) {
			writeLogToFile(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (LEVEL <= DEBUG) {
			android.util.Log.d(tag, msg);
		}
		
		if (FILE_LEVEL <= DEBUG) {
			writeLogToFile(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (LEVEL <= INFO) {
			android.util.Log.i(tag, msg);
		}
		
		if (FILE_LEVEL <= INFO) {
			writeLogToFile(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (LEVEL <= WARN) {
			android.util.Log.w(tag, msg);
		}
		

		if (FILE_LEVEL <= WARN) {
			writeLogToFile(tag, msg);
		}
		BuglyUtil.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (LEVEL <= ERROR) {
			android.util.Log.e(tag, msg);
		}
		
		if (FILE_LEVEL <= ERROR) {
			writeLogToFile(tag, msg);
		}
		BuglyUtil.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (LEVEL <= ERROR) {
			android.util.Log.e(tag, msg, tr);
		}

		if (FILE_LEVEL <= ERROR) {
			// The file path has no throwable parameter, so the stack trace is appended to the text
			// after a newline.
			writeLogToFile(tag, msg + "\n"
					+ android.util.Log.getStackTraceString(tr));
		}
		
		BuglyUtil.e(tag, msg, tr);
	}

	public static boolean isLoggable(String tag, int level) {
		return android.util.Log.isLoggable(tag, level);
	}

	public static void writeLogToFile(final String tag, final String msg) {
		try {
			RollingFileAppender.writeLogToFile(tag,msg);
		} catch (Exception e) {
			android.util.Log.e(tag, e.getMessage());
		}
	}

	public static String getStackTraceString(final Exception ex) {
		return android.util.Log.getStackTraceString(ex);
	}
}
