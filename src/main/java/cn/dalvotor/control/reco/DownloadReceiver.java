/*
 * Broadcast receiver holding a RecommendManager; it passes the id of each finished download to
 * onDownloadComplete.
 */
package cn.dalvotor.control.reco;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands DownloadManager's "download complete" on to RecommendManager.
 */
final class DownloadReceiver extends BroadcastReceiver {
    final RecommendManager manager;

    DownloadReceiver(RecommendManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the id extra yields -1, which is still passed on.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        manager.onDownloadComplete(downloadId);
    }
}
