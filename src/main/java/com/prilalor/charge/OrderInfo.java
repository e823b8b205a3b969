/*
 * Plain holder of an order id and a pay mode; the setters only assign the public fields.
 */
package com.prilalor.charge;

/**
 * 订单信息：订单号与支付方式（APP 或 NATIVE，由 PayThread 按支付类型填写）
 */
public class OrderInfo {
	public String orderId;
	public String payMode;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}
}
