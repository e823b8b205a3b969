/*
 * Timer task armed by ChargeOrderTask; when it fires it sends message -1 to the SDK's handler
 * unless orderResultSent is already true.
 */
package cn.dalvotor.control;

import java.util.TimerTask;

class OrderTimeoutTask extends TimerTask {

    final ChargeOrderTask orderTask;

    OrderTimeoutTask(ChargeOrderTask task) {
        this.orderTask = task;
    }

    @Override
    public void run() {
        if (!orderTask.sdkImpl.orderResultSent) {
            //订单信息未按时返回
            orderTask.sdkImpl.messageHandler.sendEmptyMessage(-1);
        }
    }
}
