package cn.dalvotor.commonsdk.fuctionactivity;

/**
 * Shows the server's message on the UI thread after a refused real-name submission.
 */
class ToastTask implements Runnable {
	final DalvotorRealNameActivity activity;
	final String message;

	ToastTask(DalvotorRealNameActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		activity.showToast(message);
	}
}
