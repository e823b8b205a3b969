/*
 * Runs on a worker thread to gate SDK init behind a maintenance-window check and a server init
 * request. It fetches downtime JSON through ApiClient. If Utils.checkDownTime says the current
 * time falls inside the window, it shows a notice dialog, reports the event and ends init with
 * code -1. Otherwise it gathers optional channel data via IDataShare, calls sdkInit and hands any
 * notice JSON to handleInitNotice. Unless the ban state is "true", it then posts message 1 to
 * noticeHandler to finish init. All state is shared through fields of the CommonSdkImpl it holds.
 */
package cn.dalvotor.control;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.dalvotor.commonsdk.api.IDataShare;
import cn.dalvotor.commonsdk.entry.ResultInfo;
import cn.dalvotor.commonsdk.tools.DalvotorLogger;
import cn.dalvotor.commonsdk.util.Logger;
import cn.dalvotor.commonsdk.util.NoticeDialog;
import cn.dalvotor.commonsdk.util.ToastUtil;
import cn.dalvotor.commonsdk.util.Utils;
import cn.dalvotor.control.api.ApiClient;
import cn.dalvotor.control.reporter.core.ReportEvent;
import cn.dalvotor.control.reporter.core.ReportHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class DowntimeCheckTask implements Runnable {
	final CommonSdkImpl sdkImpl;

	DowntimeCheckTask(CommonSdkImpl sdkImpl) {
		this.sdkImpl = sdkImpl;
	}

	@Override
	public void run() {
		// Gives this worker thread a Looper so the toasts and dialogs created here have a message
		// queue. The later loop() calls block the thread to keep serving that queue.
		Looper.prepare();

		String downTime = null;
		boolean downFlag = false;

		try {

			downTime = ApiClient.getInstance(sdkImpl.mActivity).downTime();
			Logger.d("downTime=" + downTime);
			// A null or empty response is reported but treated as no downtime, so init continues.
			if (!TextUtils.isEmpty(downTime)) {
				JSONObject downTimeJson = new JSONObject(downTime);
				String startTime = downTimeJson.getString("start_time");
				String endTime = downTimeJson.getString("end_time");
				downFlag = Utils.checkDownTime(startTime, endTime);
				if (downFlag) {
					String content = downTimeJson.getString("content");
					Logger.d("服务器维护中 content=" + content);
					if (sdkImpl.mActivity != null
							&& !sdkImpl.mActivity.isFinishing()) {

						sdkImpl.dialog = NoticeDialog.newNoticeDialog(
								sdkImpl.mActivity, null, "公告", content,
								"center", new DowntimeDialogListener(this), null);
						sdkImpl.dialog.show();
					}
					downFlag = true;

				}
			} else {
				ReportHelper.getInstance().report(
						new ReportEvent(1001,
								"gowan宕机接口json为空"));
				downFlag = false;
				Log.e("commonsdk", "宕机公告出现异常");
			}

		} catch (JSONException e) {
			// Malformed JSON, or a missing start_time, end_time or content key (getString throws),
			// also counts as no downtime, and init continues.
			e.printStackTrace();
			ReportHelper.getInstance().report(
					new ReportEvent(1002,
							"gowan宕机json请求或解析错误", e, downTime));
			downFlag = false;
			Log.e("commonsdk", "宕机公告出现异常");
		}
		if (downFlag) {
			ReportHelper.getInstance().report(
					new ReportEvent(1003,
							"gowan宕机接口的时间设置为宕机中...", null, downTime));
			// During downtime, init ends with code -1, and loop() then keeps the thread alive for
			// the notice dialog.
			sdkImpl.callBack.initOnFinish("服务器维护", -1);
			Looper.loop();
		} else {
			HashMap<String, String> dataMap = null;
			if (sdkImpl.commonInterface instanceof IDataShare) {
				IDataShare dataShare = (IDataShare) sdkImpl.commonInterface;
				dataMap = dataShare.getDataMap(sdkImpl.mActivity, null);
			}

			ApiClient api = ApiClient.getInstance(sdkImpl.mActivity);
			ResultInfo initResult = api.sdkInit(dataMap);
			Logger.d("initResult" + initResult.toString());
			// A non-zero server code shows a network toast, then loops and returns, so the init
			// message is never posted on this path.
			if (initResult.code != 0) {
				ReportHelper
						.getInstance()
						.report(
								new ReportEvent(
										1004,
										"初始化失败,gowan服务端初始化返回的code不为0 code:"
												+ initResult.code,
										null, initResult.toString()));

				initResult.msg = "网络出小差了，请开启或切换网络后重新打开游戏尝试";
				ToastUtil.toastInfo(sdkImpl.mActivity, initResult.msg);
				Looper.loop();
				return;
			}

			if (!TextUtils.isEmpty(initResult.data)) {
				try {
					// The data is trimmed before parsing. handleInitNotice and the debug flag run
					// only while the activity is alive. optInt returns 0 when is_debug is absent,
					// leaving debug off, while a value of 1 turns it on.
					JSONObject noticeObj = new JSONObject(initResult.data.trim());// 转化为json
					if (sdkImpl.mActivity != null
							&& !sdkImpl.mActivity.isFinishing()) {
						sdkImpl.handleInitNotice(noticeObj);
						// 初始化成功之后获取is_debug字段
						ReportHelper.isDebug = noticeObj.optInt("is_debug") > 0;

					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("commonsdk", "融合公告解析出现异常");
					ReportHelper.getInstance().report(
							new ReportEvent(
									1006,
									"gowan公告内容格式异常", e, initResult.toString()));
				}
			}
			// If the static ban state equals "true", the task returns without posting the init
			// message or looping.
			if ("true".equals(CommonSdkImpl.banState)) {
				DalvotorLogger.error("dalvotor_common", "isban is true,不再继续");
				return;
			}
			// 如果内容都准备好了，则发起初始化回调
			if (!sdkImpl.initSucceeded) {
				// MessageHandler sets initSucceeded when it handles message 1, so this check stops
				// a second init message from being posted.
				sdkImpl.noticeHandler.sendEmptyMessage(1);
			}
			Looper.loop();
		}
	}

}
