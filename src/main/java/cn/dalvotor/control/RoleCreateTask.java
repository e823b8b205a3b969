/*
 * Checks that the role data has a creation time, showing a toast and returning when it is null or
 * empty. A non-empty value ends the task with no further work.
 */
package cn.dalvotor.control;

import android.app.Activity;
import android.text.TextUtils;

import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.util.ToastUtil;

class RoleCreateTask implements Runnable {
	final CommonSdkImpl sdkImpl;
	final CommonSdkExtendData extendData;
	final Activity activity;

	RoleCreateTask(CommonSdkImpl sdkImpl, CommonSdkExtendData extendData,
			Activity activity) {
		this.sdkImpl = sdkImpl;
		this.extendData = extendData;
		this.activity = activity;
	}

	@Override
	public void run() {
		String roleCTime = extendData.getRoleCTime();
		if (TextUtils.isEmpty(roleCTime)) {
			ToastUtil.toastInfo(
					activity,
					"角色创建时间"
							+ "不能为空！");
			return;
		}
	}
}
