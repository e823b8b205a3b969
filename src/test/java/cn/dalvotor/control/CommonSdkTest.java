/*
 * Drives the SDK through CommonSdkMangerImpl.getInstance() against the local SdkServer, which
 * records request bodies per path and can be told with set what to answer or which path should
 * fail. Callbacks land in heard as "kind:code" strings. Requests run on real threads while UI work
 * is posted to the Robolectric main looper, so until polls by idling that looper, and settle gives
 * negative checks time. setUp resets the server, the singleton (through reflection), static ban
 * and login state and the channel SDKEntry, then builds a fresh Activity on wifi.
 */
package cn.dalvotor.control;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.dalvotor.commonsdk.api.CommonSdkCallBack;
import cn.dalvotor.commonsdk.entry.CommonBackLoginInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkLoginInfo;
import cn.dalvotor.commonsdk.util.DalvotorActivity;

import com.deepsea.sdk.SDKEntry;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;
import sdkserver.TestNetwork;

/** The SDK's jobs through CommonSdkMangerImpl.getInstance(), against the SDK server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommonSdkTest {
    /**
     * Synchronized because callbacks write to it from other threads while until reads it on the
     * test thread.
     */
    final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
    final CommonSdkCallBack cb = new CommonSdkCallBack() {
        public void initOnFinish(String msg, int code) { heard.add("init:" + code); }
        public void loginOnFinish(String msg, int code) { heard.add("login:" + code); }
        public void chargeOnFinish(String msg, int code) { heard.add("charge:" + code); }
    };
    Activity act;
    CommonSdkMangerImpl sdk;
    /**
     * The instance comes from a static getter and is reused across tests, so setUp clears its
     * login, paid, failure and lifecycle state each time.
     */
    SDKEntry channel = SDKEntry.getSdkInstance();

    @BeforeClass
    public static void server() throws Exception {
        SdkServer.start();
    }

    @Before
    public void setUp() throws Exception {
        SdkServer.reset();
        heard.clear();
        // Nulling the private static instance makes getInstance below build a new manager with a
        // new CommonSdkImpl; otherwise dialogs and callbacks from an earlier test would remain.
        field(CommonSdkMangerImpl.class, "instance").set(null, null);
        // A static field, cleared so a ban left by banStopsInitAndLogin does not reach other
        // tests.
        CommonSdkImpl.banState = "";
        CommonBackLoginInfo.getInstance().userId = null;
        channel.logOut();
        channel.setPaid(false);
        channel.setLoginFailure(0, null);
        channel.getLifecycleCalls().clear();
        act = Robolectric.buildActivity(Activity.class).setup().get();
        // Init and charge check the network first, so every test starts connected and turns the
        // network off itself when needed.
        TestNetwork.connectWifi(act);
        sdk = CommonSdkMangerImpl.getInstance();
    }

    ConnectivityManager cm() {
        return (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    CommonSdkImpl impl() throws Exception {
        // The private sdkImpl field is read so tests can inspect the dialogs and ban dialog it
        // holds.
        return (CommonSdkImpl) field(CommonSdkMangerImpl.class, "sdkImpl").get(sdk);
    }

    /** Runs the main looper until the condition holds (other threads are real), at most 15 s. */
    void until(String what, java.util.concurrent.Callable<Boolean> cond) throws Exception {
        // Polls every 20 ms for at most 15 s. The looper is idled before each check so posted
        // callbacks and dialogs run; on timeout the failure message lists everything heard.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) return;
        }
        fail("timed out waiting for " + what + ", heard " + heard);
    }

    void hear(final String s) throws Exception {
        until(s, () -> heard.contains(s));
    }

    void toast(final String s) throws Exception {
        until(s, () -> s.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lets background work run for a while, for checks that something did NOT happen. */
    void settle() throws Exception {
        // About one second of looper idling and sleeping, long enough for background requests that
        // should not happen to show up in the server records.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * A negative rate or an empty product name makes init fail with -1.
     */
    CommonSdkInitInfo info(int rate, String product) {
        CommonSdkInitInfo info = new CommonSdkInitInfo();
        info.setRate(rate);
        info.setProductName(product);
        return info;
    }

    void init() throws Exception {
        sdk.initCommonSdk(act, info(10, "元宝"), cb);
        hear("init:0");
    }

    String login() throws Exception {
        init();
        sdk.showLoginView(act, new CommonSdkLoginInfo());
        hear("login:0");
        return sdk.getCurrentUserId(act);
    }

    /**
     * An empty image gives the plain notice dialog and an image URL gives NoticeAdDialog; isban
     * "true" shows the ban dialog instead.
     */
    static String notice(String image, String ban) throws Exception {
        return new JSONObject().put("title", "公告").put("content", "内容").put("url_type", "0").put("url", "")
                .put("image_land", image).put("image", image).put("id", "1").put("align", "left")
                .put("isban", ban).toString();
    }

    @Test
    public void initRejectsBadParamsAndStopsInDowntime() throws Exception {
        // Both bad inits are refused before any request, which the empty /sdk/downtime record
        // shows: the parameter check comes before the downtime query.
        sdk.initCommonSdk(act, info(-1, "元宝"), cb);
        sdk.initCommonSdk(act, info(10, ""), cb);
        assertEquals("初始化参数错误！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, Collections.frequency(heard, "init:-1"));
        assertTrue(SdkServer.records("/sdk/downtime").isEmpty());

        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        // A window from an hour ago to an hour ahead contains now. Init then reports -1, shows a
        // maintenance dialog and never reaches /sdk/init.
        SdkServer.set("downtime", new JSONObject().put("start_time", f.format(new Date(now - 3600000)))
                .put("end_time", f.format(new Date(now + 3600000))).put("content", "维护中").toString());
        sdk.initCommonSdk(act, info(10, "元宝"), cb);
        until("third init:-1", () -> Collections.frequency(heard, "init:-1") == 3);
        until("maintenance dialog", () -> impl().dialog != null);
        // settle lets any late init finish before checking it never happened.
        settle();
        assertFalse(heard.contains("init:0"));
        assertTrue(SdkServer.records("/sdk/init").isEmpty());
    }

    @Test
    public void initShowsNoticeThenInitsChannel() throws Exception {
        SdkServer.set("init_notice", notice("", "false"));
        init();
        assertTrue(channel.isInited());
        // The plain notice is the newest dialog and is kept in impl().dialog.
        assertSame(ShadowDialog.getLatestDialog(), impl().dialog);
        assertTrue(impl().dialog.isShowing());
        // The platform channel name comes from the channel SDK.
        assertEquals("deepsea", sdk.getPlatformChannelName());

        // setUp is called again to start a second, independent init within the same test.
        setUp();
        // The image URL points at the local server's /files/ path, so the notice uses the image
        // dialog.
        SdkServer.set("init_notice", notice("http://127.0.0.1:18089/files/n.png", "false"));
        init();
        assertEquals("NoticeAdDialog", impl().dialog.getClass().getSimpleName());
    }

    @Test
    public void loginIsVerifiedByServer() throws Exception {
        String uid = login();
        // The first /user/verify request carries the channel's uid and a non-empty token.
        JSONObject verify = new JSONObject(SdkServer.records("/user/verify").get(0));
        assertEquals(verify.getString("uid"), uid);
        assertFalse(verify.getString("token").isEmpty());
        assertEquals(uid, CommonBackLoginInfo.getInstance().userId);
        // A first login is not counted as a change of user.
        assertFalse(CommonBackLoginInfo.getInstance().isChangeUser);

        // An "error:" key makes that path answer with the given code, so verification fails and
        // login reports -1.
        SdkServer.set("error:/user/verify", "-1");
        sdk.showLoginView(act, new CommonSdkLoginInfo());
        hear("login:-1");
        // A failure reported by the channel also ends in login:-1, but no verify request is sent,
        // so the count stays at 2: one success and one server error.
        channel.setLoginFailure(7, "取消登录");
        sdk.showLoginView(act, new CommonSdkLoginInfo());
        until("channel failure", () -> Collections.frequency(heard, "login:-1") == 2);
        // Exactly one verify per login attempt that reached the server.
        assertEquals(2, SdkServer.records("/user/verify").size());
    }

    @Test
    public void banStopsInitAndLogin() throws Exception {
        SdkServer.set("init_notice", notice("", "true"));
        sdk.initCommonSdk(act, info(10, "元宝"), cb);
        // isban "true" in the notice shows the ban dialog, and init never calls back.
        until("ban dialog", () -> impl().banDialog != null && impl().banDialog.isShowing());
        sdk.showLoginView(act, new CommonSdkLoginInfo());
        // Login after a ban checks /sdk/init again, the second record, and then stops.
        until("second notice check", () -> SdkServer.records("/sdk/init").size() == 2);
        settle();
        // Neither init nor login called back, and nothing was verified.
        assertTrue(heard.isEmpty());
        assertTrue(SdkServer.records("/user/verify").isEmpty());
    }

    @Test
    public void reLoginSwitchesUser() throws Exception {
        String first = login();
        // Re-login runs the whole login again; the second login:0 comes with isChangeUser true and
        // a different uid from the channel.
        sdk.showReLogionView(act, new CommonSdkLoginInfo());
        until("second login", () -> Collections.frequency(heard, "login:0") == 2);
        assertTrue(CommonBackLoginInfo.getInstance().isChangeUser);
        assertNotEquals(first, sdk.getCurrentUserId(act));
    }

    @Test
    public void channelThatFailedToLoadFailsLoginAndSkipsRoleData() throws Exception {
        // the state init leaves when the channel class can't be loaded: a callback, no channel
        field(CommonSdkImpl.class, "callBack").set(impl(), cb);
        // Setting only the callback, without init, reproduces a channel that failed to load; login
        // is refused with a toast.
        sdk.showLoginView(act, new CommonSdkLoginInfo());
        assertEquals("平台id参数错误，请检查配置清单", ShadowToast.getTextOfLatestToast());
        sdk.sendExtendData(act, role("10", "1700000000"));
        settle();
        // The only callback is init:-1, so the refused login reports through initOnFinish, and
        // sendExtendData sends nothing.
        assertEquals(Collections.singletonList("init:-1"), heard);
        assertTrue(SdkServer.records("/user/verify").isEmpty());
        assertTrue(SdkServer.records("/role/login").isEmpty());
    }

    CommonSdkChargeInfo charge() {
        CommonSdkChargeInfo c = new CommonSdkChargeInfo();
        c.setAmount(600);
        c.setProductName("元宝");
        c.setRoleId("r1");
        c.setRoleName("solo");
        c.setServerId("1");
        c.setCallBackInfo("cp-info");
        return c;
    }

    @Test
    public void chargeNeedsInitAndNetwork() throws Exception {
        // Before init, charge is refused with a toast and no order request.
        sdk.showChargeView(act, charge());
        assertEquals("初始化失败，停止充值", ShadowToast.getTextOfLatestToast());
        init();
        // With no active network after a good init, charge stops at the network check, again with
        // no order request.
        shadowOf(cm()).setActiveNetworkInfo(null);
        sdk.showChargeView(act, charge());
        assertEquals("请检查您的网络配置，稍后重试！", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(SdkServer.records("/order/create").isEmpty());
    }

    @Test
    public void chargeCreatesOrderThenPaysThroughChannel() throws Exception {
        String uid = login();
        sdk.showChargeView(act, charge());
        // The toast asks for role data first, yet the order is still created and passed to the
        // channel.
        assertEquals("角色登录、切换后请发送运营统计数据！~", ShadowToast.getTextOfLatestToast());
        // charge:-1 is heard even though the order reached the channel, whose paid flag setUp
        // cleared.
        hear("charge:-1");
        JSONObject order = new JSONObject(SdkServer.records("/order/create").get(0));
        assertEquals("cp-info", order.getString("callback_info"));
        String gameNo = (String) channel.getLastOrder().get("game_no");
        // game_no starts with the uid and an underscore and holds no "{", so no raw JSON object is
        // embedded in it.
        assertTrue(gameNo, gameNo.startsWith(uid + "_") && !gameNo.contains("{"));
        assertEquals("600", channel.getLastOrder().get("pay_money"));

        // With cut_pay "true" the order is paid in DalvotorActivity instead of through the
        // channel.
        SdkServer.set("cut_pay", "true");
        sdk.showChargeView(act, charge());
        // The page opens from a background answer, so the test waits for the started activity.
        until("pay page", () -> shadowOf(act).peekNextStartedActivity() != null);
        Intent page = shadowOf(act).getNextStartedActivity();
        assertEquals(DalvotorActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith("http://127.0.0.1:18089/"));

        // A failing /order/create shows the server's message as a toast.
        SdkServer.set("error:/order/create", "-1");
        sdk.showChargeView(act, charge());
        toast("server error");
        // The failure adds no charge callback: the count stays at the one from the unpaid channel.
        assertEquals(1, Collections.frequency(heard, "charge:-1"));
    }

    @Test
    public void chargeWithoutOrderAnswerTimesOut() throws Exception {
        // Without a user id no order request is made, so the SDK's wait for an answer has to run
        // out.
        init(); // no login: no user id, so no order result ever arrives
        sdk.showChargeView(act, charge());
        // The sleep has to outlast that wait before the toast is checked.
        Thread.sleep(9000);
        toast("获取充值信息失败,请稍后重试");
        assertTrue(SdkServer.records("/order/create").isEmpty());
    }

    CommonSdkExtendData role(String money, String cTime) {
        CommonSdkExtendData d = new CommonSdkExtendData();
        d.setRoleId("r1");
        d.setRoleName("solo");
        d.setRoleLevel("5");
        d.setVipLevel("1");
        d.setUserMoney(money);
        d.setRoleCTime(cTime);
        return d;
    }

    @Test
    public void roleDataReachesServerChannelAndAdvert() throws Exception {
        // advert channel 1 picks TalkingData
        shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(act.getPackageName())
                .applicationInfo.metaData.putInt("DALVOTOR_Advert_ChanleId", 1);
        login();
        // An empty userMoney is rejected with a toast, before any request.
        sdk.sendExtendData(act, role("", "1700000000"));
        assertEquals("缺少必要参数，请参考运营统计接口文档", ShadowToast.getTextOfLatestToast());
        // Role create additionally requires a creation time.
        sdk.sendExtendDataRoleCreate(act, role("10", ""));
        assertEquals("角色创建时间不能为空！", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(SdkServer.records("/role/login").isEmpty());
        assertTrue(SdkServer.records("/role/create").isEmpty());

        sdk.sendExtendData(act, role("10", "1700000000"));
        until("role login", () -> SdkServer.records("/role/login").size() == 1);
        // The channel receives role type 101 for login, 100 for create and 102 for level update.
        assertEquals(101, channel.getRoleType());
        sdk.sendExtendDataRoleCreate(act, role("10", "1700000000"));
        until("role create", () -> SdkServer.records("/role/create").size() == 1);
        assertEquals(100, channel.getRoleType());
        // Advert channel 1 also sends TalkingData a createRole event carrying the role id.
        assertEquals("createRole r1", TalkingDataAppCpa.getLastEvent());
        sdk.sendExtendDataRoleLevelUpdate(act, role("10", "1700000000"));
        until("role level", () -> SdkServer.records("/role/level").size() == 1);
        assertEquals(102, channel.getRoleType());
        // The level sent to the server comes from the role data ("5").
        assertEquals("5", new JSONObject(SdkServer.records("/role/level").get(0)).getString("role_level"));
    }

    @Test
    public void viewsLifecycleAndGetters() throws Exception {
        // The exit view is only available after login.
        assertFalse(sdk.hasExitView(act));
        String uid = login();
        assertTrue(sdk.hasExitView(act));
        assertTrue(sdk.showExitView(act));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.cancel(); // never confirm: that ends the process
        assertTrue(sdk.showPersonView(act));
        // The person view opens a new dialog rather than reusing the exit dialog.
        assertNotSame(exit, ShadowDialog.getLatestDialog());

        sdk.controlFlowView(act, true);
        sdk.controlFlowView(act, false);
        sdk.onStart(act);
        sdk.onRestart(act);
        sdk.onStop(act);
        sdk.onActivityResult(1, 2, null);
        sdk.onDestroy(act);
        // The channel records the forwarded calls in order; onActivityResult(1, 2, null) arrives
        // as handleResult:1,2.
        assertEquals("[onResume, onPause, onStart, onRestart, onStop, handleResult:1,2, onDestroy]",
                channel.getLifecycleCalls().toString());

        sdk.initGamesApi(RuntimeEnvironment.getApplication());
        sdk.initPluginInAppcation(RuntimeEnvironment.getApplication());
        assertEquals(uid, sdk.getCurrentUserId(act));
        assertEquals("1.0.0", sdk.getCurrentVersionName());
        assertEquals("2.0.1", sdk.getCurrentCommonSdkVersionName());
        // The KKK channel id "1" matches the default channel DeviceInfo reports in UtilsTest; the
        // age is 18.
        assertEquals(0, sdk.getPlatformChanleId(act));
        assertEquals("1", sdk.getKKKChanleId(act));
        assertEquals(18, sdk.getUserAge());
    }
}
