/*
 * Requests a set of runtime permissions for an activity and logs the elapsed milliseconds since
 * the startTime the caller supplied.
 */
package cn.dalvotor.control;

import android.app.Activity;
import android.os.Build;

import cn.dalvotor.commonsdk.api.CommonSdkPermissionCallBack;
import cn.dalvotor.commonsdk.tools.DalvotorLogger;
import cn.dalvotor.commonsdk.util.PermissionUtil;

class PermissionTask implements Runnable {
	final CommonSdkImpl sdkImpl;
	final String[] permissions;
	final Activity activity;
	final CommonSdkPermissionCallBack callback;
	final long startTime;

	PermissionTask(CommonSdkImpl sdkImpl, String[] permissions,
			Activity activity, CommonSdkPermissionCallBack callback,
			long startTime) {
		this.sdkImpl = sdkImpl;
		this.permissions = permissions;
		this.activity = activity;
		this.callback = callback;
		this.startTime = startTime;
	}

	@Override
	public void run() {
		// An empty array returns at once: nothing is requested, no timing is logged and the
		// callback is not called here.
		if (permissions.length < 1) {
			DalvotorLogger.log("当前没有请求权限");
			return;
		}
		DalvotorLogger.log("当前请求权限有" + permissions[0]);
		int targetSdkVersion = activity.getApplicationInfo().targetSdkVersion;

		// Requests only when the app targets API 23 or higher and the device also runs API 23 or
		// higher. Otherwise nothing is requested, and only the timing is logged.
		if (targetSdkVersion >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			DalvotorLogger.log("检测到当前apk的tarsdkversion与本机系统版本大于6.0，需要做权限访问处理");
			PermissionUtil permissionUtil = new PermissionUtil(activity);
			permissionUtil.requestPermission(activity, permissions, callback);

		}
		DalvotorLogger.log("线程内执行权限访问"
				+ (System.currentTimeMillis() - startTime));
	}
}
