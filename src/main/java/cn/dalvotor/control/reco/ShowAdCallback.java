package cn.dalvotor.control.reco;

import cn.dalvotor.commonsdk.tools.DalvotorLogger;

/**
 * The shown ad's listener: an image click starts the download, and either click takes the ad
 * down, first keeping a ticked "不再显示" under the ad's flag key.
 */
final class ShowAdCallback implements AdListener {
    final ShowAdTask task;

    ShowAdCallback(ShowAdTask task) {
        this.task = task;
    }

    public void onImageClick() {
        RecommendManager.getInstance(task.act).download(task.adInfo);
        dismiss();
    }

    public void onClose() {
        dismiss();
    }

    private void dismiss() {
        if (DalvotorReView.dontShowAgain) {
            DalvotorLogger.info("dalvotor_common", "保存 不再显示此apk的广告:" + task.prefKey);
            RecommendAdManager.saveFlag(task.act, task.prefKey, true);
        }
        RecommendAdManager.hideAd(task.act, task.adInfo);
    }
}
