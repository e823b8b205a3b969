package com.prilalor.charge.core;

/**
 * 支付结果回调：启动 PayThread 的 Activity 实现它，收到每个支付类型的结果
 */
public interface ChargeCallback {
	void onChargeResult(int payType, String result);
}
