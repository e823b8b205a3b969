// Stand-in for the prilalor payment service behind PayThread: keeps each order's state in memory; a payment
// answers UNPAID unless a test's own call to setPaid(true) says otherwise. Each answer is a JSON string.
package com.prilalor.charge.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prilalor.charge.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PayHelper {
	public static final String UNPAID = "UNPAID";
	public static final String PAID = "PAID";
	public static final String CANCELLED = "CANCELLED";
	public static final String NOT_FOUND = "NOT_FOUND";

	private static PayHelper instance;
	private static boolean paid;
	private final Map<String, String> orders = new HashMap<>();

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static synchronized PayHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PayHelper();
		}
		return instance;
	}

	/** Only a test calls this. */
	public static synchronized void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public synchronized String pay(OrderInfo order) {
		return place(order, "DEFAULT");
	}

	public synchronized String payWithWechat(OrderInfo order) {
		return place(order, "WECHAT");
	}

	public synchronized String queryOrder(OrderInfo order) {
		return answer(order, null, stateOf(order));
	}

	public synchronized String cancelOrder(OrderInfo order) {
		String state = stateOf(order);
		if (UNPAID.equals(state)) {
			state = CANCELLED;
			orders.put(order.orderId, state);
		}
		return answer(order, null, state);
	}

	private String place(OrderInfo order, String channel) {
		String state = paid ? PAID : UNPAID;
		orders.put(order.orderId, state);
		return answer(order, channel, state);
	}

	private String stateOf(OrderInfo order) {
		String state = orders.get(order.orderId);
		return state == null ? NOT_FOUND : state;
	}

	private static String answer(OrderInfo order, String channel, String state) {
		JSONObject o = new JSONObject();
		try {
			o.put("orderId", order.orderId);
			o.put("payMode", order.payMode);
			o.put("channel", channel);
			o.put("status", state);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o.toString();
	}
}
