/*
 * Runs on the main looper, so the dialog and the callback are touched on the UI thread. Every
 * message except -100 closes the dialog and, if a callback is set, reports what and obj.
 */
package com.prilalor.charge;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * PayThread 的 handler：-100 显示等待框；支付类型的消息关闭等待框并把结果交给回调
 */
class ResultHandler extends Handler {
	private final PayThread thread;

	ResultHandler(PayThread thread) {
		super(Looper.getMainLooper());
		this.thread = thread;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == -100) {
			thread.loadingDialog.show();
			return;
		}
		thread.dismissDialog(thread.loadingDialog);
		if (thread.callback != null) {
			thread.callback.onChargeResult(msg.what, (String) msg.obj);
		}
	}
}
