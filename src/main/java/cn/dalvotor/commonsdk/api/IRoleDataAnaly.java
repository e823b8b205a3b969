/*
 * Role statistics hooks for creation and level change, each taking the Activity and the role data.
 */
package cn.dalvotor.commonsdk.api;

import android.app.Activity;

import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;

/**
 * 角色数据统计
 */
public interface IRoleDataAnaly {

    void roleCreate(Activity activity, CommonSdkExtendData extendData);

    void roleLevelUpdate(Activity activity, CommonSdkExtendData extendData);
}
