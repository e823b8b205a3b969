package cn.dalvotor.commonsdk.fuctionactivity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 submits the real-name form on a worker thread, as the request goes to the network.
 */
class RealNameHandler extends Handler {
	final DalvotorRealNameActivity activity;

	RealNameHandler(DalvotorRealNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					activity.submitRealName();
				}
			}).start();
		}
	}
}
