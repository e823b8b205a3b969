/*
 * Handles message 1, posted by DowntimeCheckTask: it marks init as succeeded and calls the
 * channel's init with the stored activity, init info, callback and a new SdkCallbackImpl wrapping
 * them. Other message codes are ignored.
 */
package cn.dalvotor.control;

import android.os.Handler;
import android.os.Message;

import cn.dalvotor.commonsdk.util.Logger;

class MessageHandler extends Handler {
	final CommonSdkImpl sdkImpl;

	MessageHandler(CommonSdkImpl sdkImpl) {
		this.sdkImpl = sdkImpl;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			Logger.d("init sdk");
			sdkImpl.initSucceeded = true;
			sdkImpl.commonInterface.init(sdkImpl.mActivity, sdkImpl.initInfo,
					sdkImpl.callBack, new SdkCallbackImpl(sdkImpl.mActivity,
							sdkImpl.callBack, sdkImpl.commonInterface,
							sdkImpl.advertInterface));
		}
	}
}
