/*
 * Receives channel SDK events through ImplCallback and routes them to ResultNotify, ApiClient, the
 * advert interface and the game's CommonSdkCallBack. Login and pay results go through
 * ResultNotify. Order, pay-method, sign, role and token calls go straight to the ApiClient
 * singleton for an activity, and order notices are sent on a fresh thread via OrderNoticeTask.
 */
package cn.dalvotor.control;

import android.app.Activity;
import android.os.Handler;

import cn.dalvotor.commonsdk.api.CommonInterface;
import cn.dalvotor.commonsdk.api.CommonSdkCallBack;
import cn.dalvotor.commonsdk.api.DalvotorAdvertInterface;
import cn.dalvotor.commonsdk.api.ImplCallback;
import cn.dalvotor.commonsdk.entry.CommonBackLoginInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.ResultInfo;
import cn.dalvotor.commonsdk.util.Logger;
import cn.dalvotor.control.api.ApiClient;
import cn.dalvotor.control.util.ResultNotify;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkCallbackImpl implements ImplCallback {
    Activity activity;
    //渠道的接口实现
    CommonInterface channelInterface;
    //dalvotorSdk的回调接口实现
    CommonSdkCallBack callBack;
    //广告sdk的handle
    DalvotorAdvertInterface advertInterface;

    public SdkCallbackImpl(Activity activity, CommonSdkCallBack callBack, CommonInterface channelInterface, DalvotorAdvertInterface advertInterface) {
        this.activity = activity;
        this.channelInterface = channelInterface;
        this.callBack = callBack;
        this.advertInterface = advertInterface;
    }

    /**
     * Does nothing; init events are not acted on here.
     */
    @Override
    public void onInit(String channelId, HashMap<String, String> initParam) {

    }

    @Override
    public void onLoginSuccess(String ssoid, String token, JSONObject extend, String changeUser, Handler loginHandler) {
        Logger.d("实现类回调发送登录");
        advertInterface.setSDKLogin(ssoid);
        // paramMap is filled by putUserLoginInfo and then handed to userLoginVerify.
        HashMap<String, String> paramMap = new HashMap<>();
        ResultNotify.putUserLoginInfo(activity,ssoid,token,channelInterface.getChannelID(), extend, paramMap);
        // null means a normal login and "1" a user switch, each recorded in isChangeUser before
        // verifying; any other value stops after the login info is stored, with no verification
        // and isChangeUser left as it was.
        if (changeUser == null) {
            CommonBackLoginInfo.getInstance().isChangeUser = false;
            ResultNotify.userLoginVerify(activity,channelInterface.getChannelID(), paramMap,loginHandler, callBack, channelInterface);
        } else {
            if (changeUser.equals("1")) {
                CommonBackLoginInfo.getInstance().isChangeUser = true;
                ResultNotify.userLoginVerify(activity,channelInterface.getChannelID(), paramMap, loginHandler, callBack, channelInterface);
            }
        }
    }

    @Override
    public void onLoginFail(int code) {
        ResultNotify.ShowLoginFail(activity, callBack, code);
    }

    @Override
    public void onPayFinish(int code) {
        // Only code 0 notifies the advert SDK; every code is passed on to the game callback
        // through showPayResult.
        if (code == 0) {
            advertInterface.onPayFinish();
        }
        ResultNotify.showPayResult(callBack, code);
    }

    @Override
    public void noticeOrder(JSONObject json) {
        // A null notice is dropped; each non-null one starts its own thread.
        if (json != null) {
            new Thread(new OrderNoticeTask(this, json)).start();
        }
    }

    @Override
    public ResultInfo getOrderId(JSONObject extend, CommonSdkChargeInfo chargeInfo) {
        // Note the argument order: orderCreate takes the charge info first and extend second.
        return ApiClient.getInstance(activity).orderCreate(chargeInfo,extend);
    }

    @Override
    public ResultInfo getPayMethod(String uid, HashMap<String, String> additionalParamter) {
        return ApiClient.getInstance(activity).getPayMethod(additionalParamter);
    }

    @Override
    public JSONObject getPaySign(JSONObject extend) {
        return ApiClient.getInstance(activity).putYSDKPaySign(extend);
    }

    @Override
    public void roleTask(JSONObject extend, Activity act, CommonSdkExtendData data) {
        // extend must hold appid and openid strings; if either is missing, getString throws, the
        // trace is printed and the role request is not made.
        try {
            ApiClient.getInstance(act).roleTask(data, extend.getString("appid"), extend.getString("openid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void roleHonor(JSONObject extend, Activity act, CommonSdkExtendData data) {
        // Same appid and openid rule as roleTask.
        try {
            ApiClient.getInstance(act).roleHonor(data, extend.getString("appid"), extend.getString("openid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void roleMsg(JSONObject extend, Activity act, CommonSdkExtendData data) {
        // Same appid and openid rule as roleTask.
        try {
            ApiClient.getInstance(act).roleMSG(data, extend.getString("appid"), extend.getString("openid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshToken(HashMap<String, String> requestMap) {
        ApiClient.getInstance(activity).refreshToken(requestMap);
    }
}
