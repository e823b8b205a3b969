/*
 * Shows a new short toast with its message each time it runs; UiUtil.showToastOnUiThread posts it
 * to the activity's UI thread.
 */
package cn.dalvotor.commonsdk.tools;

import android.app.Activity;
import android.widget.Toast;

final class ToastShowTask implements Runnable {
	final Activity activity;
	final String message;

	ToastShowTask(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
