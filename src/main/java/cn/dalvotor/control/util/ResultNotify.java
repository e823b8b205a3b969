/*
 * Carries a channel login through server verification and reports login and pay results to the
 * game. putUserLoginInfo builds the request parameters and keeps a copy that getLoginInfo hands
 * out later. userLoginVerify sends them on a ThreadManager thread; on success it stores the user
 * id and starts fetching promotion content. Every result reaches CommonSdkCallBack through a
 * Handler on the main looper, so callers may run on any thread.
 */
package cn.dalvotor.control.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.dalvotor.commonsdk.api.CommonInterface;
import cn.dalvotor.commonsdk.api.CommonSdkCallBack;
import cn.dalvotor.commonsdk.entry.CommonBackLoginInfo;
import cn.dalvotor.commonsdk.entry.ResultInfo;
import cn.dalvotor.commonsdk.util.Logger;
import cn.dalvotor.commonsdk.util.ToastUtil;
import cn.dalvotor.control.CommonSdkImpl;
import cn.dalvotor.control.api.ApiClient;
import cn.dalvotor.control.reco.AdInfo;
import cn.dalvotor.control.reco.RecommendAdManager;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 渠道登录、支付结果的处理：登录信息交服务端验证，结果在主线程回调给游戏
 */
public final class ResultNotify {
	/** 最近一次渠道登录的信息 */
	private static HashMap<String, String> loginInfo;

	private ResultNotify() {
	}

	/**
	 * 把渠道登录信息(uid、token、渠道id和extend的每个字段)放入paramMap，并保存一份
	 */
	public static void putUserLoginInfo(Activity activity, String ssoid, String token, String channelId,
			JSONObject extend, HashMap<String, String> paramMap) {
		// The extend fields go in first, so uid, token and channel overwrite any extend field with
		// the same key.
		ApiClient.putJson(paramMap, extend);
		paramMap.put("uid", ssoid);
		paramMap.put("token", token);
		paramMap.put("channel", channelId);
		// A copy is saved, so later changes to paramMap do not alter the stored login info.
		loginInfo = new HashMap<String, String>(paramMap);
	}

	/**
	 * 最近一次登录信息的副本，用作上报角色数据的参数
	 */
	public static HashMap<String, String> getLoginInfo() {
		// Gives an empty map before any login, and a copy either way, so callers cannot change the
		// stored info.
		return loginInfo == null ? new HashMap<String, String>() : new HashMap<String, String>(loginInfo);
	}

	/**
	 * 在后台向服务端验证登录。通过后保存user_id，回调 loginOnFinish(data, 0) 并开始获取推广内容；
	 * 否则回调 loginOnFinish(msg, -1)。loginHandler 不为空时收到 what 为结果码、obj 为结果的消息。
	 */
	public static void userLoginVerify(final Activity activity, final String channelId,
			final HashMap<String, String> paramMap, final Handler loginHandler,
			final CommonSdkCallBack callBack, final CommonInterface channelInterface) {
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				ResultInfo result = ApiClient.getInstance(activity).userLoginVerify(paramMap);
				Logger.d(channelId + " userLoginVerify: " + result);
				String userId = null;
				// Success needs code 0, non-empty data and a non-empty user_id. A parse error
				// leaves userId null and takes the failure path.
				if (result != null && result.code == 0 && !TextUtils.isEmpty(result.data)) {
					try {
						userId = new JSONObject(result.data.trim()).optString("user_id");
					} catch (Exception e) {
						Logger.d("登录验证数据解析失败 " + e);
					}
				}
				if (!TextUtils.isEmpty(userId)) {
					CommonBackLoginInfo.getInstance().userId = userId;
					notifyLogin(callBack, result.data, 0);
					// Promotion fetching runs on its own thread, after the login callback has been
					// posted.
					new Thread(new RecommendFetcher()).start();
				} else {
					notifyLogin(callBack, result == null || TextUtils.isEmpty(result.msg) ? "登录验证失败" : result.msg, -1);
				}
				if (loginHandler != null) {
					// what is -1 when no result came back; otherwise it is the server's code, even
					// when the login failed.
					loginHandler.sendMessage(Message.obtain(loginHandler, result == null ? -1 : result.code, result));
				}
			}
		});
	}

	/**
	 * 渠道登录失败
	 */
	public static void ShowLoginFail(final Activity activity, CommonSdkCallBack callBack, final int code) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ToastUtil.toastInfo(activity, "登录失败(" + code + ")");
			}
		});
		notifyLogin(callBack, "登录失败(" + code + ")", -1);
	}

	/**
	 * 渠道支付结果，code 0 为支付成功
	 */
	public static void showPayResult(final CommonSdkCallBack callBack, final int code) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.chargeOnFinish(code == 0 ? "支付成功" : "支付失败", code);
			}
		});
	}

	private static void notifyLogin(final CommonSdkCallBack callBack, final String msg, final int code) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.loginOnFinish(msg, code);
			}
		});
	}

	/**
	 * 推广内容：展示推广apk的广告
	 */
	static void handleRecommendData(JSONObject object) {
		// Missing keys give empty strings and a version code of 0 through optString and optInt.
		AdInfo adInfo = new AdInfo();
		adInfo.setPackageName(object.optString("package_name"));
		adInfo.setVersionCode(object.optInt("version_code"));
		adInfo.setImageUrl(object.optString("image_url"));
		adInfo.setDownloadUrl(object.optString("download_url"));
		adInfo.setFileName(object.optString("file_name"));
		RecommendAdManager.showAd(CommonSdkImpl.mActivity, adInfo);
	}
}
