/*
 * Extra calls for one channel: immersive mode, three role reports and sharing. share takes the
 * description first, the reverse of the order in ISdkManager.share.
 */
package cn.dalvotor.commonsdk.api;

import android.app.Activity;

import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;

/**
 * 应用宝渠道的扩展数据接口
 */
public interface YYBRoleDataAnaly {

    void openImmersive();

    void roleHonor(Activity activity, CommonSdkExtendData data);

    void roleMsg(Activity activity, CommonSdkExtendData data);

    void roleTask(Activity activity, CommonSdkExtendData data);

    void share(String desc, String imgPath);
}
