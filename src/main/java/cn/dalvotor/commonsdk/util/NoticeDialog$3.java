package cn.dalvotor.commonsdk.util;

import android.view.View;

class NoticeDialog$3 implements android.view.View.OnClickListener {
	final NoticeDialog dialog;
	
	NoticeDialog$3(NoticeDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onClick(View view) {
		// This dismisses without checking, and it can only be clicked after showCloseImage.
		dialog.dismiss();
	}
}
