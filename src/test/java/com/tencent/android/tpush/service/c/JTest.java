/*
 * Runs `j` with one manager and context for type codes 1, 2, 4 and 3. It expects three entries in
 * the manager's reports list, each holding a name, the context and a value, and an "unknown report
 * type" line as the last SrvMessageManager log.
 */
package com.tencent.android.tpush.service.c;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JTest {
    @Test
    public void typesReachTheirReportOthersLoggedUnknown() {
        Context ctx = RuntimeEnvironment.getApplication();
        a manager = new a();
        for (int type : new int[]{1, 2, 4, 3}) {
            new j(manager, ctx, type).run();
        }
        assertEquals(3, manager.reports.size());
        // The entries are compared in the order they were recorded.
        assertArrayEquals(new Object[]{"access$5000", ctx, null}, manager.reports.get(0));
        assertArrayEquals(new Object[]{"access$5700", ctx, -1L}, manager.reports.get(1));
        assertArrayEquals(new Object[]{"access$6000", ctx, null}, manager.reports.get(2));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SrvMessageManager");
        assertEquals("unknown report type", logs.get(logs.size() - 1).msg);
    }
}
