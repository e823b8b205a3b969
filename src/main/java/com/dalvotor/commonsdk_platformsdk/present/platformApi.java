/*
 * Binds the deepsea SDKEntry to the common SDK's channel interfaces. init keeps the ImplCallback
 * and starts the channel SDK. Channel login, pay and role events are turned into ImplCallback
 * calls or SDKEntry uploads, and activity lifecycle calls go to the matching SDKEntry hooks.
 * userId holds the channel uid from the last successful login and is sent as uid when charging.
 * Login results that arrive before init has stored the ImplCallback are logged and dropped.
 */
package com.dalvotor.commonsdk_platformsdk.present;

import android.app.Activity;
import android.content.Intent;

import cn.dalvotor.commonsdk.api.ActivityCycle;
import cn.dalvotor.commonsdk.api.CommonInterface;
import cn.dalvotor.commonsdk.api.CommonSdkCallBack;
import cn.dalvotor.commonsdk.api.IRoleDataAnaly;
import cn.dalvotor.commonsdk.api.ImplCallback;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkLoginInfo;
import cn.dalvotor.commonsdk.entry.ResultInfo;
import cn.dalvotor.commonsdk.util.Logger;
import cn.dalvotor.commonsdk.util.Utils;
import cn.dalvotor.control.util.DeviceInfo;

import com.deepsea.login.LoginResult;
import com.deepsea.sdk.SDKEntry;
import com.deepsea.sdk.callback.ExitCallback;
import com.deepsea.sdk.callback.InitCallback;
import com.deepsea.sdk.callback.LoginCallback;
import com.deepsea.sdk.callback.PayCallback;

import java.util.HashMap;

/**
 * 本包的渠道实现：对接 deepsea 渠道sdk (SDKEntry)
 */
public class platformApi implements CommonInterface, ActivityCycle, IRoleDataAnaly {
	static final String CHANNEL_ID = "deepsea";
	static final String VERSION_NAME = "1.0.0";
	// uploadUserInfo 的上报类型
	static final int ROLE_CREATE = 100;
	static final int ROLE_ENTER = 101;
	static final int ROLE_LEVEL_UP = 102;

	private final SDKEntry sdk = SDKEntry.getSdkInstance();
	/**
	 * Set only in init. The pay callbacks and getOderId call it without a null check, so they rely
	 * on init having run.
	 */
	private ImplCallback implCallback;
	/**
	 * Null until a channel login succeeds, and null again right after reLogin logs out.
	 */
	private String userId;
	/**
	 * Read only when init runs, so setDebug must be called before init to affect the channel SDK.
	 */
	private boolean debug;

	@Override
	public void init(Activity activity, CommonSdkInitInfo initInfo, final CommonSdkCallBack callBack, ImplCallback implCallback) {
		this.implCallback = implCallback;
		// Debug mode is on if either setDebug or the init info asked for it.
		sdk.initSdk(activity, debug || initInfo.isDebug(), new InitCallback() {
			@Override
			public void onInitSuccess(int type, String msg) {
				callBack.initOnFinish(msg, 0);
			}

			@Override
			public void onInitFailed(int type, String msg) {
				callBack.initOnFinish(msg, -1);
			}

			@Override
			public void onInitError(String error) {
				callBack.initOnFinish(error, -1);
			}
		}, true);
	}

	@Override
	public void login(Activity activity, CommonSdkLoginInfo loginInfo) {
		// A null changeUser marks a first login rather than an account switch.
		sdk.login(activity, new ChannelLoginCallback(null));
	}

	/**
	 * 切换账号：退出当前渠道账号后重新登录，结果按切换账号("1")验证
	 */
	@Override
	public void reLogin(Activity activity, CommonSdkLoginInfo loginInfo) {
		// Logging out and clearing userId before the new login keeps a charge made in between from
		// carrying the old uid.
		sdk.logOut();
		userId = null;
		sdk.login(activity, new ChannelLoginCallback("1"));
	}

	@Override
	public void charge(Activity activity, CommonSdkChargeInfo info) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// uid is null if no channel login has succeeded yet.
		params.put("uid", userId);
		params.put("role_id", info.getRoleId());
		params.put("role_name", info.getRoleName());
		params.put("role_level", info.getRoleLevel());
		params.put("server_id", info.getServerId());
		params.put("server_name", info.getServerName());
		params.put("game_no", info.getOrderId());
		params.put("pay_money", String.valueOf(info.getAmount()));
		params.put("order_desc", Utils.getDes(info));
		params.put("order_name", info.getProductName());
		// The product name fills both order_name and product_name.
		params.put("product_name", info.getProductName());
		params.put("productId", info.getProductId());
		params.put("ext", info.getCallBackInfo());
		sdk.pay(params, new PayCallback() {
			@Override
			public void onPaySuccess(int status, String msg) {
				// Only success maps to 0. Failure and error both report -1, and the channel status
				// and message are only logged.
				implCallback.onPayFinish(0);
			}

			@Override
			public void onPayFailed(int status, String msg) {
				Logger.d("渠道支付失败 " + status + " " + msg);
				implCallback.onPayFinish(-1);
			}

			@Override
			public void onPayError(String error) {
				Logger.d("渠道支付出错 " + error);
				implCallback.onPayFinish(-1);
			}
		}, activity);
	}

	@Override
	public ResultInfo getOderId(CommonSdkChargeInfo chargeInfo, Activity activity) {
		// The order id request goes to the common SDK with a null first argument, using only the
		// charge info.
		return implCallback.getOrderId(null, chargeInfo);
	}

	@Override
	public void submitExtendData(Activity activity, CommonSdkExtendData data) {
		// Extended data is uploaded as an enter-game event, type 101.
		uploadRole(ROLE_ENTER, activity, data);
	}

	@Override
	public void roleCreate(Activity activity, CommonSdkExtendData data) {
		uploadRole(ROLE_CREATE, activity, data);
	}

	@Override
	public void roleLevelUpdate(Activity activity, CommonSdkExtendData data) {
		uploadRole(ROLE_LEVEL_UP, activity, data);
	}

	private void uploadRole(int type, Activity activity, CommonSdkExtendData data) {
		sdk.uploadUserInfo(type, activity, data.getRoleId(), data.getRoleName(), data.getRoleLevel(),
				data.getServceId(), data.getServceName(), data.getVipLevel(), data.getUserMoney(),
				data.getPartyname());
	}

	@Override
	public boolean hasExitView() {
		// Reports that this channel supplies its own exit view, which showExitView shows.
		return true;
	}

	/**
	 * 渠道的退出确认框，确认后结束游戏
	 */
	@Override
	public boolean showExitView(final Activity activity) {
		sdk.exitGame(activity, new ExitCallback() {
			@Override
			public void onExit(boolean exit) {
				// Only a confirmed exit finishes the activity and ends the process with status 0;
				// otherwise the game keeps running.
				if (exit) {
					activity.finish();
					System.exit(0);
				}
			}
		});
		return true;
	}

	@Override
	public boolean showPersonView(Activity activity) {
		// Opens the channel user center and reports the view as shown.
		sdk.showUserCenter(activity);
		return true;
	}

	/**
	 * 渠道sdk没有悬浮窗
	 */
	@Override
	public void controlFlow(Activity activity, boolean showWindow) {
		Logger.d("deepsea 无悬浮窗, showWindow=" + showWindow);
	}

	/**
	 * 渠道不提供年龄，与 CommonSdkMangerImpl.getUserAge 相同：平台id 0 视为成年
	 */
	@Override
	public boolean getAdult(Activity activity) {
		// Platform channel id 0 counts as adult; any other id does not.
		return DeviceInfo.getPlatformChannelId(activity) == 0;
	}

	@Override
	public String getChannelID() {
		return CHANNEL_ID;
	}

	@Override
	public String getUserId() {
		return userId;
	}

	@Override
	public String getVersionName() {
		return VERSION_NAME;
	}

	@Override
	public void setDebug(boolean isDebugMode) {
		debug = isDebugMode;
	}

	@Override
	public void DoRelease(Activity activity) {
		sdk.sdkOnDestroy(activity);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		sdk.handleResult(requestCode, resultCode, data);
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		// Stores the new intent so later getIntent calls see it instead of the launch intent.
		activity.setIntent(intent);
	}

	@Override
	public void onPause(Activity activity) {
		sdk.sdkOnPause(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		sdk.sdkOnRestart(activity);
	}

	@Override
	public void onResume(Activity activity) {
		sdk.sdkOnResume(activity);
	}

	@Override
	public void onStart(Activity activity) {
		sdk.sdkOnStart(activity);
	}

	@Override
	public void onStop(Activity activity) {
		sdk.sdkOnStop(activity);
	}

	/**
	 * 渠道初始化之前(没有 ImplCallback)的登录结果无处上报
	 */
	private boolean inited() {
		if (implCallback == null) {
			Logger.d("渠道未初始化，忽略登录结果");
		}
		return implCallback != null;
	}

	/**
	 * 渠道登录结果交给融合sdk：成功时带渠道uid和token去验证，changeUser 为 "1" 表示切换账号
	 */
	private class ChannelLoginCallback implements LoginCallback {
		final String changeUser;

		ChannelLoginCallback(String changeUser) {
			this.changeUser = changeUser;
		}

		@Override
		public void onLoginSuccess(int status, LoginResult lr) {
			if (!inited()) {
				return;
			}
			// A success callback with a nonzero status is still treated as a failure and reports
			// that status.
			if (status != 0) {
				implCallback.onLoginFail(status);
				return;
			}
			// userId is set first, so getUserId already returns the new uid while the common SDK's
			// onLoginSuccess runs.
			userId = lr.getUid();
			implCallback.onLoginSuccess(lr.getUid(), lr.getToken(), null, changeUser, null);
		}

		@Override
		public void onLoginFailed(int errorCode, String msg) {
			Logger.d("渠道登录失败 " + errorCode + " " + msg);
			if (inited())
				implCallback.onLoginFail(errorCode);
		}

		@Override
		public void onLoginError(String error) {
			Logger.d("渠道登录出错 " + error);
			// An error without a code reports -1.
			if (inited())
				implCallback.onLoginFail(-1);
		}
	}
}
