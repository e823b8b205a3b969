/*
 * Runs one payment or order request off the UI thread and posts the outcome to a ResultHandler as
 * Messages. The constructor checks the network and wires the loading dialog. run posts a loading
 * message, makes the blocking PayHelper call chosen by payType, and then posts the result with
 * what set to payType. dismissDialog and the end of run share the cancelled flag.
 */
package com.prilalor.charge;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.prilalor.charge.core.ChargeCallback;
import com.prilalor.charge.core.PayHelper;
import com.prilalor.charge.config.ChargeConfig;
import com.prilalor.charge.util.DialogFactory;
import com.prilalor.charge.util.ToastUtil2;
import com.prilalor.charge.impl.WeiXinPayImpl;

/**
 * 后台线程：按支付类型发起支付或订单请求，并把结果交给 handler
 */
public class PayThread extends Thread {
	Activity activity;
	OrderInfo orderInfo;
	private int payType;
	/**
	 * Set only by dismissDialog and read once, after the request returns.
	 */
	boolean cancelled;
	WeiXinPayImpl weixinPay;
	Dialog loadingDialog;
	ChargeConfig config;
	ChargeCallback callback;

	public PayThread(Activity activity, int payType, OrderInfo orderInfo) {
		// Without a network this only shows a toast and leaves every field unset.
		if (!PayHelper.isNetworkAvailable(activity)) {
			ToastUtil2.showToast(activity, "网络连接失败，请检查网络设置");
		} else {
			if (activity instanceof ChargeCallback) {
				// callback stays null when the activity does not implement ChargeCallback.
				this.callback = (ChargeCallback) activity;
			}

			this.activity = activity;
			loadingDialog = DialogFactory.createLoadingDialog(activity,"正在加载...",true);

			cancelled = false;
			loadingDialog.setOnCancelListener(cancelListener);
			this.payType = payType;
			this.orderInfo = orderInfo;
		}
	}

	private Handler handler = new ResultHandler(this);
	private DialogInterface.OnCancelListener cancelListener = new CancelListener(this);

	/**
	 * 关闭掉等待框
	 */
	void dismissDialog(Dialog dialog) {
		// Only a dialog that is showing sets cancelled, so dismissing a hidden dialog does not
		// drop the result.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			cancelled = true;
		}
	}

	@Override
	public void run() {
		Message loadingMessage = new Message();
		loadingMessage.what = -100;
		// Posted before the blocking call, so the handler receives it ahead of the result.
		handler.sendMessage(loadingMessage);
		Message msg = new Message();
		msg.what = payType;
		// Types 1 and 3 set payMode APP, types 2 and 4 set NATIVE. Types 3 and 4 use
		// payWithWechat, 5 queries and 6 cancels without touching payMode. Any other value leaves
		// obj null.
		switch (payType) {
		case 1:
			orderInfo.payMode="APP";
			msg.obj = PayHelper.getInstance(activity).pay(orderInfo);
			break;
		case 2:
			orderInfo.payMode="NATIVE";
			msg.obj = PayHelper.getInstance(activity).pay(orderInfo);
			break;
		case 3:
			orderInfo.payMode="APP";
			msg.obj = PayHelper.getInstance(activity).payWithWechat(orderInfo);
			break;
		case 4:
			orderInfo.payMode="NATIVE";
			msg.obj = PayHelper.getInstance(activity).payWithWechat(orderInfo);
			break;
		case 5:
			msg.obj = PayHelper.getInstance(activity).queryOrder(orderInfo);
			break;
		case 6:
			msg.obj = PayHelper.getInstance(activity).cancelOrder(orderInfo);
			break;

		default:
			break;
		}

		// If the dialog was dismissed while the request ran, the result is dropped, though the
		// loading message was already sent.
		if (!cancelled)
			handler.sendMessage(msg);
	}
}
