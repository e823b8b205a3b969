/*
 * Builds a ProgressDialog without showing it. cancelable decides whether back can cancel it;
 * touching outside never does.
 */
package com.prilalor.charge.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 创建等待框
 */
public class DialogFactory {
	public static Dialog createLoadingDialog(Context context, String msg, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
