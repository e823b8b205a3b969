/*
 * Contract for one analytics backend. It is started through init with an InitInfo, then receives
 * account, purchase, role and behaviour events and the activity's resume and pause.
 */
package com.ld.sdk.report;

import android.content.Context;

import org.json.JSONObject;

/**
 * One analytics backend the SDK reports its events to.
 */
public interface IReportApi {

    void init(Context context, InitInfo info);

    void setRegister(RegInfo info);

    void setPurchase(PurchaseInfo info);

    void setRoleInfo(RoleInfo info);

    void reportUserBehavior(JSONObject uploadParam);

    void setUserUniqueID(String uid);

    void onResume(Context context);

    void onPause(Context context);
}
