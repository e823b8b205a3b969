// Stand-in for the push service's message manager: instead of sending the reports that j runs, it keeps
// each one ({name, context, value}) in order.
package com.tencent.android.tpush.service.c;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class a {
    public final List<Object[]> reports = new ArrayList<>();

    static void access$5000(a manager, Context context, List<?> messages) {
        manager.report("access$5000", context, messages);
    }

    static void access$5700(a manager, Context context, long msgId) {
        manager.report("access$5700", context, msgId);
    }

    static void access$6000(a manager, Context context, List<?> messages) {
        manager.report("access$6000", context, messages);
    }

    private synchronized void report(String name, Context context, Object value) {
        reports.add(new Object[]{name, context, value});
    }
}
