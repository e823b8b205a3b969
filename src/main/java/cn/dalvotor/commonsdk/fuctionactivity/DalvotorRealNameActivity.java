/*
 * Collects a name and an ID number on a screen whose layout and view ids are looked up by name at
 * runtime, and reports the outcome as a JSON object to a callback set by start.
 * RealNameClickListener checks the input and sends message 0 to the handler. submitRealName sends
 * the data through ApiClient and reports code 1 on success, or shows the server message on
 * failure. Pressing Back reports code -1. The callback is static, so start must run before the
 * screen opens, and each later start replaces it for every instance.
 */
package cn.dalvotor.commonsdk.fuctionactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.dalvotor.commonsdk.api.CommonSdkRealNameCallBack;
import cn.dalvotor.commonsdk.entry.ResultInfo;
import cn.dalvotor.commonsdk.util.Logger;
import cn.dalvotor.control.api.ApiClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DalvotorRealNameActivity extends Activity {

	/**
	 * Static so that start, which runs before any instance exists, can hand the callback over; it
	 * is shared by all instances and overwritten by each start call.
	 */
	private static CommonSdkRealNameCallBack callBack;
	/**
	 * Receives message 0 from RealNameClickListener once both fields pass validation.
	 */
	Handler handler =  new RealNameHandler(this);

	EditText idNumberEdit;
	EditText nameEdit;
	private Button commitButton;

	private void initViews() {
		
		// getIdentifier returns 0 when a name is missing from the resources, so the layout must
		// define these three exact id names or the views come back null.
		commitButton = (Button) findViewById(getResources().getIdentifier("dalvotor_real_name_add_commit", "id", getPackageName()));
		idNumberEdit = (EditText) findViewById(getResources().getIdentifier("dalvotor_real_name_add_id_number", "id", getPackageName()));
		nameEdit = (EditText) findViewById(getResources().getIdentifier("dalvotor_real_name_add_name", "id", getPackageName()));

		commitButton.setOnClickListener(new RealNameClickListener(this));
	}

	/**
	 * Stores the callback first, so it is in place before the new activity can report anything.
	 */
	public static void start(Activity activity, CommonSdkRealNameCallBack realNameCallBack) {
		callBack = realNameCallBack;
		activity.startActivity(new Intent(activity, DalvotorRealNameActivity.class));
	}

	/**
	 * Sends mode "1" with the two field values through realNameApply and waits for its ResultInfo;
	 * code 0 counts as success, and any other code shows result.msg.
	 */
	final void submitRealName() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mode", "1");
		params.put("real_name", nameEdit.getText().toString());
		params.put("id_number", idNumberEdit.getText().toString());
		
		ResultInfo result = ApiClient.getInstance(this).realNameApply(params);

		Logger.d(result.toString());

		String msg = result.msg;
		if (result.code == 0) {
			
			// A JSONException here means the callback is never called, but the screen still
			// closes.
			JSONObject entry = new JSONObject();
			try {
				entry.put("code", 1);
				entry.put("msg", "已实名认证");
				callBack.OnRealNameResult(entry);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			finish();
		} else {
			// The toast goes through runOnUiThread, so it still works when this method runs off
			// the main thread.
			this.runOnUiThread(new ToastTask(this, msg));
		}

	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * super is not called; finish closes the screen after code -1 is reported, so the caller still
	 * gets an outcome when the user backs out.
	 */
	@Override
	public void onBackPressed() {
		JSONObject entry = new JSONObject();
		try {
			entry.put("code", -1);
			entry.put("msg", "取消实名认证");
			callBack.OnRealNameResult(entry);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is found by name, like the view ids in initViews, which must run after this
		// line.
		setContentView(getResources().getIdentifier("dalvotor_commonsdk_realname", "layout", getPackageName()));

		initViews();
		
	}

}
