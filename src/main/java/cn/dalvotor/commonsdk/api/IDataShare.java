/*
 * Returns a map of string pairs built from the Context and the given params.
 */
package cn.dalvotor.commonsdk.api;

import android.content.Context;

import java.util.HashMap;

/**
 * 渠道向服务端初始化共享的数据
 */
public interface IDataShare {

    HashMap<String, String> getDataMap(Context context, HashMap<String, String> params);
}
