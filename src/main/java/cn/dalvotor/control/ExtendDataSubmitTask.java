/*
 * Runnable that sends the role-login data to the server through ApiClient, together with the login
 * info ResultNotify holds.
 */
package cn.dalvotor.control;

import android.app.Activity;

import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.control.api.ApiClient;
import cn.dalvotor.control.util.ResultNotify;

/**
 * 角色登录(进入游戏)数据上报服务端
 */
class ExtendDataSubmitTask implements Runnable {
	final CommonSdkImpl sdkImpl;
	final Activity activity;
	final CommonSdkExtendData extendData;

	ExtendDataSubmitTask(CommonSdkImpl sdkImpl, Activity activity, CommonSdkExtendData extendData) {
		this.sdkImpl = sdkImpl;
		this.activity = activity;
		this.extendData = extendData;
	}

	@Override
	public void run() {
		// The call waits for the server's answer, and its result is dropped here.
		ApiClient.getInstance(activity).roleLogin(extendData, ResultNotify.getLoginInfo());
	}
}
