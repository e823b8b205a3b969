/*
 * Runnable that sends a role creation through ApiClient.roleCreate with ResultNotify's login info
 * and logs the code that comes back.
 */
package cn.dalvotor.control;

import android.app.Activity;
import android.text.TextUtils;

import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.util.Logger;
import cn.dalvotor.control.api.ApiClient;
import cn.dalvotor.control.util.ResultNotify;

/**
 * 角色创建上报服务端。与 RoleCreateTask 一样要求角色创建时间，为空时不上报。
 */
class RoleCreateUploadTask implements Runnable {
	final CommonSdkImpl sdkImpl;
	final Activity activity;
	final CommonSdkExtendData extendData;

	RoleCreateUploadTask(CommonSdkImpl sdkImpl, Activity activity, CommonSdkExtendData extendData) {
		this.sdkImpl = sdkImpl;
		this.activity = activity;
		this.extendData = extendData;
	}

	@Override
	public void run() {
		// A null or empty creation time ends the task before any request is made.
		if (TextUtils.isEmpty(extendData.getRoleCTime())) {
			return;
		}
		// Gives the server's code, or -1 when the request or the decoding of its answer failed;
		// the code is only logged.
		int code = ApiClient.getInstance(activity).roleCreate(extendData, ResultNotify.getLoginInfo());
		Logger.d("roleCreate code=" + code);
	}
}
