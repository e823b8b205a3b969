package cn.dalvotor.commonsdk.log;

import android.util.Log;

public class ErrorLog {

	public static void error(String tag, Throwable e) {
		Log.e(tag, String.valueOf(e.getMessage()), e);
	}
}
