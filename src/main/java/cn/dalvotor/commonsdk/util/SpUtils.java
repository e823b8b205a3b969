package cn.dalvotor.commonsdk.util;

import android.content.Context;

/**
 * The SDK's shared preferences, "dalvotor_sp".
 */
public class SpUtils {
	private static final String NAME = "dalvotor_sp";
	private static Context appContext;

	public static void setContext(Context context) {
		appContext = context.getApplicationContext();
	}

	/** Reads through the given context, or the one set by setContext when it is null; "" when absent. */
	public static String getStringValue(Context context, String key) {
		Context ctx = context != null ? context : appContext;
		return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
	}
}
