package cn.dalvotor.commonsdk.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

class NoticeDialog$2 implements android.content.DialogInterface.OnKeyListener {
	final NoticeDialog dialog;
	
	NoticeDialog$2(NoticeDialog dialog) {
		this.dialog = dialog;
	}
	
	// consume the back key so it does not close the dialog
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK; every other key gets the default handling.
		return keyCode == 4;
	}
}
