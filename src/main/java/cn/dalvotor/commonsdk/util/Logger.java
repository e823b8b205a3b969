package cn.dalvotor.commonsdk.util;

import android.util.Log;

/**
 * Debug log of the SDK, under the tag "dalvotor_common".
 */
public class Logger {
	private static final String TAG = "dalvotor_common";

	public static void d(Object msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String msg, String label) {
		Log.d(TAG, label + ": " + msg);
	}
}
