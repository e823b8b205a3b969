/*
 * Error report that turns itself into JSON for ReportHelper, stamping the time in milliseconds
 * when the object is built.
 */
package cn.dalvotor.control.reporter.core;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条错误上报: 错误码, 说明, 可选的异常和现场数据.
 */
public class ReportEvent {
    final int code;
    final String msg;
    final Throwable exception;
    final String data;
    /**
     * Creation time, not send time, so a report that waits on a thread keeps the moment the error
     * was made.
     */
    final long time = System.currentTimeMillis();

    public ReportEvent(int code, String msg) {
        this(code, msg, null, null);
    }

    public ReportEvent(int code, String msg, Throwable exception, String data) {
        this.code = code;
        this.msg = msg;
        this.exception = exception;
        this.data = data;
    }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            json.put("time", time);
            if (exception != null) {
                // The whole stack trace goes in as one string, and only when an exception was
                // given.
                json.put("exception", Log.getStackTraceString(exception));
            }
            // A null data removes the key, so the JSON then has no data field.
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
