package cn.dalvotor.commonsdk.util;

import android.view.View;

final class NoticeDialog$1 implements android.view.View.OnClickListener {
	final NoticeDialog dialog;
	
	NoticeDialog$1(NoticeDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onClick(View view) {
		// Checking isShowing makes a repeated click after dismissal do nothing.
		if (dialog.isShowing())
			dialog.dismiss();
	}
}
