/*
 * Reads a channel name from the installed APK. It scans the APK's zip entries for the first name
 * containing "META-INF/channel_" and keeps the remainder of that name in a static field, so later
 * calls return it without reopening the file.
 */
package cn.dalvotor.commonsdk.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 读APK渠道号的工具类
 */
public class ManifestUtils {
    /**
     * Public, so other code can read the cached value or set it to skip the scan.
     */
    public static String channel;

    /**
     * 获取渠道号
     */
    public static String getChannel(Context context) {
        // The scan runs only while the cache is null or empty; if no entry matches or the file
        // cannot be read, "" is returned and nothing is cached, so the next call scans again.
        if (TextUtils.isEmpty(channel)) {
            String sourceDir = context.getApplicationInfo().sourceDir;
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(sourceDir);
                Enumeration entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = ((ZipEntry) entries.nextElement());
                    String entryName = entry.getName();
                    // 找到名称包含“META-INF/channel_”的文件
                    if (entryName.contains("META-INF/channel_")) {
                        // For example, the entry "META-INF/channel_store01" yields "store01".
                        channel = entryName.replaceAll("META-INF/channel_", "");
                        return channel;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (zipFile != null) {
                        zipFile.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 默认渠道号
            return "";
        }
        return channel;
    }

    /**
     * Returns the same value as getChannel, including its caching.
     */
    public static String getDalvotorChannel(Context context) {
        return getChannel(context);
    }

}
