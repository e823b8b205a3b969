/*
 * Tests that TTDataReport passes its setup and reports through to TeaAgent, checking the agent's
 * static state after each call. `init` should start the agent with the expected aid, app name and
 * the channel from InitInfo. It should show a toast and leave the agent's config unchanged when
 * either manifest meta-data key is missing. The register, purchase, role and user-behaviour calls
 * should each add one event in call order, and the user id and resume/pause calls should reach the
 * agent.
 */
package com.ld.sdk.report;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TTDataReportTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final TTDataReport report = new TTDataReport();

    @Test
    public void initStartsAgentWithManifestIdKeyAndChannel() {
        InitInfo info = new InitInfo();
        info.setChannel("ld_channel");
        report.init(ctx, info);
        TeaConfig c = TeaAgent.getConfig();
        assertEquals(164001, c.getAid());
        assertEquals("hhsgz_ld", c.getAppName());
        assertEquals("ld_channel", c.getChannel());
    }

    @Test
    public void initWithoutIdOrKeyToastsAndDoesNotStart() {
        // This is the live meta-data Bundle of the app's package info, so removing a key here
        // changes what `init` reads.
        Bundle md = shadowOf(ctx.getPackageManager())
                .getInternalMutablePackageInfo(ctx.getPackageName()).applicationInfo.metaData;
        for (String key : new String[]{"LD_APP_ID", "LD_APP_KEY"}) {
            // The copy is restored at the end of each pass, so the second pass misses only its own
            // key and later tests see both keys again.
            Bundle saved = new Bundle(md);
            md.remove(key);
            // The config is captured before the call, so `assertSame` proves that `init` did not
            // replace it.
            TeaConfig before = TeaAgent.getConfig();
            report.init(ctx, new InitInfo());
            assertEquals("参数错误!", ShadowToast.getTextOfLatestToast());
            // The key is the assertion message, so a failure names which missing key still started
            // the agent.
            assertSame(key, before, TeaAgent.getConfig());
            md.putAll(saved);
        }
    }

    @Test
    public void eventsUserAndLifecycleReachAgent() throws Exception {
        // The list is read again after the report calls, so this test relies on `getEvents` giving
        // the agent's own list; clearing it drops events left by other tests.
        List<JSONObject> ev = TeaAgent.getEvents();
        ev.clear();
        RegInfo reg = new RegInfo();
        reg.setMethod("phone");
        reg.setSuccess(true);
        report.setRegister(reg);
        PurchaseInfo p = new PurchaseInfo();
        p.setContentName("gem");
        p.setContentNum(3);
        p.setCurrencyAmount(6);
        p.setSuccess(true);
        report.setPurchase(p);
        RoleInfo role = new RoleInfo();
        role.setLevel(12);
        report.setRoleInfo(role);
        report.reportUserBehavior(new JSONObject().put("button", "pay"));
        report.setUserUniqueID("u1");

        // Four calls add events; `setUserUniqueID` adds none, so the count stays at 4.
        assertEquals(4, ev.size());
        assertEquals("register", ev.get(0).getString("event"));
        JSONObject r = ev.get(0).getJSONObject("params");
        assertEquals("phone", r.getString("method"));
        assertTrue(r.getBoolean("is_success"));
        JSONObject pp = ev.get(1).getJSONObject("params");
        assertEquals("gem", pp.getString("content_name"));
        assertEquals(3, pp.getInt("content_number"));
        assertEquals(6, pp.getInt("currency_amount"));
        assertEquals(12, ev.get(2).getJSONObject("params").getInt("level"));
        // The event name is compared literally against what the report class sends for user
        // behaviour.
        assertEquals("botton_click", ev.get(3).getString("event"));
        assertEquals("pay", ev.get(3).getJSONObject("params").getString("button"));
        assertEquals("u1", TeaAgent.getUserUniqueID());
        report.onResume(ctx);
        assertTrue(TeaAgent.isResumed());
        report.onPause(ctx);
        assertFalse(TeaAgent.isResumed());
    }
}
