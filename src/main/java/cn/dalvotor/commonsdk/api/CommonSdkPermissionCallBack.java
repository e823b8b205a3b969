/*
 * Delivers one permission request's outcome, split into granted and denied name arrays.
 */
package cn.dalvotor.commonsdk.api;

/**
 * 权限申请结果
 */
public interface CommonSdkPermissionCallBack {

    void OnPermissionResult(String[] grantedPermissions, String[] deniedPermissions);
}
