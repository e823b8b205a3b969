/*
 * Singleton that sends each report on a new thread through ApiClient.sendErrorLog. init must be
 * called first, because report drops events while the context is null.
 */
package cn.dalvotor.control.reporter.core;

import android.content.Context;
import android.util.Log;

import cn.dalvotor.control.api.ApiClient;

/**
 * 错误上报: 每条 ReportEvent 在后台线程发往服务端错误日志. isDebug(服务端初始化返回的 is_debug)
 * 打开时同时打印到日志.
 */
public class ReportHelper {
    /**
     * Public and static so the init response can switch it; it only adds local logging, and
     * sending happens either way.
     */
    public static boolean isDebug = false;
    private static ReportHelper instance;
    private Context context;

    private ReportHelper() {
    }

    public static synchronized ReportHelper getInstance() {
        if (instance == null) {
            instance = new ReportHelper();
        }
        return instance;
    }

    public static void init(Context context) {
        // Keeps the application context, so a short-lived Activity passed in is not held.
        getInstance().context = context.getApplicationContext();
    }

    public void report(ReportEvent event) {
        if (isDebug) {
            Log.e("dalvotor_report", event.toString());
        }
        if (context == null) {
            Log.e("dalvotor_report", "ReportHelper 未初始化, 丢弃上报: " + event.code);
            return;
        }
        // The event is serialised here on the caller's thread; the new thread only posts the text.
        new Thread(new SendTask(context, event.toString())).start();
    }

    static final class SendTask implements Runnable {
        final Context context;
        final String log;

        SendTask(Context context, String log) {
            this.context = context;
            this.log = log;
        }

        @Override
        public void run() {
            // Each report uses its own thread and request, and nothing here sees the server's
            // answer.
            ApiClient.getInstance(context).sendErrorLog(log);
        }
    }
}
