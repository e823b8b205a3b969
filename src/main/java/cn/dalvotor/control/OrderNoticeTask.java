/*
 * Runnable that forwards one order JSON to OrderNoticeSender along with the callback's activity
 * and channel id; SdkCallbackImpl.noticeOrder starts it on a new thread, so sending stays off the
 * caller's thread.
 */
package cn.dalvotor.control;

import cn.dalvotor.commonsdk.util.Logger;
import cn.dalvotor.control.util.OrderNoticeSender;

import org.json.JSONObject;

class OrderNoticeTask implements Runnable {

    final JSONObject orderJson;
    final SdkCallbackImpl callbackImpl;

    OrderNoticeTask(SdkCallbackImpl callbackImpl, JSONObject json) {
        this.callbackImpl = callbackImpl;
        this.orderJson = json;
    }

    @Override
    public void run() {
        Logger.d("notice order to service...");
        OrderNoticeSender.send(callbackImpl.activity,
                callbackImpl.channelInterface.getChannelID(),
                orderJson);
    }
}
