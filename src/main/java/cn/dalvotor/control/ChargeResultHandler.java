/*
 * Consumes the order outcome on the handler's thread: message 0 carries the charge info from
 * ChargeOrderTask, and any other code, such as the timeout's -1, shows a generic failure toast. A
 * successful order gets its callback info and a cleaned order id. It then goes to the H5 payment
 * page when cut_pay is "true", or to the channel SDK's charge otherwise.
 */
package cn.dalvotor.control;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.log.ErrorLog;
import cn.dalvotor.commonsdk.util.DalvotorActivity;
import cn.dalvotor.commonsdk.util.Logger;
import cn.dalvotor.commonsdk.util.ToastUtil;
import cn.dalvotor.control.api.ApiClient;
import cn.dalvotor.control.reporter.core.ReportEvent;
import cn.dalvotor.control.reporter.core.ReportHelper;
import cn.dalvotor.control.util.DeviceInfo;

/**
 * 充值结果handler类
 */
class ChargeResultHandler extends Handler {

    final CommonSdkImpl sdkImpl;

    ChargeResultHandler(CommonSdkImpl sdkImpl) {
        this.sdkImpl = sdkImpl;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) { //订单请求完成
            final CommonSdkChargeInfo chargeinfo = (CommonSdkChargeInfo) msg.obj;
            if (chargeinfo.isState()) {
                //只有appid不为空的时候 才进行添加appid
                try {
                    // Callback info is built before braces are stripped, so with app id A and
                    // order id {123} it becomes A||{123} while the order id becomes 123.
                    if(!TextUtils.isEmpty(DeviceInfo.getAppId(sdkImpl.mActivity)))
                        chargeinfo.setCallBackInfo(DeviceInfo.getAppId(sdkImpl.mActivity)+"||"+chargeinfo.getOrderId());
                    else{
                        chargeinfo.setCallBackInfo(chargeinfo.getOrderId());
                    }
                    chargeinfo.setOrderId(chargeinfo.getOrderId().replace("{", ""));
                    chargeinfo.setOrderId(chargeinfo.getOrderId().replace("}",""));
                }catch (Exception e){
                    ReportHelper.getInstance().report(new ReportEvent(5007,"还原orderid异常",e,chargeinfo.toString()));
                    e.printStackTrace();
                }
                Logger.d("order===="+chargeinfo.getCallBackInfo());
                if ("true".equals(chargeinfo.getCut_pay())) { //使用gowan 充值
                    try {
                        ReportHelper.getInstance().report(new ReportEvent(5008,"切换gowan支付",null,chargeinfo.toString()));
                        Intent webIntent = new Intent(sdkImpl.mActivity, DalvotorActivity.class);
                        webIntent.putExtra("url", ApiClient.getInstance(sdkImpl.mActivity).H5orderCreateUrl(chargeinfo, null));
                        sdkImpl.mActivity.startActivity(webIntent);
                        // Returning skips the channel charge; if building the URL or starting the
                        // activity throws, execution falls through to it.
                        return;
                    } catch (Exception e) {
                        ErrorLog.error("dalvotor_common", e);
                    }
                }
                //打开gowan支付失败时也走渠道支付
                ReportHelper.getInstance().report(new ReportEvent(5009,"开启渠道sdk支付",null,chargeinfo.toString()));
                sdkImpl.commonInterface.charge(sdkImpl.mActivity, chargeinfo);
            } else { //订单支付未成功
                // Shows whatever message ChargeOrderTask left, either the server's msg or its
                // default text.
                ToastUtil.toastInfo(sdkImpl.mActivity, chargeinfo.getMsg());
                ReportHelper.getInstance().report(new ReportEvent(5006,"订单状态为false"));
            }

        } else {
            //获取订单超时
            ToastUtil.toastInfo(sdkImpl.mActivity,"获取充值信息失败,请稍后重试");
        }
    }
}
