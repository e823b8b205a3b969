/*
 * Sends app analytics to the TeaAgent, EventUtils and AppLogNewUtils libraries behind the
 * IReportApi interface. init must run first: it reads the app id and key from the manifest
 * meta-data and configures TeaAgent. Every other method passes fields of its info object, or its
 * argument, straight to one library call. onResume and onPause forward the activity lifecycle to
 * TeaAgent.
 */
package com.ld.sdk.report;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.AppLogNewUtils;
import com.ss.android.common.lib.EventUtils;

import org.json.JSONObject;

public class TTDataReport implements IReportApi {

    @Override
    public void init(Context context,InitInfo info) {
        try {
            // -1 and "" mean a value is missing; they stay when the PackageManager,
            // ApplicationInfo or metaData is null, and the check below then stops init.
            int appId = -1;
            String appKey = "";
            PackageManager pm = context.getPackageManager();
            if (null != pm) {
                ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (null != appInfo) {
                    if (null != appInfo.metaData) {
                        appId = appInfo.metaData.getInt("LD_APP_ID",-1);
                        appKey = appInfo.metaData.getString("LD_APP_KEY","");
                    }
                }
            }

            // Either missing value shows a toast and returns before TeaAgent.init, so the library
            // is left unconfigured while the other methods still call into it.
            if(appId==-1||appKey.equals("")){
                Toast.makeText(context,"参数错误!",Toast.LENGTH_LONG).show();
                return;
            }

            // The manifest key is passed as the app name, the id as the aid, and the channel comes
            // from the caller's InitInfo.
            TeaAgent.init(TeaConfigBuilder.create(context)
                    .setAppName(appKey)
                    .setChannel(info.channel)
                    .setAid(appId).createTeaConfig());
        } catch (Exception e) {
            // Any exception, such as a NameNotFoundException or a null info, ends init here with a
            // toast and a stack trace; it is not passed on.
            Toast.makeText(context,"获取包信息异常!",Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public void setRegister(RegInfo info) {
        EventUtils.setRegister(info.method,info.isSuccess);
    }

    @Override
    public void setPurchase(PurchaseInfo info) {
        EventUtils.setPurchase(
                info.content_type,
                info.content_name,
                info.content_id,
                info.content_num,
                info.payment_channel,
                info.currency,
                info.is_success,
                info.currency_amount
        );
    }

    @Override
    public void setRoleInfo(RoleInfo info) {
        // Only the level is reported from RoleInfo.
        EventUtils.setUpdateLevel(info.level);
    }

    @Override
    public void reportUserBehavior(JSONObject uploadParam) {
        // Every call is logged under the same event name, whatever uploadParam holds.
        AppLogNewUtils.onEventV3("botton_click",uploadParam);
    }

    @Override
    public void setUserUniqueID(String uid) {
        TeaAgent.setUserUniqueID(uid);
    }

    @Override
    public void onResume(Context context) {
        TeaAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        TeaAgent.onPause(context);
    }
}
