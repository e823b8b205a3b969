package cn.dalvotor.control.util;

import android.content.Context;

/**
 * Keeps the device id once it is made, in the shared preferences "dalvotor_device".
 */
public class DeviceIdCache {
	private static final String NAME = "dalvotor_device";
	private static final String KEY = "device_id";

	/** The stored id, or "" before one is saved. */
	public static String get(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(KEY, "");
	}

	public static void save(Context context, String deviceId) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(KEY, deviceId).commit();
	}
}
