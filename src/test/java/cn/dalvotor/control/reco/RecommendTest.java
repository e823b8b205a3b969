/*
 * Covers RecommendAdManager's overlay for a recommended apk: when it appears, how its image is
 * fetched and kept, what its clicks do, and which report types reach /reco/report. setUp publishes
 * an 8x6 PNG and a small apk body on the local server and nulls the static singletons and cached
 * window manager. It resets the static ad fields so no ad is on screen, and installs the downloads
 * provider so DownloadManager counts as usable. Reports go out on separate threads, so checks
 * compare sorted type lists and poll with until. The ad's children are found by ids 1 (image), 2
 * (close) and 3 (check box).
 */
package cn.dalvotor.control.reco;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.dalvotor.commonsdk.api.CommonSdkCallBack;
import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkLoginInfo;
import cn.dalvotor.commonsdk.tools.UiUtil;
import cn.dalvotor.commonsdk.util.EncoderUtil;
import cn.dalvotor.control.CommonSdkImpl;
import cn.dalvotor.control.CommonSdkMangerImpl;

import com.deepsea.sdk.SDKEntry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import sdkserver.SdkServer;
import sdkserver.TestNetwork;

/** The recommended-apk ad, its clicks, download and install, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
    /**
     * The local server's file path; both the ad image and the apk are served from here.
     */
    static final String FILES = "http://127.0.0.1:18089/files/";
    Activity act;
    PackageManager pm;

    @BeforeClass
    public static void server() throws Exception {
        SdkServer.start();
    }

    @Before
    public void setUp() throws Exception {
        SdkServer.reset();
        // A real PNG written with ImageIO, so the ad's ImageView gets a decoded drawable, which
        // imageShown requires.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 6, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        SdkServer.file("ad.png", png.toByteArray());
        SdkServer.file("game.apk", "apk".getBytes());
        // Static state in RecommendManager, UiUtil and the manager singleton would otherwise carry
        // a shown ad or an old activity into the next test.
        for (String f : new String[] {"instance", "activity"}) field(RecommendManager.class, f).set(null, null);
        field(UiUtil.class, "windowManager").set(null, null);
        field(CommonSdkMangerImpl.class, "instance").set(null, null);
        // The static ad fields are reset by hand so isShowing starts false.
        RecommendAdManager.isShowing = false;
        RecommendAdManager.adView = null;
        RecommendAdManager.layoutParams = null;
        act = Robolectric.buildActivity(Activity.class).setup().get();
        pm = act.getPackageManager();
        TestNetwork.connectWifi(act);
        // imageClickDownloadsThroughDownloadManagerOrBrowser disables this package to force the
        // browser path.
        shadowOf(pm).installPackage(pkg("com.android.providers.downloads", 1));
    }

    static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    static PackageInfo pkg(String name, int version) {
        PackageInfo p = new PackageInfo();
        p.packageName = name;
        p.versionCode = version;
        return p;
    }

    /**
     * version_code 2 is compared with an installed copy: installed 2 or 3 hides the ad, installed
     * 1 still shows it.
     */
    static JSONObject json(String pkg) throws Exception {
        return new JSONObject().put("package_name", pkg).put("version_code", 2).put("image_url", FILES + "ad.png")
                .put("download_url", FILES + "game.apk").put("file_name", pkg + ".apk");
    }

    /**
     * The same values as json, set through the setters for calling showAd directly.
     */
    static AdInfo ad(String pkg) throws Exception {
        JSONObject j = json(pkg);
        AdInfo a = new AdInfo();
        a.setPackageName(pkg);
        a.setVersionCode(2);
        a.setImageUrl(j.getString("image_url"));
        a.setDownloadUrl(j.getString("download_url"));
        a.setFileName(j.getString("file_name"));
        return a;
    }

    void until(String what, Callable<Boolean> cond) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) return;
        }
        fail("timed out waiting for " + what + ", reports " + reports());
    }

    /** The recommend report types the server heard, sorted (each is sent on its own thread). */
    static List<String> reports() throws Exception {
        List<String> types = new ArrayList<>();
        // Sorted because the report threads can finish in any order.
        for (String body : SdkServer.records("/reco/report")) types.add(new JSONObject(body).getString("type"));
        Collections.sort(types);
        return types;
    }

    void heard(String... types) throws Exception {
        final List<String> want = new ArrayList<>(Arrays.asList(types));
        Collections.sort(want);
        until("reports " + want, () -> reports().equals(want));
    }

    boolean imageShown() {
        // All three must hold: the flag set, the view attached to the window, and the image
        // drawable loaded.
        return RecommendAdManager.isShowing && RecommendAdManager.adView.isAttachedToWindow()
                && ((ImageView) RecommendAdManager.adView.findViewById(1)).getDrawable() != null;
    }

    AdInfo show(String pkg) throws Exception {
        AdInfo a = ad(pkg);
        // The image loads in the background, so the ad counts as shown only once imageShown holds.
        RecommendAdManager.showAd(act, a);
        until("ad of " + pkg, this::imageShown);
        return a;
    }

    static long downloadId(AdInfo a) throws Exception {
        // The private downloadId field holds the DownloadManager request id the image click
        // enqueued.
        return field(AdInfo.class, "downloadId").getLong(a);
    }

    void click(int id) {
        RecommendAdManager.adView.findViewById(id).performClick();
        // The click's posted UI work runs before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void verifiedLoginShowsAdFromServerImageOnceThenLocalCopy() throws Exception {
        SdkServer.set("recommend", json("com.demo.game").toString());
        // Clears the static ban state so login can go ahead.
        field(CommonSdkImpl.class, "banState").set(null, "");
        SDKEntry.getSdkInstance().logOut();
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        CommonSdkCallBack cb = new CommonSdkCallBack() {
            public void initOnFinish(String msg, int code) { heard.add("init:" + code); }
            public void loginOnFinish(String msg, int code) { heard.add("login:" + code); }
            public void chargeOnFinish(String msg, int code) { }
        };
        CommonSdkMangerImpl sdk = CommonSdkMangerImpl.getInstance();
        CommonSdkInitInfo info = new CommonSdkInitInfo();
        info.setRate(10);
        info.setProductName("元宝");
        sdk.initCommonSdk(act, info, cb);
        until("init", () -> heard.contains("init:0"));
        sdk.showLoginView(act, new CommonSdkLoginInfo());
        // A verified login brings up the ad without a direct showAd call.
        until("ad shown", this::imageShown);
        assertTrue(heard.contains("login:0"));
        heard("1");
        // The downloaded image is kept under the go_img external files folder, named by the MD5 of
        // its URL.
        File local = new File(act.getExternalFilesDir("go_img"), EncoderUtil.encodeByMD5(FILES + "ad.png"));
        assertTrue(local.isFile());

        // A configuration change takes the ad down; the image now comes from the local copy.
        sdk.onConfigurationChanged(new Configuration());
        until("ad hidden", () -> !RecommendAdManager.isShowing);
        // reset removes ad.png from the server and clears its records, so this show can only use
        // the local copy, and the "1" below counts only the new show.
        SdkServer.reset();
        show("com.demo.game");
        heard("1");
    }

    @Test
    public void noAdWhenEmptyInstalledOptedOutBrowserTwiceInstalledOrUrlMissing() throws Exception {
        // Each setting below suppresses exactly one of the ads in the loop; the flag keys are the
        // package name followed by "notshowflag1", "notshowflag3" or "notshowflag2".
        shadowOf(pm).installPackage(pkg("com.same", 2));
        shadowOf(pm).installPackage(pkg("com.newer", 3));
        shadowOf(pm).installPackage(pkg("com.older", 1));
        RecommendAdManager.saveFlag(act, "com.optoutnotshowflag1", true);
        RecommendAdManager.saveFlag(act, "com.browsernotshowflag3", true);
        RecommendAdManager.saveInt(act, "com.twicenotshowflag2", 2);
        // An empty image URL or a null download URL is enough to suppress the ad.
        AdInfo noImage = ad("com.noimage");
        noImage.setImageUrl("");
        AdInfo noApk = ad("com.noapk");
        noApk.setDownloadUrl(null);
        for (AdInfo a : new AdInfo[] {ad(""), ad("com.same"), ad("com.newer"), ad("com.optout"), ad("com.browser"),
                ad("com.twice"), noImage, noApk}) {
            RecommendAdManager.showAd(act, a);
            // Any show the call posted has run before isShowing is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(a.getPackageName(), RecommendAdManager.isShowing);
        }
        // A lower installed version (1 < 2) does not suppress the ad.
        show("com.older");
        heard("1");
    }

    @Test
    public void closeHidesAndTickedDontShowReportsTwoAndSticks() throws Exception {
        show("com.demo");
        // The window already took the view away: the close still takes the ad down.
        UiUtil.getWindowManager(act).removeViewImmediate(RecommendAdManager.adView);
        // Even with the view already removed from the window, closing still clears isShowing.
        click(2);
        assertFalse(RecommendAdManager.isShowing);
        show("com.demo");
        CheckBox box = (CheckBox) RecommendAdManager.adView.findViewById(3);
        ((ViewGroup) box.getParent()).getChildAt(1).performClick();
        // Clicking the box's sibling at child index 1 ticks the box.
        assertTrue(box.isChecked());
        click(2);
        assertFalse(RecommendAdManager.isShowing);
        // Two shows each sent "1"; only the close with the box ticked sent "2".
        heard("1", "1", "2");
        // The ticked choice is remembered, so this showAd does nothing.
        RecommendAdManager.showAd(act, ad("com.demo"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(RecommendAdManager.isShowing);
    }

    @Test
    public void imageClickDownloadsThroughDownloadManagerOrBrowser() throws Exception {
        AdInfo a = show("com.demo");
        // Clicking the image hides the ad and enqueues one DownloadManager request for the apk
        // URL, reported as "4".
        click(1);
        assertFalse(RecommendAdManager.isShowing);
        DownloadManager dm = (DownloadManager) act.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals(FILES + "game.apk", shadowOf(shadowOf(dm).getRequest(downloadId(a))).getUri().toString());
        heard("1", "4");

        // With the downloads provider disabled, the click opens the URL in a browser instead.
        pm.setApplicationEnabledSetting("com.android.providers.downloads", PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        show("com.other");
        click(1);
        assertFalse(RecommendAdManager.isShowing);
        // The browser intent is started from the application context, not the activity.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(FILES + "game.apk", browser.getDataString());
        // No second download is queued, and the report is "5" instead of "4".
        assertEquals(1, shadowOf(dm).getRequestCount());
        heard("1", "4", "1", "5");
    }

    @Test
    public void downloadCompleteInstallsAfterAskingForInstallPermission() throws Exception {
        DownloadManager dm = (DownloadManager) act.getSystemService(Context.DOWNLOAD_SERVICE);
        // Two downloads run at once; each installs when it completes.
        List<AdInfo> running = new ArrayList<>();
        // Two rounds of show and click leave two downloads running, each with its own id.
        for (int round = 1; round <= 2; round++) {
            running.add(show("com.demo"));
            click(1);
        }
        for (AdInfo a : running) {
            long id = downloadId(a);
            // Each download is marked successful and a file written where the ad expects it, then
            // the completion broadcast is sent with that id.
            shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            FileOutputStream out = new FileOutputStream(a.getFilePath());
            out.write("apk".getBytes());
            out.close();
            act.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            shadowOf(Looper.getMainLooper()).idle();
            // Installing without permission first opens Go_OPermissionActivity.
            Intent ask = shadowOf(act).getNextStartedActivity();
            assertEquals(Go_OPermissionActivity.class.getName(), ask.getComponent().getClassName());
        }
        // Nine report types in all: the show and click of each round plus those sent as the
        // downloads complete.
        heard("1", "4", "1", "4", "6", "7", "6", "8", "7");

        Go_OPermissionActivity perm = Robolectric.buildActivity(Go_OPermissionActivity.class).setup().get();
        // On start the permission activity asks for the unknown-sources settings screen for a
        // result.
        ShadowActivity.IntentForResult settings = shadowOf(perm).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        // Once installs are allowed and the result comes back OK, the activity starts the apk
        // install with the package-archive MIME type through a FileProvider URI and finishes.
        shadowOf(pm).setCanRequestPackageInstalls(true);
        shadowOf(perm).receiveResult(settings.intent, Activity.RESULT_OK, null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.zhijin.hhsgz.ld.fileprovider", install.getData().getAuthority());
        assertTrue(perm.isFinishing());
    }
}
