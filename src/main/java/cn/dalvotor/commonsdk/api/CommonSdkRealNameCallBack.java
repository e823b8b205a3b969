/*
 * Delivers the real-name check outcome as a raw JSONObject, whose keys this type does not fix.
 */
package cn.dalvotor.commonsdk.api;

import org.json.JSONObject;

/**
 * 实名认证结果
 */
public interface CommonSdkRealNameCallBack {

    void OnRealNameResult(JSONObject result);
}
