// Stand-in for the push service's logger: writes to the Android log.
package com.tencent.android.tpush.a;

import android.util.Log;

public class a {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
