/*
 * Contract each channel adapter fulfils. init is the only method that hands over both the game's
 * CommonSdkCallBack and an ImplCallback, through which the adapter reports login, payment and
 * order results back to the fused SDK; the other methods cover login, charge, role data, exit and
 * person views, and queries.
 */
package cn.dalvotor.commonsdk.api;

import android.app.Activity;

import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkLoginInfo;
import cn.dalvotor.commonsdk.entry.ResultInfo;

/**
 * 渠道对接接口
 */
public interface CommonInterface {

    void init(Activity activity, CommonSdkInitInfo initInfo, CommonSdkCallBack callBack, ImplCallback implCallback);

    void login(Activity activity, CommonSdkLoginInfo loginInfo);

    void reLogin(Activity activity, CommonSdkLoginInfo loginInfo);

    void charge(Activity activity, CommonSdkChargeInfo chargeInfo);

    /**
     * Order creation answers synchronously with a ResultInfo instead of through a callback.
     */
    ResultInfo getOderId(CommonSdkChargeInfo chargeInfo, Activity activity);

    void submitExtendData(Activity activity, CommonSdkExtendData extendData);

    boolean hasExitView();

    boolean showExitView(Activity activity);

    boolean showPersonView(Activity activity);

    void controlFlow(Activity activity, boolean showWindow);

    /**
     * Answers per Activity as a boolean, unlike the numeric age that ISdkManager.getUserAge
     * returns.
     */
    boolean getAdult(Activity activity);

    String getChannelID();

    String getUserId();

    String getVersionName();

    void setDebug(boolean isDebugMode);

    void DoRelease(Activity activity);
}
