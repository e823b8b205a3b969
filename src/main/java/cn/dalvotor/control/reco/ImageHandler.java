package cn.dalvotor.control.reco;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Puts an ImageResult's bitmap into its view on the main thread and tells the callback.
 */
final class ImageHandler extends Handler {
    final ImageLoader loader;

    ImageHandler(ImageLoader loader, Looper looper) {
        super(looper);
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        ImageResult result = (ImageResult) msg.obj;
        if (result.bitmap != null) {
            result.view.setImageBitmap(result.bitmap);
        }
        if (result.callback != null) {
            result.callback.onImageLoaded(result.view, result.bitmap);
        }
    }
}
