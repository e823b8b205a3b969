/*
 * Shows one init notice as a dialog and stores it in sdkImpl.dialog. With no image URL it builds a
 * text NoticeDialog; otherwise it builds an image NoticeAdDialog whose image depends on the
 * activity's current orientation.
 */
package cn.dalvotor.control;

import android.content.res.Configuration;
import android.text.TextUtils;

import cn.dalvotor.commonsdk.util.Logger;
import cn.dalvotor.commonsdk.util.NoticeAdDialog;
import cn.dalvotor.commonsdk.util.NoticeDialog;

class NoticeDialogTask implements Runnable {
	final CommonSdkImpl sdkImpl;
	final String imageUrl;
	final String url;
	final String title;
	final String content;
	final String alignment;
	final String openMode;
	final String landscapeImageUrl;

	NoticeDialogTask(CommonSdkImpl sdkImpl, String imageUrl, String url,
			String title, String content, String alignment,
			String openMode, String landscapeImageUrl) {
		this.sdkImpl = sdkImpl;
		this.imageUrl = imageUrl;
		this.url = url;
		this.title = title;
		this.content = content;
		this.alignment = alignment;
		this.openMode = openMode;
		this.landscapeImageUrl = landscapeImageUrl;
	}

	@Override
	public void run() {
		if (TextUtils.isEmpty(imageUrl)) {
			Logger.d("newNoticeDialog");
			sdkImpl.dialog = NoticeDialog.newNoticeDialog(sdkImpl.mActivity,
					url, title, content, alignment, null, openMode);
			sdkImpl.dialog.show();
		} else {
			Logger.d("newNoticeAdDialog");

			// Portrait uses imageUrl, and any other orientation, including undefined, uses
			// landscapeImageUrl, even when only imageUrl was provided.
			if (sdkImpl.mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				sdkImpl.dialog = NoticeAdDialog.newNoticeAdDialog(
						sdkImpl.mActivity, imageUrl, url, title,
						openMode);
			} else {
				sdkImpl.dialog = NoticeAdDialog.newNoticeAdDialog(
						sdkImpl.mActivity, landscapeImageUrl, url, title,
						openMode);
			}
			sdkImpl.dialog.show();
		}
	}
}
