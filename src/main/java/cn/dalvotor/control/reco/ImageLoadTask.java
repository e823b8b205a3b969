/*
 * Runnable that downloads bytes through the loader, decodes them, saves them under name when they
 * decode, and sends an ImageResult to the loader's mainHandler. A failed load still sends a result
 * with a null bitmap, so the callback hears of failures too.
 */
package cn.dalvotor.control.reco;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.widget.ImageView;

import cn.dalvotor.commonsdk.tools.DalvotorLogger;

/**
 * Downloads an image off the main thread, keeps a local copy under its name and hands it to the
 * loader's main-thread handler.
 */
final class ImageLoadTask implements Runnable {
    final ImageLoader loader;
    final String url;
    final String name;
    final ImageView view;
    final ImageCallback callback;

    ImageLoadTask(ImageLoader loader, String url, String name, ImageView view, ImageCallback callback) {
        this.loader = loader;
        this.url = url;
        this.name = name;
        this.view = view;
        this.callback = callback;
    }

    public void run() {
        Bitmap bitmap = null;
        byte[] buf = loader.downloadBytes(url);
        // A null or empty download skips decoding; decodeByteArray itself gives null for bytes
        // that are not an image.
        if (buf != null && buf.length > 0) {
            bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length);
        }
        if (bitmap != null) {
            // Only bytes that decoded are saved, so a broken download is not written to the local
            // copy.
            loader.saveToFile(name, buf);
        } else {
            DalvotorLogger.error("dalvotor_common", "图片下载失败:" + url);
        }
        // The view travels with the result, so the handler can set the bitmap on the main thread.
        Message msg = new Message();
        msg.obj = new ImageResult(view, bitmap, callback);
        loader.mainHandler.sendMessage(msg);
    }
}
