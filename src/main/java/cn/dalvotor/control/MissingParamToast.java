/*
 * Runnable that, when run, shows a fixed toast on the stored activity saying required parameters
 * are missing and pointing to the statistics interface documentation.
 */
package cn.dalvotor.control;

import android.app.Activity;

import cn.dalvotor.commonsdk.util.ToastUtil;

class MissingParamToast implements Runnable {

    final CommonSdkMangerImpl sdkManager;
    final Activity activity;

    MissingParamToast(CommonSdkMangerImpl impl, Activity activity) {
        this.sdkManager = impl;
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil.toastInfo(activity, "缺少必要参数，请参考运营统计接口文档");
    }
}
