/*
 * Events the fused SDK forwards to an advert SDK: init with a Context, resume and pause, the
 * user's id on register and login, and charge, payment, role-creation and level events.
 * DefaultAdvert implements every method by logging.
 */
package cn.dalvotor.commonsdk.api;

import android.content.Context;

import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;

/**
 * 广告sdk接口
 */
public interface DalvotorAdvertInterface {

    void init(Context context);

    void onResume();

    void onPause();

    void onEventV3();

    void setUserUniqueID(String userUniqueID);

    void setSDKRegister(String userId);

    void setSDKLogin(String userId);

    void setChargeInfo(CommonSdkChargeInfo chargeInfo);

    void onPayFinish();

    void onCreateRole(CommonSdkExtendData info);

    void setUpdateLevel(CommonSdkExtendData info);
}
