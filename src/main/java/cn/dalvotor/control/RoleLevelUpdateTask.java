/*
 * Runnable for a role level change: it passes the data to the ad interface when one is set, then
 * reports it to the server.
 */
package cn.dalvotor.control;

import android.app.Activity;

import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.control.api.ApiClient;
import cn.dalvotor.control.util.ResultNotify;

/**
 * 角色升级：告知广告sdk并上报服务端
 */
class RoleLevelUpdateTask implements Runnable {
	final CommonSdkImpl sdkImpl;
	final Activity activity;
	final CommonSdkExtendData extendData;

	RoleLevelUpdateTask(CommonSdkImpl sdkImpl, Activity activity, CommonSdkExtendData extendData) {
		this.sdkImpl = sdkImpl;
		this.activity = activity;
		this.extendData = extendData;
	}

	@Override
	public void run() {
		// advertInterface can be null; then only the server report below is sent.
		if (sdkImpl.advertInterface != null) {
			sdkImpl.advertInterface.setUpdateLevel(extendData);
		}
		ApiClient.getInstance(activity).roleLevelUpdate(extendData, ResultNotify.getLoginInfo());
	}
}
