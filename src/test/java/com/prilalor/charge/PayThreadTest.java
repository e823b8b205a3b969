/*
 * Tests PayThread with a PayActivity that records each ChargeCallback result, parsed as JSON with
 * the pay type added. Without a network, the constructor should toast and create no dialog. Each
 * of types 1 to 6 should deliver exactly one result and close its loading dialog. A result that
 * arrives after the dialog was cancelled should be dropped.
 */
package com.prilalor.charge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.prilalor.charge.core.ChargeCallback;
import com.prilalor.charge.core.PayHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayThreadTest {
    public static class PayActivity extends Activity implements ChargeCallback {
        final List<JSONObject> results = new ArrayList<>();

        @Override
        public void onChargeResult(int payType, String result) {
            try {
                results.add(new JSONObject(result).put("type", payType));
            } catch (Exception e) {
                // A result that is not valid JSON fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    private final PayActivity activity = Robolectric.setupActivity(PayActivity.class);

    private static OrderInfo order(String id) {
        OrderInfo o = new OrderInfo();
        o.setOrderId(id);
        return o;
    }

    private static void idle() {
        // Runs the tasks posted to the main looper, such as dismissing the dialog and delivering a
        // result from the worker thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noNetworkToastsAndStartsNothing() {
        // With no active network, `PayHelper.isNetworkAvailable` returns false.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PayThread t = new PayThread(activity, 1, order("n1"));
        assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
        // A null dialog shows that the constructor stopped before creating one.
        assertNull(t.loadingDialog);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void eachTypeResultReachesCallbackAndClosesDialog() throws Exception {
        OrderInfo o = order("o1");
        // Each row gives the expected payMode, channel and status for type 1 to 6. The same order
        // is reused, so types 5 and 6 find the UNPAID state that types 1 to 4 left in PayHelper.
        // Cancelling turns that UNPAID state into CANCELLED.
        String[][] want = {{"APP", "DEFAULT", "UNPAID"}, {"NATIVE", "DEFAULT", "UNPAID"}, {"APP", "WECHAT", "UNPAID"},
                {"NATIVE", "WECHAT", "UNPAID"}, {"NATIVE", null, "UNPAID"}, {"NATIVE", null, "CANCELLED"}};
        for (int type = 1; type <= 6; type++) {
            PayThread t = new PayThread(activity, type, o);
            t.start();
            t.join(5000);
            idle();
            assertTrue(ShadowDialog.getShownDialogs().contains(t.loadingDialog));
            assertFalse(t.loadingDialog.isShowing());
            // Indexing by `type - 1` relies on each type adding exactly one result, in order.
            JSONObject r = activity.results.get(type - 1);
            assertEquals(type, r.getInt("type"));
            assertEquals(want[type - 1][0], r.getString("payMode"));
            // `JSONObject.put` with a null value removes the key, so a null channel reads back as
            // the `optString` default, null.
            assertEquals(want[type - 1][1], r.optString("channel", null));
            assertEquals(want[type - 1][2], r.getString("status"));
        }
    }

    @Test
    public void cancelledDialogDropsResult() throws Exception {
        PayThread t = new PayThread(activity, 1, order("c1"));
        // Holding the pay service's lock keeps the request in flight while the user cancels.
        synchronized (PayHelper.getInstance(activity)) {
            t.start();
            // Polls for up to 500 × 10 ms = 5 s, idling the main looper each time, until the
            // worker has shown the dialog.
            for (int i = 0; i < 500 && !t.loadingDialog.isShowing(); i++) {
                Thread.sleep(10);
                idle();
            }
            assertTrue(t.loadingDialog.isShowing());
            t.loadingDialog.cancel();
            idle();
        }
        // Leaving the synchronized block lets the blocked pay call finish; the join then waits for
        // the thread to end.
        t.join(5000);
        idle();
        assertFalse(t.isAlive());
        // The pay call completes after the cancel, yet no result may reach the callback.
        assertTrue(activity.results.isEmpty());
    }
}
