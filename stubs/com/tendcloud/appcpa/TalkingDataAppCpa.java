// Stand-in for TalkingData's ad-attribution SDK (TalkingDataAppCpa): no attribution service here; each
// event TalkingDataAdvert sends is written to the log and kept as the last event heard.
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public class TalkingDataAppCpa {
	private static final String TAG = "TalkingDataAppCpa";
	private static volatile String lastEvent;

	public static void init(Context context, String appId, String channelId) {
		event("init " + appId + " " + channelId);
	}

	public static void onRegister(String userId) {
		event("register " + userId);
	}

	public static void onLogin(String userId) {
		event("login " + userId);
	}

	public static void onPay(String userId, String orderId, int amount, String currency, String payType) {
		event("pay " + userId + " " + orderId + " " + amount + " " + currency + " " + payType);
	}

	public static void onCreateRole(String roleId) {
		event("createRole " + roleId);
	}

	/** The last event heard, e.g. "createRole 11". */
	public static String getLastEvent() {
		return lastEvent;
	}

	private static void event(String text) {
		lastEvent = text;
		Log.i(TAG, text);
	}
}
