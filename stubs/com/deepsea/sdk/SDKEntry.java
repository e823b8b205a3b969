// Stand-in for the deepsea channel SDK's entry (sign-in and billing): signs in a guest account of
// its own (or fails the login if a test has called setLoginFailure), answers every payment unpaid
// unless a test has called setPaid(true), keeps the role info and the order it is given, and hears
// the lifecycle calls. No server is asked.
package com.deepsea.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.deepsea.login.LoginResult;
import com.deepsea.sdk.callback.ExitCallback;
import com.deepsea.sdk.callback.InitCallback;
import com.deepsea.sdk.callback.LoginCallback;
import com.deepsea.sdk.callback.PayCallback;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDKEntry {
	private static SDKEntry instance;
	private final SecureRandom random = new SecureRandom();
	private final List<String> lifecycleCalls = new ArrayList<String>();
	private boolean inited;
	private boolean paid;
	private LoginResult account;
	private int loginFailureCode;
	private String loginFailureMsg;
	private Map<String, Object> lastOrder;
	private int roleType;
	private String[] roleInfo;

	public static synchronized SDKEntry getSdkInstance() {
		if (instance == null) {
			instance = new SDKEntry();
		}
		return instance;
	}

	/** The two flags' meaning is not shown by the callers; the stand-in accepts them unused. */
	public void initSdk(Activity activity, boolean flag, InitCallback callback, boolean flag2) {
		inited = true;
		callback.onInitSuccess(0, "初始化成功");
	}

	public boolean isInited() {
		return inited;
	}

	/** Signs in a guest account: the uid and token issued here are kept until logOut. */
	public void login(Activity activity, LoginCallback callback) {
		if (loginFailureMsg != null) {
			callback.onLoginFailed(loginFailureCode, loginFailureMsg);
			return;
		}
		if (account == null) {
			LoginResult lr = new LoginResult();
			lr.setUid(String.valueOf(100000000 + random.nextInt(900000000)));
			lr.setToken(String.format("%016x%016x", random.nextLong(), random.nextLong()));
			account = lr;
		}
		callback.onLoginSuccess(0, account);
	}

	/** Test's own switch: a non-null msg makes login answer onLoginFailed(code, msg); null undoes it. */
	public void setLoginFailure(int code, String msg) {
		loginFailureCode = code;
		loginFailureMsg = msg;
	}

	public void logOut() {
		account = null;
	}

	/** Test's own switch: until set, every payment is answered unpaid. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void pay(HashMap<String, Object> params, PayCallback callback, Activity activity) {
		lastOrder = new HashMap<String, Object>(params);
		if (paid) {
			callback.onPaySuccess(0, "支付成功:" + params.get("game_no"));
		} else {
			callback.onPayFailed(-1, "未支付");
		}
	}

	public Map<String, Object> getLastOrder() {
		return lastOrder;
	}

	public void uploadUserInfo(int type, Activity activity, String... info) {
		roleType = type;
		roleInfo = info.clone();
	}

	public int getRoleType() {
		return roleType;
	}

	public List<String> getRoleInfo() {
		return roleInfo == null ? null : Arrays.asList(roleInfo);
	}

	/** Shows the signed-in account, or that there is none. */
	public void showUserCenter(Activity activity) {
		String text = account == null ? "当前没有登录的账号" : "当前账号 uid=" + account.getUid();
		new AlertDialog.Builder(activity).setTitle("用户中心").setMessage(text)
				.setPositiveButton("确定", null).show();
	}

	/** Asks the user to confirm; the ExitCallback hears the choice (cancelling is a no). */
	public void exitGame(Activity activity, final ExitCallback callback) {
		new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("确定要退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onExit(true);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onExit(false);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						callback.onExit(false);
					}
				}).show();
	}

	public void sdkOnStart(Activity activity) {
		lifecycleCalls.add("onStart");
	}

	public void sdkOnStop(Activity activity) {
		lifecycleCalls.add("onStop");
	}

	public void sdkOnPause(Activity activity) {
		lifecycleCalls.add("onPause");
	}

	public void sdkOnResume(Activity activity) {
		lifecycleCalls.add("onResume");
	}

	public void sdkOnRestart(Activity activity) {
		lifecycleCalls.add("onRestart");
	}

	public void sdkOnDestroy(Activity activity) {
		lifecycleCalls.add("onDestroy");
	}

	public void handleResult(int requestCode, int resultCode, Intent data) {
		lifecycleCalls.add("handleResult:" + requestCode + "," + resultCode);
	}

	/** The lifecycle and activity-result calls heard, in order. */
	public List<String> getLifecycleCalls() {
		return lifecycleCalls;
	}
}
