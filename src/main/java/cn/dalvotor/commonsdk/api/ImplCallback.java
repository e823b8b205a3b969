/*
 * Calls a channel adapter makes back into the fused SDK: init parameters, login success or
 * failure, payment end, order creation and signing, extra role reports and token refresh. The
 * order id, pay method and pay sign come back synchronously as return values rather than through
 * callbacks.
 */
package cn.dalvotor.commonsdk.api;

import android.app.Activity;
import android.os.Handler;

import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.ResultInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 渠道实现回调给融合sdk的接口
 */
public interface ImplCallback {

    /**
     * Hands over the channel id and a map of init parameters.
     */
    void onInit(String channelId, HashMap<String, String> initParam);

    /**
     * @param changeUser null为普通登录，"1"为切换账号
     */
    void onLoginSuccess(String ssoid, String token, JSONObject extend, String changeUser, Handler loginHandler);

    void onLoginFail(int code);

    void onPayFinish(int code);

    void noticeOrder(JSONObject json);

    ResultInfo getOrderId(JSONObject extend, CommonSdkChargeInfo chargeInfo);

    ResultInfo getPayMethod(String uid, HashMap<String, String> additionalParamter);

    /**
     * Takes and returns a JSONObject, so this type does not fix which fields get signed.
     */
    JSONObject getPaySign(JSONObject extend);

    void roleTask(JSONObject extend, Activity act, CommonSdkExtendData data);

    void roleHonor(JSONObject extend, Activity act, CommonSdkExtendData data);

    void roleMsg(JSONObject extend, Activity act, CommonSdkExtendData data);

    void refreshToken(HashMap<String, String> requestMap);
}
