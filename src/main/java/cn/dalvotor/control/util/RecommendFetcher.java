package cn.dalvotor.control.util;

import android.text.TextUtils;

import cn.dalvotor.commonsdk.entry.ResultInfo;
import cn.dalvotor.commonsdk.tools.DalvotorLogger;
import cn.dalvotor.control.CommonSdkImpl;
import cn.dalvotor.control.api.ApiClient;
import cn.dalvotor.control.reporter.core.ReportEvent;
import cn.dalvotor.control.reporter.core.ReportHelper;

import org.json.JSONObject;

/**
 * Fetches the recommended-apk data and passes the parsed JSON to ResultNotify.
 */
final class RecommendFetcher implements Runnable {
	@Override
	public void run() {
		ResultInfo result = ApiClient.getInstance(CommonSdkImpl.mActivity).getRecommendApk();
		DalvotorLogger.debug("dalvotor_common", result.toString());
		try {
			// Code 0 means content exists. The data is trimmed before parsing, and a parse failure
			// is reported as event 4000 along with the raw result.
			if (result.code == 0) {
                if (TextUtils.isEmpty(result.data)) {
                    DalvotorLogger.error("dalvotor_common", "RecommendResult.data is empty");
                } else {
                    JSONObject object = new JSONObject(result.data.trim());
                    ResultNotify.handleRecommendData(object);
                }
			} else {
				DalvotorLogger.error("dalvotor_common", "没有推广apk内容");
			}
		} catch (Exception e) {
			ReportHelper.getInstance().report(new ReportEvent(4000, "推广内容异常", e, result.toString()));
			DalvotorLogger.exception("dalvotor_common", e);
		}
	}
}
