package cn.dalvotor.control;

/**
 * Shows the ban notice, posted from the init notice when isban is "true".
 */
class BanNoticeTask implements Runnable {
	final CommonSdkImpl sdkImpl;
	final String title;
	final String content;

	BanNoticeTask(CommonSdkImpl sdkImpl, String title, String content) {
		this.sdkImpl = sdkImpl;
		this.title = title;
		this.content = content;
	}

	@Override
	public void run() {
		sdkImpl.showBanDialog(sdkImpl.mActivity, title, content);
	}
}
