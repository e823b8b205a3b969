/*
 * Runs on a worker to fetch a server order for one charge request and hands the outcome to the
 * SDK's message handler. It clears the shared orderResultSent flag on the CommonSdkImpl and arms
 * OrderTimeoutTask. It then fills the charge info from the logged-in user and the order response,
 * sends message 0 carrying the charge info, and sets the flag. OrderTimeoutTask reads that flag
 * after 9 seconds and sends -1 only if it is still false; ChargeResultHandler acts on both
 * messages.
 */
package cn.dalvotor.control;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import cn.dalvotor.commonsdk.entry.CommonBackLoginInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.ResultInfo;
import cn.dalvotor.commonsdk.util.Logger;
import cn.dalvotor.control.reporter.core.ReportEvent;
import cn.dalvotor.control.reporter.core.ReportHelper;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

class ChargeOrderTask implements Runnable {

    final CommonSdkChargeInfo chargeInfo;
    final CommonSdkImpl sdkImpl;
    final Activity activity;

    ChargeOrderTask(CommonSdkImpl impl, CommonSdkChargeInfo info, Activity activity) {
        this.sdkImpl = impl;
        this.chargeInfo = info;
        this.activity=activity;
    }

    @Override
    public void run() {
        // Reset first so a true left over from an earlier order cannot suppress this order's
        // timeout.
        sdkImpl.orderResultSent = false;
        Timer orderTimer = new Timer();
        // 9 * 1000 = 9000 ms. If fetching the order takes longer than that, -1 is sent first and
        // message 0 still follows when the fetch returns.
        orderTimer.schedule(new OrderTimeoutTask(this), 9 * 1000);
        Logger.d(chargeInfo.toString());
        String userId = CommonBackLoginInfo.getInstance().userId;
        // With no user id, no message 0 is sent and orderResultSent stays false, so only the timeout's
        // -1 reaches the handler.
        if(TextUtils.isEmpty(userId)) {
            ReportHelper.getInstance().report(new ReportEvent(5002,"用户登录信息过期,uerId 为空"));
            chargeInfo.setState(false);
            chargeInfo.setMsg("用户信息过期，请重新登录");
            Logger.d("用户信息过期，请重新登录");

        }else{
            chargeInfo.setUid(userId);
            // Failure state and a default message are set up front, so paths below that don't
            // overwrite them, such as an empty data field, report this text.
            chargeInfo.setState(false);
            chargeInfo.setMsg("获取充值信息失败，请稍后再试");
            if(sdkImpl.advertInterface!=null){
                sdkImpl.advertInterface.setChargeInfo(chargeInfo);
            }
            ResultInfo res;
            //这些渠道由渠道实现获取订单
            if (sdkImpl.chanleId == 9 || sdkImpl.chanleId ==22 || sdkImpl.chanleId == 53 || sdkImpl.chanleId == 33
                    || sdkImpl.chanleId == 86 || sdkImpl.chanleId == 20 || sdkImpl.chanleId == 128 || sdkImpl.chanleId == 32   || sdkImpl.chanleId == 202 || sdkImpl.chanleId == 10202 ||sdkImpl.chanleId == 210)
            {
                res = sdkImpl.commonInterface.getOderId(chargeInfo, activity);
            } else {
                res = sdkImpl.getOderId(chargeInfo,activity);
            }
            // A null response keeps the default message; a non-null one with a non-zero code
            // replaces it with the server's msg.
            if (res == null || res.code != 0) {
                ReportHelper.getInstance().report(new ReportEvent(5005,"服务端返回的订单信息为空或者code字段不为0",null,String.valueOf(res)));
                chargeInfo.setState(false);
                if (res != null) {
                    chargeInfo.setMsg(res.msg);
                }
            }else if(TextUtils.isEmpty(res.data)){
                ReportHelper.getInstance().report(new ReportEvent(5004,"服务端返回的  data字段 为空",null,res.toString()));
            }else{

                try {
                    // order_id and order_sign are required: getString throws if either is absent,
                    // landing in the catch with state false; cut_pay and ext fall back to empty
                    // strings.
                    JSONObject orderJson =new JSONObject(res.data);
                    chargeInfo.setOrderId(orderJson.getString("order_id"));
                    chargeInfo.setOrderSign(orderJson.getString("order_sign"));
                    chargeInfo.setCut_pay(orderJson.optString("cut_pay"));
                    chargeInfo.setExt(orderJson.optString("ext"));
                    // For channel 32 the sign comes from ext's sign field instead of order_sign;
                    // an empty or non-object ext makes new JSONObject throw, so the whole order
                    // fails.
                    if (sdkImpl.chanleId == 32) {
                        String ext = orderJson.optString("ext");
                        JSONObject extJson = new JSONObject(ext);
                        chargeInfo.setOrderSign(extJson.optString("sign"));
                    }
                    if (sdkImpl.chanleId == 202 || sdkImpl.chanleId == 10202) {
                        String ext =orderJson.optString("ext");
                        JSONObject extJson= new JSONObject(ext);
                        chargeInfo.setOrderSign(extJson.optString("game_sign"));
                    }
                    chargeInfo.setState(true);
                    // 设置订单
                }catch (JSONException e){
                    ReportHelper.getInstance().report(new ReportEvent(5003,"解析订单json失败",e,res.toString()));
                    chargeInfo.setState(false);
                    e.printStackTrace();
                }
            }

            // Sent on every path that has a user id, whether state is true or false; the handler
            // branches on isState.
            Message msg = new Message();
            msg.what = 0;
            msg.obj = chargeInfo;
            sdkImpl.messageHandler.sendMessage(msg);

            sdkImpl.orderResultSent = true;
        }

    }
}
