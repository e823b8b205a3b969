package cn.dalvotor.control.reco;

import cn.dalvotor.commonsdk.tools.DalvotorLogger;

/**
 * Installs the downloaded apk once the user allows installs from this app.
 */
public class PermissionCallback {
    final AdInfo adInfo;

    PermissionCallback(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    void onResult(boolean granted) {
        if (granted) {
            RecommendManager.installViaFileProvider(adInfo);
        } else {
            DalvotorLogger.error("dalvotor_common", "未允许安装未知来源的应用,不安装");
        }
    }
}
