package cn.dalvotor.control;

import android.content.res.Configuration;
import android.text.TextUtils;

import cn.dalvotor.commonsdk.util.Logger;
import cn.dalvotor.commonsdk.util.NoticeAdDialog;
import cn.dalvotor.commonsdk.util.NoticeDialog;

/**
 * Shows the init notice. An empty imageUrl gives a plain NoticeDialog; otherwise an image dialog
 * is chosen by orientation. Either way, the new dialog replaces sdkImpl.dialog.
 */
class NoticeDialogTask implements Runnable {
	final CommonSdkImpl sdkImpl;
	final String imageUrl;
	final String title;
	final String subTitle;
	final String content;
	final String position;
	final String confirmText;
	final String landscapeImageUrl;

	NoticeDialogTask(CommonSdkImpl sdkImpl, String imageUrl, String title,
			String subTitle, String content, String position,
			String confirmText, String landscapeImageUrl) {
		this.sdkImpl = sdkImpl;
		this.imageUrl = imageUrl;
		this.title = title;
		this.subTitle = subTitle;
		this.content = content;
		this.position = position;
		this.confirmText = confirmText;
		this.landscapeImageUrl = landscapeImageUrl;
	}

	@Override
	public void run() {
		if (TextUtils.isEmpty(imageUrl)) {
			Logger.d("newNoticeDialog");
			sdkImpl.dialog = NoticeDialog.newNoticeDialog(sdkImpl.mActivity,
					title, subTitle, content, position, null, confirmText);
			sdkImpl.dialog.show();
		} else {
			Logger.d("newNoticeAdDialog");

			// Any orientation other than portrait, including undefined, uses landscapeImageUrl.
			if (sdkImpl.mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				sdkImpl.dialog = NoticeAdDialog.newNoticeAdDialog(
						sdkImpl.mActivity, imageUrl, title, subTitle,
						confirmText);
			} else {
				sdkImpl.dialog = NoticeAdDialog.newNoticeAdDialog(
						sdkImpl.mActivity, landscapeImageUrl, title, subTitle,
						confirmText);
			}
			sdkImpl.dialog.show();
		}
	}
}
