package cn.dalvotor.commonsdk.helper;

import android.content.Context;

/**
 * Looks up the host app's resources by name. init must run first (CommonSdkImpl.init does).
 */
public class ResUtil {
	private static ResUtil instance;
	private final Context context;

	private ResUtil(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		instance = new ResUtil(context.getApplicationContext());
	}

	public static ResUtil getInstance() {
		return instance;
	}

	public int getLayout(String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public int getId(String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
