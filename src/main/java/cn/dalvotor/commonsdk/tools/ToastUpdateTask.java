package cn.dalvotor.commonsdk.tools;

import android.app.Activity;
import android.widget.Toast;

final class ToastUpdateTask implements Runnable {
	final Activity activity;
	final String message;

	ToastUpdateTask(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {

		// The shared toast is built once with the application context, so no activity is kept. Later calls only swap its text.
		if (UiUtil.toast == null) {
			UiUtil.toast = Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT);
		} else {
			UiUtil.toast.setText(message);
		}

		UiUtil.toast.show();
	}
}
