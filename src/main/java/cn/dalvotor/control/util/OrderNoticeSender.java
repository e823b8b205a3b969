/*
 * Sends a channel order notice to the server and waits for the ResultInfo. The result is only
 * logged, so the caller learns nothing of a failed notice.
 */
package cn.dalvotor.control.util;

import android.app.Activity;

import cn.dalvotor.commonsdk.entry.ResultInfo;
import cn.dalvotor.commonsdk.util.Logger;
import cn.dalvotor.control.api.ApiClient;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 把渠道的订单通知转发给服务端：订单json的每个字段和渠道id作为参数，order_id 为订单号
 */
public final class OrderNoticeSender {

	private OrderNoticeSender() {
	}

	public static void send(Activity activity, String channelId, JSONObject orderJson) {
		HashMap<String, String> params = ApiClient.putJson(new HashMap<String, String>(), orderJson);
		// The channel id overwrites any "channel" field that came from the order JSON.
		params.put("channel", channelId);
		// optString gives an empty order id when order_id is missing.
		ResultInfo result = ApiClient.getInstance(activity).orderNotice(orderJson.optString("order_id"), params);
		Logger.d("orderNotice result: " + result);
	}
}
