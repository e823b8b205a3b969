/*
 * Builds each server request as a parameter map, signs it and posts it as JSON to the path under
 * the manifest's DALVOTOR_SERVER_URL, then turns the decoded answer into a ResultInfo. getInstance
 * keeps one shared instance but replaces its context with the caller's application context on
 * every call. The calls that start from a caller's map copy it first, so that map is left
 * unchanged. putJson and the charge, order and extend helpers fill the map, and post signs it
 * before serialising, so every field added before post is in the signed body.
 */
package cn.dalvotor.control.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.dalvotor.commonsdk.entry.CommonBackLoginInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.ResultInfo;
import cn.dalvotor.commonsdk.util.Logger;
import cn.dalvotor.commonsdk.util.PhoneInfoUtil;
import cn.dalvotor.commonsdk.util.Utils;
import cn.dalvotor.control.reco.AdInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK服务端接口. 每个请求是一个带key/sign的json, 服务端的回答由Utils.decodeResult解码成
 * {"code","msg","data"}. 服务器地址为清单中的 DALVOTOR_SERVER_URL.
 */
public class ApiClient extends BaseApi {

    private static ApiClient instance;

    private ApiClient(Context context) {
        super(context);
    }

    /**
     * Synchronized, so two threads never build two instances. Each call resets the shared context,
     * so later requests use the most recent caller's context; without an application context, the
     * given one is used.
     */
    public static synchronized ApiClient getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null) {
            instance = new ApiClient(app);
        }
        instance.context = app;
        return instance;
    }

    /**
     * Read on every request; when the meta-data is missing, getMetaString gives "", so the URL is
     * the bare path.
     */
    private String getServerUrl() {
        return PhoneInfoUtil.getMetaString(context, "DALVOTOR_SERVER_URL");
    }

    /**
     * Gives a fresh map, so later puts never touch the caller's map; null gives an empty map.
     */
    private HashMap copy(Map params) {
        return params == null ? new HashMap<String, String>() : new HashMap(params);
    }

    /**
     * 把json的每个字段以文本放入params.
     */
    public static HashMap putJson(HashMap params, JSONObject json) {
        // Values go in through optString, so numbers and booleans become text, e.g. {"level":5}
        // puts "5". A null json leaves params as they are. The same map is changed and returned.
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                params.put(name, json.optString(name));
            }
        }
        return params;
    }

    /**
     * user_id from the shared CommonBackLoginInfo is put after the copy, so it replaces any
     * user_id the caller passed.
     */
    private HashMap withUser(Map params) {
        HashMap map = copy(params);
        map.put("user_id", emptyIfNull(CommonBackLoginInfo.getInstance().userId));
        return map;
    }

    /**
     * 签名后以json发送, 读回并解码. 没有网络、状态码不为200或回答无法解码时 code 为 -1.
     */
    private ResultInfo post(String path, HashMap params) {
        getSignSeret(params);
        String answer = readStream(postForStream(getServerUrl() + path, new JSONObject(params).toString()));
        ResultInfo result = new ResultInfo();
        // These defaults stay unless the decoded text parses. An empty decode, or JSON without an
        // int code, leaves -1 and the network message. E.g. {"code":0,"msg":"ok"} gives code 0,
        // msg "ok" and data "".
        result.code = -1;
        result.msg = "网络异常，请稍后再试";
        String text = Utils.decodeResult(answer);
        if (!TextUtils.isEmpty(text)) {
            try {
                JSONObject obj = new JSONObject(text.trim());
                result.code = obj.getInt("code");
                result.msg = obj.optString("msg");
                result.data = obj.optString("data");
            } catch (JSONException e) {
                Logger.d(path + " 返回内容解析失败: " + text);
            }
        }
        Logger.d(path + " -> " + result.code + " " + result.msg);
        return result;
    }

    /**
     * addCommonParams runs first, then getOtherParams on its result.
     */
    private HashMap deviceParams(HashMap params) {
        return getOtherParams(addCommonParams(params));
    }

    @Override
    public void sendErrorLog(String msg) {
        // Sent with user_id and device fields; the server's answer is ignored.
        HashMap params = deviceParams(withUser(null));
        params.put("error_log", msg);
        post("sdk/errorlog", params);
    }

    @Override
    public ResultInfo sdkInit(HashMap logininfo) {
        return post("sdk/init", deviceParams(copy(logininfo)));
    }

    @Override
    public ResultInfo userLoginVerify(HashMap loginInfo) {
        return post("user/verify", deviceParams(copy(loginInfo)));
    }

    @Override
    public void refreshToken(HashMap loginInfo) {
        post("user/refresh", deviceParams(copy(loginInfo)));
    }

    @Override
    public ResultInfo orderCreate(CommonSdkChargeInfo payInfo, JSONObject loginInfo) {
        // Starts from the login JSON's fields as text, then adds charge fields and device fields.
        return post("order/create", deviceParams(addChargeParams(putJson(new HashMap<String, String>(), loginInfo), payInfo)));
    }

    /**
     * H5充值页地址: 订单参数放在查询串里(逐个url编码).
     */
    @Override
    public String H5orderCreateUrl(CommonSdkChargeInfo payInfo, JSONObject loginInfo) {
        // Unlike orderCreate, no device fields are added. The map is signed before the loop, so
        // whatever the signing adds is appended to the query too.
        HashMap<String, String> params = addOrderParams(putJson(new HashMap<String, String>(), loginInfo), payInfo);
        getSignSeret(params);
        Uri.Builder builder = Uri.parse(getServerUrl() + "pay/h5").buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), emptyIfNull(entry.getValue()));
        }
        return builder.build().toString();
    }

    @Override
    public int roleCreate(CommonSdkExtendData event, HashMap loginInfo) {
        // Role calls skip addCommonParams and user_id: only extend fields and getOtherParams are
        // added. Gives the server code, or -1 on failure.
        return post("role/create", getOtherParams(addExtendParams(copy(loginInfo), event))).code;
    }

    @Override
    public void roleLogin(CommonSdkExtendData event, HashMap loginInfo) {
        post("role/login", getOtherParams(addExtendParams(copy(loginInfo), event)));
    }

    @Override
    public void roleLevelUpdate(CommonSdkExtendData event, HashMap loginInfo) {
        post("role/level", getOtherParams(addExtendParams(copy(loginInfo), event)));
    }

    /**
     * The three role events share this path; the body holds only the event JSON's fields, with no
     * device or user fields added.
     */
    private void roleEvent(CommonSdkExtendData event, String eventName, String appId, String openId) {
        JSONObject json = buildEventJson(event, eventName, appId, openId);
        post("role/event", putJson(new HashMap<String, String>(), json));
    }

    @Override
    public void roleHonor(CommonSdkExtendData event, String appId, String openId) {
        roleEvent(event, "role_honor", appId, openId);
    }

    @Override
    public void roleTask(CommonSdkExtendData event, String appId, String openId) {
        roleEvent(event, "role_task", appId, openId);
    }

    @Override
    public void roleMSG(CommonSdkExtendData event, String appId, String openId) {
        roleEvent(event, "role_msg", appId, openId);
    }

    /**
     * mode 1 提交姓名和身份证号, mode 2 查询是否已实名(code 0 为已实名).
     */
    @Override
    public ResultInfo realNameApply(HashMap loginInfo) {
        return post("user/realname", deviceParams(withUser(loginInfo)));
    }

    @Override
    public ResultInfo getPayMethod(HashMap logininfo) {
        return post("pay/method", deviceParams(withUser(logininfo)));
    }

    @Override
    public ResultInfo orderNotice(String orderId, HashMap logininfo) {
        // order_id is added after user_id and before the device fields, and all of them before
        // signing.
        HashMap params = withUser(logininfo);
        params.put("order_id", orderId);
        return post("order/notice", deviceParams(params));
    }

    /**
     * 宕机时间段json(start_time, end_time, content); 没有宕机设置或请求失败时为空串.
     */
    @Override
    public String downTime() {
        ResultInfo result = post("sdk/downtime", deviceParams(null));
        return result.code == 0 ? emptyIfNull(result.data) : "";
    }

    public ResultInfo getRecommendApk() {
        return post("reco/apk", deviceParams(withUser(null)));
    }

    /**
     * 推广数据上报(1展示 2不再显示 4/5开始下载 6下载成功 7/8调起安装), 在后台线程发送.
     */
    public void reportRecommend(int type, AdInfo adInfo) {
        // The map is built on the calling thread and made final so the worker thread can read it.
        final HashMap params = withUser(null);
        params.put("type", type + "");
        if (adInfo != null) {
            params.put("package_name", emptyIfNull(adInfo.getPackageName()));
            // versionCode is an int and goes out as its decimal text, e.g. 12 becomes "12".
            params.put("version_code", adInfo.getVersionCode() + "");
        }
        // Unlike the other calls, this one returns at once; each report starts its own thread, and
        // its answer is discarded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                post("reco/report", deviceParams(params));
            }
        }).start();
    }

    /**
     * 应用宝支付签名: 把参数交给服务端签名, 返回 {"code","msg","data"}(data 中为 sign).
     */
    public JSONObject putYSDKPaySign(JSONObject extend) {
        // No device fields are added: the map holds only user_id plus the extend JSON's fields as
        // text.
        HashMap params = withUser(null);
        putJson(params, extend);
        ResultInfo result = post("pay/sign", params);
        // Rebuilds the ResultInfo as JSON. When data was never set it is null, and JSONObject.put
        // with null drops the key.
        JSONObject answer = new JSONObject();
        try {
            answer.put("code", result.code);
            answer.put("msg", result.msg);
            answer.put("data", result.data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return answer;
    }
}
