/*
 * Thin static wrappers over android.util.Log. The one-argument log uses the fixed tag; the
 * two-argument log and debug both write at debug level, while info and error write at their own
 * levels.
 */
package cn.dalvotor.commonsdk.helper;

import android.util.Log;

/**
 * Log helper; log(msg) writes under the tag "commonsdk".
 */
public class LogUtil {
	private static final String TAG = "commonsdk";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
