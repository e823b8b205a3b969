/*
 * Calls ApiClient and ReportHelper directly against the local SdkServer and checks both the
 * request bodies the server records and the ResultInfo objects or strings returned. setUp clears
 * the CommonSdkMangerImpl singleton and sets the login user id to "u9", which the error log and
 * the order id are expected to carry. Every test starts on wifi; noNetworkGivesErrorWithoutRequest
 * turns it off.
 */
package cn.dalvotor.control.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.dalvotor.commonsdk.entry.CommonBackLoginInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.ResultInfo;
import cn.dalvotor.control.CommonSdkMangerImpl;
import cn.dalvotor.control.reporter.core.ReportHelper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;
import sdkserver.TestNetwork;

/** ApiClient and ReportHelper against the SDK server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    Activity act;
    ApiClient api;

    @BeforeClass
    public static void server() throws Exception {
        SdkServer.start();
    }

    @Before
    public void setUp() throws Exception {
        SdkServer.reset();
        // Reflection resets the private static singleton so the charge in
        // sdkErrorReachesServerErrorLog meets an uninitialised SDK.
        Field f = CommonSdkMangerImpl.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // Requests take the user id from this shared login info.
        CommonBackLoginInfo.getInstance().userId = "u9";
        act = Robolectric.buildActivity(Activity.class).setup().get();
        TestNetwork.connectWifi(act);
        // A fresh activity is passed to getInstance in each test.
        api = ApiClient.getInstance(act);
    }

    ConnectivityManager cm() {
        return (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    CommonSdkChargeInfo charge(String roleName) {
        CommonSdkChargeInfo info = new CommonSdkChargeInfo();
        info.setUid("u9");
        info.setAmount(600);
        info.setRoleName(roleName);
        info.setOrderId("o1");
        info.setCallBackInfo("cp");
        return info;
    }

    @Test
    public void sdkErrorReachesServerErrorLog() throws Exception {
        // ReportHelper must be initialised before the charge, or the error event has nowhere to
        // go.
        ReportHelper.init(act);
        // a charge before init is refused and reported as event 5000
        CommonSdkMangerImpl.getInstance().showChargeView(act, charge("r"));
        JSONObject body = null;
        // The report is sent asynchronously, so the server's records are polled for up to 100 ×
        // 100 ms, about 10 s.
        for (int i = 0; i < 100 && body == null; i++) {
            for (String s : SdkServer.records("/sdk/errorlog")) {
                // Each record's error_log field is itself a JSON string, hence the second parse
                // before reading code.
                if (new JSONObject(new JSONObject(s).getString("error_log")).optInt("code") == 5000) body = new JSONObject(s);
            }
            Thread.sleep(100);
        }
        assertNotNull("event 5000 never reached the server", body);
        assertEquals("客户端检测初始化失败", new JSONObject(body.getString("error_log")).getString("msg"));
        assertEquals("1001", body.getString("game_id"));
        assertEquals("u9", body.getString("user_id"));
    }

    @Test
    public void answersCarryServerCodesAndData() throws Exception {
        String window = "{\"start_time\":\"2020-01-01 00:00:00\",\"end_time\":\"2020-01-02 00:00:00\",\"content\":\"维护\"}";
        SdkServer.set("downtime", window);
        // downTime returns the server's data string unchanged.
        assertEquals(window, api.downTime());
        SdkServer.set("error:/sdk/downtime", "7");
        // Any error code turns the answer into an empty string.
        assertEquals("", api.downTime());

        SdkServer.set("cut_pay", "true");
        // The second argument is passed as null throughout.
        ResultInfo order = api.orderCreate(charge("r"), null);
        assertEquals(0, order.code);
        JSONObject data = new JSONObject(order.data);
        // The order id the server issues is expected to contain the user id.
        assertTrue(data.getString("order_id").contains("u9"));
        assertEquals("true", data.getString("cut_pay"));
        // The amount goes out as the string "600".
        assertEquals("600", new JSONObject(SdkServer.records("/order/create").get(0)).getString("amount"));

        SdkServer.set("error:/order/create", "9");
        ResultInfo failed = api.orderCreate(charge("r"), null);
        assertEquals(9, failed.code);
        // Both the server's code and its message reach ResultInfo.
        assertEquals("server error", failed.msg);
        // With no recommendation set, the server answers code 1.
        assertEquals(1, api.getRecommendApk().code); // nothing to recommend
    }

    @Test
    public void noNetworkGivesErrorWithoutRequest() {
        shadowOf(cm()).setActiveNetworkInfo(null);
        // With no active network, sdkInit returns -1 and a message without making a request.
        ResultInfo result = api.sdkInit(null);
        assertEquals(-1, result.code);
        assertFalse(result.msg.isEmpty());
        // downTime falls back to an empty string in the same case.
        assertEquals("", api.downTime());
        assertTrue(SdkServer.records("/sdk/init").isEmpty());
    }

    @Test
    public void h5UrlCarriesEncodedOrder() throws Exception {
        // The role name's "&" and spaces must be URL-encoded, or the page would split the
        // parameter and show a different role.
        String url = api.H5orderCreateUrl(charge("张三&李四 1"), null);
        assertTrue(url, url.startsWith("http://127.0.0.1:18089/pay/h5?"));
        // Fetches the page the URL points at; the server decodes the query and echoes order, role
        // and fee.
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("order o1, role 张三&李四 1, fee 600"));
        }
    }
}
