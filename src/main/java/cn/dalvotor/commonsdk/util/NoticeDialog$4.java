package cn.dalvotor.commonsdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.dalvotor.commonsdk.GmPageActivity;

class NoticeDialog$4 implements android.view.View.OnClickListener {
	final NoticeDialog dialog;
	final String url;
	final String openMode;
	final Context context;
	
	NoticeDialog$4(NoticeDialog dialog, String url, String openMode, Context context) {
		this.dialog = dialog;
		this.url = url;
		this.openMode = openMode;
		this.context = context;
	}
	
	public void onClick(View view) {
		// The dialog is dismissed before the launch so it does not stay behind the new screen.
		if (dialog.isShowing())
			dialog.dismiss();
		if (!TextUtils.isEmpty(url))
			if (openMode.equals("1")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent("android.intent.action.VIEW", uri);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(context, GmPageActivity.class);
				java.util.List resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
				// An empty result means GmPageActivity is not declared, so the toast replaces a
				// startActivity that would throw.
				if (resolveInfoList.size() == 0)
					ToastUtil.toastInfo(context, "GmPageActivity\u672A\u914D\u7F6E");
				else {
					// The page reads the address from the "gm_url" extra.
					intent.putExtra("gm_url", url);
					context.startActivity(intent);
				}
			}
	}
}
