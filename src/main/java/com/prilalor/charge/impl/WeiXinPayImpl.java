package com.prilalor.charge.impl;

/**
 * PayThread 持有的微信支付实现；微信支付目前经 PayHelper.payWithWechat 发起，没有调用方调用它的成员
 */
public class WeiXinPayImpl {
}
