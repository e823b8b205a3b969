package cn.dalvotor.commonsdk.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	/**
	 * Shows a short toast. The calling thread needs a looper (the UI thread, or a worker that has
	 * prepared one, as DowntimeCheckTask does).
	 */
	public static void toastInfo(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
