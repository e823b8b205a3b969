package cn.dalvotor.control;

import cn.dalvotor.commonsdk.fuctionactivity.DalvotorRealNameActivity;

import org.json.JSONException;
import org.json.JSONObject;

class RealNameResultTask implements Runnable {
	final RealNameTask task;
	final int code;

	RealNameResultTask(RealNameTask task, int code) {
		this.task = task;
		this.code = code;
	}

	@Override
	public void run() {
		// 0表示已经进行过实名认证了
		if (code == 0) {
			// Code 0 reports success straight to the callback without opening an activity. Any
			// other code opens DalvotorRealNameActivity.
			JSONObject result = new JSONObject();
			try {
				result.put("code", 0);
				result.put("msg", "已经进行过实名认证，无需多次认证");
				task.callback.OnRealNameResult(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return;
		}
		DalvotorRealNameActivity.start(task.activity, task.callback);
	}
}
