/*
 * Holds the CommonSdkImpl and reads its banDialog at click time, then dismisses it only when that
 * dialog exists and is showing.
 */
package cn.dalvotor.control;

import android.view.View;

/**
 * The ban dialog's confirm: closes the dialog.
 */
class ConfirmClickListener implements View.OnClickListener {
	final CommonSdkImpl sdkImpl;

	ConfirmClickListener(CommonSdkImpl sdkImpl) {
		this.sdkImpl = sdkImpl;
	}

	@Override
	public void onClick(View v) {
		if (sdkImpl.banDialog != null && sdkImpl.banDialog.isShowing()) {
			sdkImpl.banDialog.dismiss();
		}
	}
}
