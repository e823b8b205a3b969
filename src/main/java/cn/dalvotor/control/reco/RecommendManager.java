/*
 * Downloads the APK described by an AdInfo, starts the system installer for it, and reports each
 * step through ApiClient.reportRecommend with a numeric code. getInstance must run first, because
 * the first Activity it gets is kept in static fields along with its application context and the
 * external "recomend" directory that download() uses as basePath. download() skips apps already
 * installed at the server's version or newer, and installs a local APK straight away when its
 * version is new enough. Otherwise it queues the file with DownloadManager, or opens the URL in a
 * browser when the downloads provider is disabled. A DownloadReceiver built around this manager is
 * registered while downloads are pending, and onDownloadComplete turns a finished id into an
 * install.
 */
package cn.dalvotor.control.reco;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import cn.dalvotor.commonsdk.tools.DalvotorLogger;
import cn.dalvotor.commonsdk.tools.UiUtil;
import cn.dalvotor.control.api.ApiClient;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class RecommendManager {
    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile RecommendManager instance = null;
    private DownloadManager downloadManager;
    private BroadcastReceiver downloadReceiver = new DownloadReceiver(this);
    /**
     * These static fields are set only by the getInstance call that finds activity still null;
     * later calls with other Activities don't replace them.
     */
    private static String basePath;
    private static Context appContext;
    private static Activity activity;
    /**
     * The same directory name is used for basePath and for the DownloadManager destination, so
     * both point at one folder.
     */
    private static String recommendDir = "recomend";

    private RecommendManager() {
        // pendingTasks is declared further down. It maps a download id, written as a decimal
        // string, to the AdInfo being downloaded.
        if (pendingTasks == null) {
            pendingTasks = new HashMap<>();
        }
    }

    /**
     * The counter under installKey goes up by one on each call, and code 8 is reported only when
     * it read 1. Example: the first call reads 0 and saves 1; the second reads 1, reports, and
     * saves 2; the third reads 2 and reports nothing.
     */
    public static void installApk(AdInfo adInfo, Uri downloadFileUri) {
        // 记录每个包调起安装的次数，第二次调起时上报
        String installKey = adInfo.getPackageName() + "notshowflag2";
        int count = RecommendAdManager.readCount(activity, installKey);
        if (count == 1){
            DalvotorLogger.info("dalvotor_common", "上报第二次调起安装 code:8");
            ApiClient.getInstance(activity).reportRecommend(8, adInfo);
        }
        RecommendAdManager.saveInt(activity, installKey, ++count);

        // Below Android 7.0 the given URI is used as it is. From 7.0 up to 8.0 a content URI is
        // built from adInfo's file path and downloadFileUri is ignored. From 8.0 on, the
        // unknown-sources permission is checked first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            installViaViewIntent(adInfo, downloadFileUri);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            installViaFileProvider(adInfo);
        } else {
            installWithPermissionCheck(adInfo);
        }
    }

    /**
     * 修改文件权限
     * 
     * @param filePath
     */
    public static void setFilePermission(String filePath) {
        // Mode 644 gives the owner read and write access and everyone else read access. waitFor
        // blocks until chmod exits, and destroy runs once the process has started, whatever the
        // outcome.
        String[] command = {"chmod", "644", filePath};
        Runtime runtime = Runtime.getRuntime();
        Process process = null;
        try {
            process = runtime.exec(command);
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            DalvotorLogger.exception("dalvotor_common", e);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * @return the singleton instance of RecommendManager
     */
    public static RecommendManager getInstance(Activity activity) {

        if (RecommendManager.activity == null) {
            RecommendManager.activity = activity;
            appContext = activity.getApplicationContext();
            // getExternalFilesDir creates the directory if it is missing; download() puts basePath
            // in front of every file name.
            basePath = appContext.getExternalFilesDir(recommendDir).getAbsolutePath();
            DalvotorLogger.debug("dalvotor_common", "BASE_PATH=" + basePath);
        }
        // Checked again inside the lock so that two threads that both pass the outer check still
        // create only one instance.
        if (instance == null) {
            synchronized (RecommendManager.class) {
                if (instance == null) {
                    instance = new RecommendManager();
                }
            }
        }

        return instance;

    }

    /**
     * 检查下载管理器是否可用
     * 
     * @return 如果是true，可用， 否则，不可用.
     */
    private static boolean isDownloadProviderEnabled() {
        try {

            PackageManager packageManager = appContext.getPackageManager();
            // Any of the three disabled states below sends download() to the browser route instead
            // of DownloadManager.
            int state = packageManager.getApplicationEnabledSetting("com.android.providers.downloads");
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                return false;
            }
        } catch (Exception e) {
            DalvotorLogger.exception("dalvotor_common", e);
            // A failed lookup, such as the package not being found, is treated the same as
            // disabled.
            return false;
        }

        return true;
    }

    /**
     * 当client向DM下载完文件之后，调用此函数触发安装事件 启动安装 7.0以下的安装方案
     */
    private static void installViaViewIntent(AdInfo adInfo, Uri downloadFileUri) {
        try {
            DalvotorLogger.error("dalvotor_common", "7.0以下安装");
            // FLAG_ACTIVITY_NEW_TASK is needed because appContext is not an Activity.
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
            appContext.startActivity(install);
        } catch (Exception e) {
            DalvotorLogger.exception("dalvotor_common", e);
        }
    }

    /**
     * 启动安装 7.0到8.0以下的安装方案
     */
    static void installViaFileProvider(AdInfo adInfo) {
        DalvotorLogger.error("dalvotor_common", "7.0到8.0以下安装");
        File file = new File(adInfo.getFilePath());
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            DalvotorLogger.info("dalvotor_common", "getPackageName:" + appContext.getPackageName());
            // The authority is the app's package name plus ".fileprovider".
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving installer read the returned
            // content URI, and any failure here is only logged.
            Uri uri = GoFileProvider.getUriForFile(appContext, appContext.getPackageName() + ".fileprovider", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            appContext.startActivity(intent);
        } catch (Exception e) {
            DalvotorLogger.exception("dalvotor_common", e);
        }
    }

    /**
     * 启动安装 8.0以上的安装方案
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static void installWithPermissionCheck(AdInfo adInfo) {
        try {
            DalvotorLogger.error("dalvotor_common", "8.0以上安装");
            // When installs are not yet allowed, a PermissionCallback holding adInfo is stored in
            // Go_OPermissionActivity's static field before that activity is started from the kept
            // Activity, so the callback is in place when the activity runs.
            boolean canInstall = appContext.getPackageManager().canRequestPackageInstalls();

            DalvotorLogger.error("dalvotor_common", "是否允许安装:" + canInstall);
            if (canInstall) {
                installViaFileProvider(adInfo);
            } else {
                Go_OPermissionActivity.permissionCallback = new PermissionCallback(adInfo);
                Intent intent = new Intent(activity, Go_OPermissionActivity.class);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            DalvotorLogger.exception("dalvotor_common", e);
        }
    }

    private DownloadManager.Request createRequest(AdInfo adInfo) {

        Uri uri = Uri.parse(adInfo.getDownloadUrl());
        DownloadManager.Request request = new DownloadManager.Request(uri);

        /*
         * 设置允许使用的网络类型，可选值： NETWORK_MOBILE
         * NETWORK_WIFI NETWORK_BLUETOOTH 默认为所有网络都允许
         */
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // Roaming downloads are refused, and the notification stays visible while the download
        // runs.
        request.setAllowedOverRoaming(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        // 通知栏标题
        request.setTitle(adInfo.getFilePath());
        // setDestinationInExternalFilesDir below is called after setDestinationUri, so the request
        // keeps the later destination: recommendDir/getFileName() in the app's external files dir.
        // That is the same file as the basePath + "/" + getFileName() path set by download().
        Uri fileUri = Uri.fromFile(new File(adInfo.getFilePath()));
        request.setDestinationUri(fileUri);
        // 通知栏描述
        request.setDescription(adInfo.getFilePath() + " 下载中...");
        request.setVisibleInDownloadsUi(true);
        // 设置文件的保存地址到应用私有目录下
        request.setDestinationInExternalFilesDir(appContext, recommendDir, adInfo.getFileName());
        return request;
    }

    private void downloadViaBrowser(AdInfo adInfo) {

        try {

            // Saves a per-package flag under packageName + "notshowflag3". Code 5 is reported only
            // if startActivity returns without throwing.
            String browserKey = adInfo.getPackageName() + "notshowflag3";
            RecommendAdManager.saveFlag(appContext, browserKey, true);
            DalvotorLogger.error("dalvotor_common", "通过浏览器创建下载任务");
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setAction("android.intent.action.VIEW");

            Uri uri = Uri.parse(adInfo.getDownloadUrl());

            intent.setData(uri);

            appContext.startActivity(intent);

            DalvotorLogger.info("dalvotor_common", "上报开始通过浏览器下载 code:5");
            ApiClient.getInstance(activity).reportRecommend(5, adInfo);
        } catch (Exception e) {
            DalvotorLogger.error("dalvotor_common", e.getMessage());
        }

    }

    private void downloadViaDownloadManager(AdInfo adInfo) {
        try {
            DalvotorLogger.error("dalvotor_common", "通过DownloadManager创建下载任务");

            DownloadManager.Request request = createRequest(adInfo);
            // The DownloadManager service is fetched on the first enqueue and reused afterwards;
            // onDownloadComplete queries through this same field.
            if (downloadManager == null) {
                // 获取下载管理器服务的实例
                downloadManager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
            }
            // The id from enqueue is stored on adInfo and used as the pendingTasks key, so
            // onDownloadComplete can map the id it gets back to this AdInfo.
            long downloadId = downloadManager.enqueue(request);
            adInfo.setDownloadId(downloadId);
            pendingTasks.put(downloadId + "", adInfo);
            // 注册下载完成事件 (once, while any download is pending)
            if (pendingTasks.size() == 1) {
                // Registers only when this put brought the map size to 1, meaning no other
                // download was pending. onDownloadComplete unregisters when the map becomes empty,
                // so a single registration covers any number of overlapping downloads.
                appContext.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            }

            DalvotorLogger.info("dalvotor_common", "上报开始通过app下载 code:4");
            ApiClient.getInstance(activity).reportRecommend(4, adInfo);
        } catch (Exception e) {
            DalvotorLogger.error("dalvotor_common", "异常" + e.getMessage());
        }

    }

    /**
     * 未安装或已安装版本低于服务器版本时返回true
     */
    public boolean needsUpdate(AdInfo adInfo) {

        // A null or empty package list is taken to mean not installed, so the download goes ahead.
        List<PackageInfo> list = appContext.getPackageManager().getInstalledPackages(0);
        if (list == null || list.isEmpty()) {
            DalvotorLogger.info("dalvotor_common", "未获取到包名列表,默认表示没安装");
            return true;
        }
        for (int i = 0; i < list.size(); i++) {
            // Package names are compared without regard to case, and the first match decides the
            // result.
            if (list.get(i).packageName.equalsIgnoreCase(adInfo.getPackageName())) {
                DalvotorLogger.info("dalvotor_common", "检测到有安装:" + adInfo.getPackageName());
                // Example: installed versionCode 10 with server 12 returns true; installed 12 or
                // 13 returns false and deletes any APK left at adInfo's file path.
                if (list.get(i).versionCode < adInfo.getVersionCode()) {
                    DalvotorLogger.info("dalvotor_common", adInfo.getPackageName() + "本地安装版本:" + list.get(i).versionCode + " " + "网络版本: " + adInfo.getVersionCode() + " " + "本地安装的版本较小");
                    return true;
                } else {
                    DalvotorLogger.info("dalvotor_common",
                            adInfo.getPackageName() + "本地安装版本:" + list.get(i).versionCode + " " + "网络版本: " + adInfo.getVersionCode() + " " + "本地安装的版本和服务器版本一样或者较大,不下载");
                    try {
                        File file = new File(adInfo.getFilePath());
                        if (file.exists()) {
                            DalvotorLogger.info("dalvotor_common", "检测到本地还有安装包,删除");
                            file.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }

            }
        }
        DalvotorLogger.info("dalvotor_common", "检测到未安装:" + adInfo.getPackageName());
        return true;
    }

    /**
     * Returns true when a download is still needed. A local file whose archive versionCode is at
     * least the server's is installed at once and the method returns false; an older file, or one
     * that throws while being checked, is deleted and the method returns true.
     */
    private boolean tryInstallLocalApk(AdInfo adInfo) {
        String fullPath = adInfo.getFilePath();
        DalvotorLogger.info("dalvotor_common", "全路径:" + fullPath);
        File file = new File(fullPath);
        boolean needsDownload = true;
        if (file.exists() && file.isFile()) {

            try {
                PackageInfo info = appContext.getPackageManager().getPackageArchiveInfo(fullPath, PackageManager.GET_ACTIVITIES);
                if (info == null) {
                    DalvotorLogger.info("dalvotor_common", "获取不到本地apk的信息,删除原有,下载!");
                    file.delete();
                }
                // Example: a local APK at versionCode 5 with server 6 is deleted and downloaded
                // again; a local 6 or 7 goes to installApk instead.
                if (info.versionCode < adInfo.versionCode) {
                    DalvotorLogger.info("dalvotor_common", "本地版本:" + info.versionCode + " " + "网络版本: " + adInfo.getVersionCode() + " " + "本地apk的版本比较小,删除原有,下载!");
                    file.delete();
                } else {
                    DalvotorLogger.info("dalvotor_common", "本地版本:" + info.versionCode + " " + "网络版本: " + adInfo.getVersionCode() + " " + "本地apk的版本比较大或者相等,不用下载调起安装");
                    installApk(adInfo, Uri.fromFile(new File(adInfo.getFilePath())));
                    needsDownload = false;
                }
            } catch (Exception e) {
                DalvotorLogger.exception("dalvotor_common", e);
                file.delete();
                DalvotorLogger.info("dalvotor_common", "异常,删除原有,下载!");
            }
        } else {
            DalvotorLogger.info("dalvotor_common", "本地文件不存在,下载");
        }
        return needsDownload;
    }

    private boolean shouldDownload(AdInfo adInfo) {
        // && short-circuits, so when the installed app is already current, the local APK check and
        // its install never run.
        return needsUpdate(adInfo) && tryInstallLocalApk(adInfo);
    }

    /**
     * synchronized together with onDownloadComplete, so pendingTasks and the receiver registration
     * are changed by only one thread at a time.
     */
    public synchronized void download(AdInfo adInfo) {
        // basePath is unset until getInstance has run, so download() does nothing before then.
        if (adInfo == null || TextUtils.isEmpty(adInfo.getDownloadUrl()) || TextUtils.isEmpty(basePath)) {
            return;
        }
        // The file path is fixed here before any check, because needsUpdate, tryInstallLocalApk,
        // createRequest and onDownloadComplete all read it from adInfo.
        adInfo.setFilePath(basePath + "/" + adInfo.getFileName());
        DalvotorLogger.info("dalvotor_common", adInfo.toString());
        if (!shouldDownload(adInfo)) {
            DalvotorLogger.error("dalvotor_common", "最终不下载");
            return;
        }
        if (isDownloadProviderEnabled()) {
            downloadViaDownloadManager(adInfo);
        } else {
            downloadViaBrowser(adInfo);
        }

    }

    private Map<String, AdInfo> pendingTasks;

    protected synchronized void onDownloadComplete(long downloadId) {
        // The entry is removed before the status is read, so it is consumed even when the download
        // did not succeed.
        AdInfo adInfo = pendingTasks.get(downloadId + "");
        pendingTasks.remove(downloadId + "");
        if (pendingTasks.isEmpty()) {
            appContext.unregisterReceiver(downloadReceiver);
        }
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        // If no row exists for this id, moveToFirst returns false, and the only thing left to do
        // is close the cursor.
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = cursor.getInt(columnIndex);

            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    // download successful :)
                    DalvotorLogger.info("dalvotor_common", adInfo.getFileName() + "_" + downloadId + "下载完成" );
                    DalvotorLogger.info("dalvotor_common", "上报开始通过app下载成功 code:6");
                    ApiClient.getInstance(activity).reportRecommend(6, adInfo);
                    // Code 6 is reported before the file is checked, so a success status with a
                    // missing file still reports 6 but installs nothing.
                    File file = new File(adInfo.getFilePath());
                    if (!file.exists()) {
                        DalvotorLogger.error("dalvotor_common", "文件不存在");
                        cursor.close();
                        return;
                    }
                    Uri downloadFileUri = null;
                    // Below Android 6.0 the URI comes from DownloadManager; from 6.0 on, a file
                    // URI for adInfo's path is built and a toast asks the user to allow unknown
                    // sources. installApk passes this URI on only below Android 7.0.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        downloadFileUri = downloadManager.getUriForDownloadedFile(downloadId);
                    } else {
                        downloadFileUri = Uri.fromFile(new File(adInfo.getFilePath()));
                        UiUtil.showToastOnUiThread(activity,"请允许安装未知来源的应用");
                    }
                    
                    if (downloadFileUri != null) {
                        DalvotorLogger.debug("dalvotor_common", downloadFileUri.toString());

                        // chmod 644 runs before installApk, so other processes can read the file.
                        setFilePermission(adInfo.getFilePath());

                        installApk(adInfo, downloadFileUri);
                        DalvotorLogger.info("dalvotor_common", "上报调起安装 code:7");

                        ApiClient.getInstance(activity).reportRecommend(7, adInfo);
                    } else {
                        DalvotorLogger.error("dalvotor_common", "downloadFileUri is null");
                    }
                    break;
                // Statuses other than success are only logged, with no retry and no report.
                case DownloadManager.STATUS_PAUSED:
                    DalvotorLogger.warn("dalvotor_common", downloadId + "下载暂停");
                    break;
                case DownloadManager.STATUS_PENDING:
                    DalvotorLogger.warn("dalvotor_common", downloadId + "下载延迟");
                    break;
                case DownloadManager.STATUS_RUNNING:
                    // download is in progress
                    DalvotorLogger.debug("dalvotor_common", downloadId + "正在下载");
                    break;
                case DownloadManager.STATUS_FAILED:
                    DalvotorLogger.error("dalvotor_common", downloadId + "下载失败");
                    break;
                default:
                    break;
            }
        }
        cursor.close();
    }
}
