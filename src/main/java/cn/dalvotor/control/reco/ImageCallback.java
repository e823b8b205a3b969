package cn.dalvotor.control.reco;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Told on the main thread once ImageLoader has shown an image; bitmap is null when it could not be
 * loaded.
 */
public interface ImageCallback {
    void onImageLoaded(ImageView view, Bitmap bitmap);
}
