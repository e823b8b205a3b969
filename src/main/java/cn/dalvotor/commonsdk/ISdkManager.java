/*
 * Declares the calls a game makes into the fused SDK. By signature they fall into Application-time
 * setup, initialization and splash, login and charge, role-data reports, permission and real-name
 * checks, and forwarding of the game Activity's lifecycle. Apart from the getters and boolean
 * checks, results come back through the callback types in the api package rather than as return
 * values. Only the interface is declared, so what each call does, and in which order calls must
 * come, rests with the implementing class.
 */
package cn.dalvotor.commonsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;

import cn.dalvotor.commonsdk.api.CommonSdkCallBack;
import cn.dalvotor.commonsdk.api.CommonSdkPermissionCallBack;
import cn.dalvotor.commonsdk.api.CommonSdkRealNameCallBack;
import cn.dalvotor.commonsdk.api.DALVOTORCallback;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkLoginInfo;

/**
 * 融合sdk对游戏提供的接口
 */
public interface ISdkManager {

	/**
	 * The outcome arrives through CommonSdkPermissionCallBack as two arrays, one of granted and
	 * one of denied permission names.
	 */
	void applyForPermission(Activity activity, String[] permissions, CommonSdkPermissionCallBack callback);

	void controlFlowView(Activity act, boolean isFloat);

	String getCurrentCommonSdkVersionName();

	String getCurrentUserId(Activity activity);

	String getCurrentVersionName();

	String getKKKChanleId(Context context);

	int getPlatformChanleId(Context context);

	String getPlatformChannelName();

	int getUserAge();

	void getVipGrade(DALVOTORCallback callBack);

	void goToSetting(Activity activity);

	boolean hasExitView(Context context);

	/**
	 * showLoginView and showChargeView take no callback of their own; the CommonSdkCallBack passed
	 * here is the shown type that has loginOnFinish and chargeOnFinish.
	 */
	void initCommonSdk(Activity act, CommonSdkInitInfo info, CommonSdkCallBack callBack);

	void initGamesApi(Application application);

	void initPluginInAppcation(Application application, Context applicationContext);

	/**
	 * Overload without the Application object, for a caller that holds only a Context.
	 */
	void initPluginInAppcation(Context applicationContext);

	void initWelcomeActivity(Activity activity, DALVOTORCallback callback);

	/**
	 * Unlike the ActivityCycle forms, the result and new-intent forwards here carry no Activity.
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onConfigurationChanged(Configuration newConfig);

	void onDestroy(Activity activity);

	void onNewIntent(Intent intent);

	void onPause(Activity activity);

	void onRestart(Activity activity);

	void onResume(Activity activity);

	void onStart(Activity activity);

	void onStop(Activity activity);

	void onWindowFocusChanged();

	void openGmPage(Context context, String gmUrl);

	void openImmersive();

	void postGiftCode(String code);

	void sendExtendData(Activity activity, CommonSdkExtendData data);

	void sendExtendDataRoleCreate(Activity activity, CommonSdkExtendData data);

	void sendExtendDataRoleHonor(Activity activity, CommonSdkExtendData data);

	void sendExtendDataRoleLevelUpdate(Activity activity, CommonSdkExtendData data);

	void sendExtendDataRoleMsg(Activity activity, CommonSdkExtendData data);

	void sendExtendDataRoleTask(Activity activity, CommonSdkExtendData data);

	void share(String imagePath, String description);

	boolean shouldShowRequestPermissionRationaleCompat(Activity activity, String permission);

	void showChargeView(Activity activity, CommonSdkChargeInfo chargeInfo);

	boolean showExitView(Activity context);

	void showLoginView(Activity activity, CommonSdkLoginInfo loginInfo);

	void showReLoginBefore(Activity activity);

	void showReLogionView(Activity activity, CommonSdkLoginInfo loginInfo);

	void showRealNameActivity(Activity activity, CommonSdkRealNameCallBack callback);

	void sysUserId(String userId);

	void updateApk(Context context, boolean isVersion, Handler handler);
}
