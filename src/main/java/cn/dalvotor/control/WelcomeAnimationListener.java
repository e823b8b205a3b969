/*
 * Animation listener whose one effect is ending the welcome step: onAnimationEnd calls the
 * callback's onSuccess with null, while start and repeat do nothing.
 */
package cn.dalvotor.control;

import android.view.animation.Animation;

import cn.dalvotor.commonsdk.api.DALVOTORCallback;

/**
 * When the logo animation ends, the welcome callback hears success.
 */
class WelcomeAnimationListener implements Animation.AnimationListener {
	final CommonSdkImpl sdkImpl;
	final DALVOTORCallback callback;

	WelcomeAnimationListener(CommonSdkImpl sdkImpl, DALVOTORCallback callback) {
		this.sdkImpl = sdkImpl;
		this.callback = callback;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		callback.onSuccess(null);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
