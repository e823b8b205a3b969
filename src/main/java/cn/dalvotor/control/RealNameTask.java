/*
 * Queries real-name status off the UI thread by calling realNameApply with mode "2". It then posts
 * the returned code to the activity's UI thread as a RealNameResultTask, which reports code 0
 * directly and opens the real-name screen for any other code.
 */
package cn.dalvotor.control;

import android.app.Activity;

import cn.dalvotor.commonsdk.api.CommonSdkRealNameCallBack;
import cn.dalvotor.commonsdk.entry.ResultInfo;
import cn.dalvotor.commonsdk.util.Logger;
import cn.dalvotor.control.api.ApiClient;

import java.util.HashMap;

class RealNameTask implements Runnable {
	final CommonSdkImpl sdkImpl;
	final Activity activity;
	final CommonSdkRealNameCallBack callback;

	RealNameTask(CommonSdkImpl sdkImpl, Activity activity,
			CommonSdkRealNameCallBack callback) {
		this.sdkImpl = sdkImpl;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void run() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mode", "2");
		ApiClient api = ApiClient.getInstance(activity);
		ResultInfo realNameApply = api.realNameApply(map);
		int status = realNameApply.code;
		Logger.d(realNameApply.toString());
		activity.runOnUiThread(new RealNameResultTask(this, status));
	}
}
