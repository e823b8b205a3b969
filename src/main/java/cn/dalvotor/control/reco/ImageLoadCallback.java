package cn.dalvotor.control.reco;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.dalvotor.commonsdk.tools.DalvotorLogger;

/**
 * The ad view's image callback: a failed load is only logged, the ad stays up without its image.
 */
final class ImageLoadCallback implements ImageCallback {
    final DalvotorReView reView;

    ImageLoadCallback(DalvotorReView reView) {
        this.reView = reView;
    }

    public void onImageLoaded(ImageView view, Bitmap bitmap) {
        if (bitmap == null) {
            DalvotorLogger.error("dalvotor_common", "广告图片加载失败");
        } else {
            DalvotorLogger.debug("dalvotor_common", "广告图片加载完成 " + bitmap.getWidth() + "x" + bitmap.getHeight());
        }
    }
}
