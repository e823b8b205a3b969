/*
 * Shows remote images in an ImageView and caches each one as a file in the app's external "go_img"
 * directory. display() first tries the cached file, whose name comes from EncoderUtil.encodeByMD5
 * of the URL. A cache hit is wrapped in an ImageResult and posted to mainHandler. A miss starts a
 * new thread running an ImageLoadTask that holds this loader, the URL, the cache name, the view
 * and the callback. downloadBytes, saveToFile and readFileBytes work at the byte level; each one
 * logs its exceptions and returns null or nothing instead of throwing.
 */
package cn.dalvotor.control.reco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import cn.dalvotor.commonsdk.tools.DalvotorLogger;
import cn.dalvotor.commonsdk.util.EncoderUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {

    private Context context;
    /**
     * Bound to the main looper, so messages sent from display() are handled on the main thread
     * whichever thread called display().
     */
    Handler mainHandler = new ImageHandler(this, Looper.getMainLooper());

    private ImageLoader(Context context) {
        // Keeps the application context, not the context passed in, so the loader holds no
        // reference to a caller's Activity.
        this.context = context.getApplicationContext();
    }

    public static ImageLoader create(Context context) {
        return new ImageLoader(context);
    }

    /**
     * Returns null when the file is missing, unreadable, empty or not decodable;
     * BitmapFactory.decodeByteArray itself returns null for bytes it cannot decode.
     */
    private Bitmap loadLocalBitmap(String name) {
        String localPath = context.getExternalFilesDir("go_img").getAbsolutePath() + File.separator + name;
        DalvotorLogger.debug("dalvotor_common", "本地完整路径.." + localPath);
        File local = new File(localPath);
        if (local.exists() && local.isFile()) {

            byte[] buf = readFileBytes(localPath);
            // readFileBytes returns null on a read error and an empty array for an empty file, and
            // both are treated as a cache miss.
            if (buf != null && buf.length > 0) {
                return BitmapFactory.decodeByteArray(buf, 0, buf.length);
            }
        } else {
            DalvotorLogger.error("dalvotor_common", "文件不存在");
        }

        return null;
    }

    public void display(final String url, final ImageView view, final ImageCallback callback) {
        // The same URL always yields the same cache name, and saveToFile must be given that name
        // for later display() calls to find the file.
        String name = EncoderUtil.encodeByMD5(url);
        Bitmap bitmap = loadLocalBitmap(name);
        if (bitmap != null) {
            DalvotorLogger.info("dalvotor_common", "使用本地的图片");
            // A cache hit is also routed through mainHandler instead of touching the view
            // directly, so the view is handled on the main looper's thread.
            Message msg = new Message();
            msg.obj = new ImageResult(view, bitmap, callback);
            mainHandler.sendMessage(msg);

        } else {
            DalvotorLogger.debug("dalvotor_common", "本地无缓存文件,从网络下载");

            // Each miss starts its own thread, so two display() calls for the same URL made before
            // the file is saved each start a download.
            new Thread(new ImageLoadTask(this, url, name, view, callback)).start();
        }

    }

    /**
     * Writes into the same go_img directory that loadLocalBitmap reads, and FileOutputStream
     * replaces any existing file of that name. Failures are only logged, so the caller cannot tell
     * whether the file was written.
     */
    public void saveToFile(String name, byte[] buf) {
        FileOutputStream fos = null;
        try {
            File file = new File(context.getExternalFilesDir("go_img"), name);

            fos = new FileOutputStream(file);
            fos.write(buf, 0, buf.length);
        } catch (Exception e) {
            DalvotorLogger.exception(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    DalvotorLogger.exception(e);
                }
            }
        }
    }

    /**
     * Returns the whole response body only for HTTP 200; any other status, or any exception, gives
     * null. The body is buffered fully in memory, reading 1024 bytes at a time.
     */
    public byte[] downloadBytes(String urlStr) {
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            // 新建一个URL对象
            URL url = new URL(urlStr);
            // 打开一个HttpURLConnection连接
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            // 设置连接方式
            urlConn.setRequestMethod("GET");
            urlConn.setDoInput(true);
            // 设置连接主机超时时间
            urlConn.setConnectTimeout(5 * 1000);
            urlConn.connect();
            // 获取输入流
            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = urlConn.getInputStream();
                baos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len = -1;
                while ((len = is.read(buf)) != -1) {
                    baos.write(buf, 0, len);
                }
                return baos.toByteArray();
            }
        } catch (Exception e) {
            DalvotorLogger.exception(e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception e) {
                DalvotorLogger.exception(e);
            }
        }
        return null;
    }


    /**
     * Returns null if opening or reading fails; otherwise returns every byte read, which is an
     * empty array for an empty file.
     */
    public byte[] readFileBytes(String path) {

        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        byte[] res = null;

        try {
            fis = new FileInputStream(new File(path));
            bos = new ByteArrayOutputStream();
            int len = -1;
            byte[] temp = new byte[1024];
            while ((len = fis.read(temp)) != -1) {
                bos.write(temp, 0, len);
            }
            res = bos.toByteArray();
        } catch (Exception e) {
            DalvotorLogger.exception(e);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
                DalvotorLogger.exception(e);
            }
        }
        return res;
    }

}
