/*
 * Three result hooks, one per flow, each carrying a message and a numeric code.
 */
package cn.dalvotor.commonsdk.api;

/**
 * 融合sdk回调给游戏的结果，code 0 为成功
 */
public interface CommonSdkCallBack {

    void initOnFinish(String msg, int code);

    void loginOnFinish(String msg, int code);

    void chargeOnFinish(String msg, int code);
}
