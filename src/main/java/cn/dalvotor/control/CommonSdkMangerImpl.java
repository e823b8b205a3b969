/*
 * Implements ISdkManager as a process-wide singleton that forwards almost every call to one
 * CommonSdkImpl, adding checks, logging and a few platform-channel branches along the way. The
 * Context and Activity are captured lazily. initGamesApi always sets the context to the
 * Application, while initCommonSdk fills either field only if it is still null. As a result, the
 * first Activity given to initCommonSdk becomes the target of later lifecycle, result and intent
 * forwarding. Channel lookups through DeviceInfo read the stored context, so they need one of
 * those init calls to have run first. Calls that reach IChannelInterface test sdkImpl with
 * instanceof before casting.
 */
package cn.dalvotor.control;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.dalvotor.commonsdk.GmPageActivity;
import cn.dalvotor.commonsdk.ISdkManager;
import cn.dalvotor.commonsdk.api.CommonSdkCallBack;
import cn.dalvotor.commonsdk.api.CommonSdkPermissionCallBack;
import cn.dalvotor.commonsdk.api.CommonSdkRealNameCallBack;
import cn.dalvotor.commonsdk.api.DALVOTORCallback;
import cn.dalvotor.commonsdk.api.IChannelInterface;
import cn.dalvotor.commonsdk.entry.CommonBackLoginInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkLoginInfo;
import cn.dalvotor.commonsdk.util.Logger;
import cn.dalvotor.commonsdk.util.ToastUtil;
import cn.dalvotor.control.util.DeviceInfo;

public class CommonSdkMangerImpl implements ISdkManager {
	/**
	 * The single delegate for nearly all calls, created together with the facade, so it already
	 * exists before any init method runs.
	 */
	private CommonSdkImpl sdkImpl = new CommonSdkImpl();
	/**
	 * Created lazily by getInstance; being synchronized, two threads calling it at once cannot
	 * each build their own instance.
	 */
	private static CommonSdkMangerImpl instance;
	/**
	 * initGamesApi always writes this field, but initCommonSdk writes it only when it is null. It
	 * is read by getUserAge, getVipGrade, onConfigurationChanged and postGiftCode for channel
	 * lookups.
	 */
	private Context context;
	/**
	 * Holds the first Activity passed to initCommonSdk. onActivityResult, onNewIntent, onPause,
	 * onRestart, onResume and onStop forward this stored Activity instead of their argument, while
	 * onStart forwards its own argument.
	 */
	private Activity activity;

	public static synchronized CommonSdkMangerImpl getInstance() {

		if (instance == null) {
			instance = new CommonSdkMangerImpl();

		}

		return instance;
	}

	@Override
	public void applyForPermission(Activity activity, String[] permissions,
			CommonSdkPermissionCallBack callback) {
		sdkImpl.applyForPermission(activity, permissions, callback);

	}

	@Override
	public void controlFlowView(Activity act, boolean isFloat) {
		sdkImpl.controlFlow(act, isFloat);
		// After the flow view is toggled, the flag replays a lifecycle step: true calls onResume
		// and false calls onPause, and both of those forward the stored activity rather than act.
		if (isFloat) {
			Log.i("commonsdk", "onResume");
			onResume(act);
		} else {
			Log.i("commonsdk", "onPause");
			onPause(act);
		}

	}

	@Override
	public String getCurrentCommonSdkVersionName() {
		return "2.0.1";
	}

	@Override
	public String getCurrentUserId(Activity activity) {
		// Prefers the id recorded in CommonBackLoginInfo and falls back to the delegate's id when
		// that value is null or empty, since TextUtils.isEmpty treats both the same.
		String userId = CommonBackLoginInfo.getInstance().userId;
		if (TextUtils.isEmpty(userId)) {
			return sdkImpl.getUserId();
		} else {
			return userId;
		}

	}

	@Override
	public String getCurrentVersionName() {
		return CommonSdkImpl.VersionName;
	}

	@Override
	public String getKKKChanleId(Context context) {
		return DeviceInfo.getChannel(context);
	}

	@Override
	public int getPlatformChanleId(Context context) {
		return DeviceInfo.getPlatformChannelId(context);
	}

	@Override
	public String getPlatformChannelName() {

		return sdkImpl.getChannelID();
	}

	@Override
	public int getUserAge() {
		// Reads the channel id from the stored context, so an init call must have set it. For
		// example, channel id 0 returns 18, and any other id returns 0.
		int platformChannelId = DeviceInfo.getPlatformChannelId(context);
		if (platformChannelId == 0) {
			return 18;
		}
		return 0;

	}

	@Override
	public void getVipGrade(DALVOTORCallback callBack) {
		int platformChannelId = DeviceInfo.getPlatformChannelId(context);
		if (platformChannelId == 12) {

		}

	}

	@Override
	public void goToSetting(Activity activity) {
		sdkImpl.goToSetting(activity);

	}

	@Override
	public boolean hasExitView(Context context) {
		return sdkImpl.hasExitView();
	}

	@Override
	public void initCommonSdk(Activity act, CommonSdkInitInfo info,
			CommonSdkCallBack callBack) {
		// Only the first value is kept. If initGamesApi already stored the Application, or an
		// earlier init stored another activity, a later call leaves that value in place.
		if (context == null) {
			context = act;
		}
		if (this.activity == null) {
			this.activity = act;
		}
		// 判断初始化需要传递的参数的合法件
		if (info.getRate() < 0  || TextUtils.isEmpty(info.getProductName())) {
			// A negative rate or an empty product name ends init here: the caller receives
			// initOnFinish with code -1 and the delegate is never initialized.
			ToastUtil.toastInfo(act, "初始化参数错误！");
			callBack.initOnFinish("初始化失败", -1);
			return;
		}
		if (sdkImpl == null) {
			Logger.d("mImpl == null");
		}
		sdkImpl.init(act, info, callBack, null);

	}

	@Override
	public void initGamesApi(Application application) {
		Logger.d("commonsdkmangerImpl line:380");
		// Overwrites any earlier context with the Application, so channel lookups work even before
		// an Activity has been initialized.
		context = application;
		sdkImpl.initGamesApi(application);

	}

	@Override
	public void initPluginInAppcation(Application application,
			Context applicationContext) {
		sdkImpl.initPluginInAppcation(application, applicationContext);

	}

	@Override
	public void initPluginInAppcation(Context applicationContext) {
		sdkImpl.initPluginInAppcation(applicationContext);

	}

	@Override
	public void initWelcomeActivity(Activity activity, DALVOTORCallback callback) {
		Logger.d("initWelcomeActivity");
		sdkImpl.initWelcomeActivity(activity, callback);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("commonsdk", "onActivityResult");
		// Passes the stored activity, which is still null if initCommonSdk has not run.
		sdkImpl.onActivityResult(activity, requestCode, resultCode, data);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		int platformChannelId = DeviceInfo.getPlatformChannelId(context);
		if (platformChannelId == 203) {
			sdkImpl.onConfigurationChanged(newConfig);
			return;
		}
		sdkImpl.onConfigurationChanged(newConfig);

	}

	@Override
	public void onDestroy(Activity activity) {
		System.out.println("*********释放接口调用*******");
		// A null activity skips the release call entirely.
		if (activity != null) {
			sdkImpl.DoRelease(activity);
		}

	}

	@Override
	public void onNewIntent(Intent intent) {
		sdkImpl.onNewIntent(activity, intent);

	}

	@Override
	public void onPause(Activity activity) {
		// The activity argument is ignored; the stored one is forwarded instead.
		sdkImpl.onPause(this.activity);

	}

	@Override
	public void onRestart(Activity activity) {
		sdkImpl.onRestart(this.activity);

	}

	@Override
	public void onResume(Activity activity) {
		sdkImpl.onResume(this.activity);

	}

	@Override
	public void onStart(Activity activity) {
		sdkImpl.onStart(activity);

	}

	@Override
	public void onStop(Activity activity) {
		sdkImpl.onStop(this.activity);

	}

	@Override
	public void onWindowFocusChanged() {
		// Only a delegate that also implements IChannelInterface receives the focus change;
		// otherwise the call does nothing.
		if (sdkImpl instanceof IChannelInterface) {
			IChannelInterface iChannelInterface = (IChannelInterface) sdkImpl;
			iChannelInterface.onWindowFocusChanged();
		}

	}

	@Override
	public void openGmPage(Context context, String gmUrl) {

		// A null context makes the whole call a no-op, and an empty url shows a toast and stops
		// before any Intent is built.
		if (context != null) {
			if (TextUtils.isEmpty(gmUrl)) {
				ToastUtil.toastInfo(context, "url为空");
				return;
			}
			Intent intent = new Intent();
			intent.setClass(context, GmPageActivity.class);
			// queryIntentActivities returns an empty list when GmPageActivity is not declared in
			// the manifest. In that case the code shows a toast and returns, so startActivity
			// never runs without a matching activity.
			if (context.getPackageManager().queryIntentActivities(intent, 0)
					.size() == 0) {
				ToastUtil.toastInfo(context, "GmPageActivity未配置");
				return;
			}
			// The page address travels to GmPageActivity under the "gm_url" extra.
			intent.putExtra("gm_url", gmUrl);
			context.startActivity(intent);
		}

	}

	@Override
	public void openImmersive() {
		sdkImpl.openImmersive();

	}

	@Override
	public void postGiftCode(String code) {
		int platformChannelId = DeviceInfo.getPlatformChannelId(context);
		if (platformChannelId == 120) {
			if (TextUtils.isEmpty(code)) {

				return;
			}

		}

	}

	@Override
	public void sendExtendData(Activity activity, CommonSdkExtendData data) {
		Log.d("commonsdk", "****角色进入统计接口**");
		String userMoney = data.getUserMoney();
		String vipLevel = data.getVipLevel();
		// Both user money and VIP level must be non-empty. If either is missing, a
		// MissingParamToast is posted to the UI thread and nothing is submitted.
		if (TextUtils.isEmpty(userMoney) || TextUtils.isEmpty(vipLevel)) {
			activity.runOnUiThread(new MissingParamToast(this, activity));
		} else {
			sdkImpl.submitExtendData(activity, data);

		}

	}

	@Override
	public void sendExtendDataRoleCreate(Activity activity,
			CommonSdkExtendData data) {
		Log.d("commonsdk", "****角色创建统计接口**");
		sdkImpl.sendExtendDataRoleCreate(activity, data);

	}

	@Override
	public void sendExtendDataRoleHonor(Activity activity,
			CommonSdkExtendData data) {
		Log.d("commonsdk", "****角色信息统计接口**");
		sdkImpl.sendExtendDataRoleHonor(activity, data);

	}

	@Override
	public void sendExtendDataRoleLevelUpdate(Activity activity,
			CommonSdkExtendData data) {
		Log.d("commonsdk", "****角色升级统计接口**");
		sdkImpl.sendExtendDataRoleLevelUpdate(activity, data);

	}

	@Override
	public void sendExtendDataRoleMsg(Activity activity,
			CommonSdkExtendData data) {
		Log.d("commonsdk", "****角色信息统计接口**");
		sdkImpl.sendExtendDataRoleMsg(activity, data);

	}

	@Override
	public void sendExtendDataRoleTask(Activity activity,
			CommonSdkExtendData data) {
		Log.d("commonsdk", "****角色信息统计接口**");
		sdkImpl.sendExtendDataRoleTask(activity, data);

	}

	@Override
	public void share(String imagePath, String description) {
		sdkImpl.share(imagePath, description);

	}

	@Override
	public boolean shouldShowRequestPermissionRationaleCompat(Activity activity,
			String permission) {
		return sdkImpl
				.shouldShowRequestPermissionRationaleCompat(activity, permission);
	}

	@Override
	public void showChargeView(Activity activity, CommonSdkChargeInfo chargeInfo) {
		System.out.println("进行充值");
		ToastUtil.toastInfo(activity, "进行充值！");
		if (chargeInfo.getDes() != null) {
			System.out.println(chargeInfo.getDes());
		}
		if (chargeInfo.getProductId() != null) {

			System.out.println(chargeInfo.getProductId());

		}
		// getCallBackInfo must be non-null, because new String(null) throws NullPointerException.
		// The caller's value is moved into the CP field and the original is cleared, so the
		// delegate sees it only through the CP field.
		String callBackInfocp = new String(chargeInfo.getCallBackInfo());

		chargeInfo.setCallBackInfoCP(callBackInfocp);
		chargeInfo.setCallBackInfo("");

		sdkImpl.charge(activity, chargeInfo);

	}

	@Override
	public boolean showExitView(Activity context) {
		return sdkImpl.showExitView(context);
	}

	@Override
	public void showLoginView(Activity activity, CommonSdkLoginInfo loginInfo) {
		Log.i("commonsdk", "showLoginView");
		sdkImpl.login(activity, loginInfo);
	}

	public boolean showPersonView(Activity activity) {
		return sdkImpl.showPersonView(activity);
	}

	@Override
	public void showReLoginBefore(Activity activity) {
		if (sdkImpl instanceof IChannelInterface) {
			IChannelInterface iChannelInterface = (IChannelInterface) sdkImpl;
			iChannelInterface.showReLoginBefore(activity);
		}

	}

	@Override
	public void showReLogionView(Activity activity, CommonSdkLoginInfo loginInfo) {
		Log.i("commonsdk", "showReLogionView");
		sdkImpl.reLogin(activity, loginInfo);

	}

	@Override
	public void showRealNameActivity(Activity activity,
			CommonSdkRealNameCallBack callback) {
		sdkImpl.showRealNameActivity(activity, callback);

	}

	@Override
	public void sysUserId(String userId) {
		sdkImpl.sysUserId(userId);

	}

	@Override
	public void updateApk(Context context, boolean isVersion,
			Handler handler) {
		Log.d("commonsdk", "****升级apk接口**");
		// The update is forwarded only when the delegate implements IChannelInterface.
		if (sdkImpl instanceof IChannelInterface) {
			IChannelInterface iChannelInterface = (IChannelInterface) sdkImpl;
			iChannelInterface.updateApk(context, isVersion, handler);

		}
		// This lookup uses the caller's context, unlike the other channel lookups, which read the
		// stored field.
		int platformChanleId = getPlatformChanleId(context);
		if (platformChanleId == 75) {

		} else {

		}

	}

}
