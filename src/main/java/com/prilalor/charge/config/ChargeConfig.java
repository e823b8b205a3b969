package com.prilalor.charge.config;

/**
 * PayThread 持有的支付配置；目前没有调用方读取任何配置项
 */
public class ChargeConfig {
}
