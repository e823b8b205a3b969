/*
 * Optional channel extras outside CommonInterface; ISdkManager declares methods with the same
 * three signatures.
 */
package cn.dalvotor.commonsdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

/**
 * 渠道特有的扩展接口
 */
public interface IChannelInterface {

    void onWindowFocusChanged();

    void showReLoginBefore(Activity activity);

    void updateApk(Context context, boolean isVersion, Handler handler);
}
