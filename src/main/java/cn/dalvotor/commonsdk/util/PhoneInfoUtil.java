package cn.dalvotor.commonsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Locale;

public class PhoneInfoUtil {

	/** The app's package name. */
	public static String getAppName(Context context) {
		return context.getPackageName();
	}

	/** The app's label as the launcher shows it. */
	public static String getAppLabelName(Context context) {
		PackageManager pm = context.getPackageManager();
		return pm.getApplicationLabel(context.getApplicationInfo()).toString();
	}

	/** The system language, e.g. "zh-CN". */
	public static String getLanguage(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		String country = locale.getCountry();
		return country.length() > 0 ? locale.getLanguage() + "-" + country : locale.getLanguage();
	}

	/** Meta-data DALVOTOR_IsChangeChanleId: whether a stored from_id replaces the channel id. */
	public static boolean getIsChangeChanleId(Context context) {
		Bundle meta = getMetaData(context);
		return meta != null && meta.getBoolean("DALVOTOR_IsChangeChanleId");
	}

	/** A manifest meta-data value as text, whatever its type; "" when absent. */
	public static String getMetaString(Context context, String key) {
		Bundle meta = getMetaData(context);
		if (meta == null || meta.get(key) == null) {
			return "";
		}
		return String.valueOf(meta.get(key));
	}

	private static Bundle getMetaData(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return appInfo.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
