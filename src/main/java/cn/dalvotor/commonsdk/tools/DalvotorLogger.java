/*
 * Static wrappers over android.util.Log, one per level. Each throwable form ends in exception(tag,
 * e), which logs at error level with the stack trace.
 */
package cn.dalvotor.commonsdk.tools;

import android.util.Log;

/**
 * Log helper of the SDK; the tagless forms write under "dalvotor_common".
 */
public class DalvotorLogger {
	private static final String TAG = "dalvotor_common";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void logWithTag(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void verbose(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	/**
	 * logError and logException are plain aliases of exception(tag, e).
	 */
	public static void logError(String tag, Throwable e) {
		exception(tag, e);
	}

	public static void logException(String tag, Throwable e) {
		exception(tag, e);
	}

	public static void exception(String tag, Throwable e) {
		// String.valueOf turns a null message into the text "null"; e itself must be non-null,
		// since getMessage is called on it.
		Log.e(tag, String.valueOf(e.getMessage()), e);
	}

	public static void exception(Throwable e) {
		exception(TAG, e);
	}
}
