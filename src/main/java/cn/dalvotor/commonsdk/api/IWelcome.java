/*
 * Splash-screen setup that reports completion through DALVOTORCallback.onSuccess with a Bundle.
 */
package cn.dalvotor.commonsdk.api;

import android.app.Activity;

/**
 * 闪屏页
 */
public interface IWelcome {

    void initWelcomeActivity(Activity activity, DALVOTORCallback callback);
}
