package com.prilalor.charge;

import android.content.DialogInterface;

/**
 * 用户取消等待框：PayThread 丢弃这次请求的结果
 */
class CancelListener implements DialogInterface.OnCancelListener {
	private final PayThread thread;

	CancelListener(PayThread thread) {
		this.thread = thread;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The dialog is already closed here, so dismissDialog would not mark it; mark it directly.
		thread.cancelled = true;
	}
}
