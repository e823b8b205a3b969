package cn.dalvotor.control.reco;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A loaded image on its way to the main thread, with the view that shows it.
 */
final class ImageResult {
    final ImageView view;
    final Bitmap bitmap;
    final ImageCallback callback;

    ImageResult(ImageView view, Bitmap bitmap, ImageCallback callback) {
        this.view = view;
        this.bitmap = bitmap;
        this.callback = callback;
    }
}
