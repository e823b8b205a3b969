/*
 * Reaches the notice through the task's sdkImpl.dialog when clicked and dismisses it only when
 * that dialog exists and is showing.
 */
package cn.dalvotor.control;

import android.view.View;

/**
 * The maintenance notice's button: closes the notice.
 */
class DowntimeDialogListener implements View.OnClickListener {
	final DowntimeCheckTask task;

	DowntimeDialogListener(DowntimeCheckTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		if (task.sdkImpl.dialog != null && task.sdkImpl.dialog.isShowing()) {
			task.sdkImpl.dialog.dismiss();
		}
	}
}
