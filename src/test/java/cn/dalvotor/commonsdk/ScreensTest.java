/*
 * Robolectric tests that drive the SDK's screens through CommonSdkMangerImpl against a local
 * SdkServer: the real-name form, permission requests, the GM web page, the H5 pay page, the
 * welcome logo and the notices shown by init. Before each test, setUp resets the manager singleton
 * and the ban state through reflection, sets a user id and builds a wifi-connected host activity.
 * Callbacks append to the shared heard list. await polls a condition while draining the main
 * looper, because many results come from background threads and reach the game through posted
 * tasks.
 */
package cn.dalvotor.commonsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvotor.commonsdk.api.CommonSdkCallBack;
import cn.dalvotor.commonsdk.api.CommonSdkPermissionCallBack;
import cn.dalvotor.commonsdk.api.CommonSdkRealNameCallBack;
import cn.dalvotor.commonsdk.api.DALVOTORCallback;
import cn.dalvotor.commonsdk.entry.CommonBackLoginInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;
import cn.dalvotor.commonsdk.fuctionactivity.DalvotorRealNameActivity;
import cn.dalvotor.commonsdk.fuctionactivity.PermissionGrantActivity;
import cn.dalvotor.commonsdk.util.DalvotorActivity;
import cn.dalvotor.control.CommonSdkImpl;
import cn.dalvotor.control.CommonSdkMangerImpl;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;
import sdkserver.TestNetwork;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * Host activity for each test; noticeAdDialog rebuilds it after switching to landscape.
	 */
	Activity game;
	/**
	 * Callback results in arrival order. The callbacks lock it because they may run off the test
	 * thread.
	 */
	final List<Object> heard = new ArrayList<Object>();

	@Before
	public void setUp() throws Exception {
		// The server answers the SDK's requests. reset drops state left by earlier tests, such as
		// a recorded real-name verification or a set notice.
		SdkServer.start();
		SdkServer.reset();
		set(CommonSdkMangerImpl.class, null, "instance", null);
		set(CommonSdkImpl.class, null, "banState", "");
		// A user id, as a successful login would leave it, so the calls in the tests see a
		// logged-in user.
		CommonBackLoginInfo.getInstance().userId = "b1";
		// setup runs the create, start and resume steps, giving a visible host activity.
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// Starts with a connected network; gmPage later clears it to test the offline title.
		TestNetwork.connectWifi(game);
	}

	/**
	 * Writes a private field by reflection; o is null for a static field.
	 */
	static void set(Class<?> c, Object o, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	static CommonSdkMangerImpl sdk() {
		return CommonSdkMangerImpl.getInstance();
	}

	/**
	 * Looks up a view id by its resource name in the host package at run time.
	 */
	int id(String name) {
		return game.getResources().getIdentifier(name, "id", game.getPackageName());
	}

	/**
	 * Polls up to 200 times at 50 ms, about ten seconds, running queued main-looper tasks each
	 * round. The last idle runs anything posted just as the condition came true, and the final
	 * assert fails the test on timeout.
	 */
	static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.call());
	}

	Intent awaitStarted(final Activity from) throws Exception {
		final Intent[] got = new Intent[1];
		await(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so the first one seen is
				// kept rather than polled again.
				if (got[0] == null) got[0] = shadowOf(from).getNextStartedActivity();
				return got[0] != null;
			}
		});
		return got[0];
	}

	/**
	 * n counts every result since setUp, not only new ones, so callers pass the running total.
	 */
	void awaitHeard(final int n) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				synchronized (heard) {
					return heard.size() >= n;
				}
			}
		});
	}

	final CommonSdkRealNameCallBack realNameCb = new CommonSdkRealNameCallBack() {
		public void OnRealNameResult(JSONObject result) {
			// Only the code of each real-name result is recorded.
			synchronized (heard) { heard.add(result.optInt("code")); }
		}
	};

	@Test
	public void realName() throws Exception {
		sdk().showRealNameActivity(game, realNameCb);
		// No verification is on record yet, so the SDK opens the form activity.
		Intent form = awaitStarted(game);
		assertEquals(DalvotorRealNameActivity.class.getName(), form.getComponent().getClassName());
		// Robolectric does not launch started activities, so the form is built from the captured
		// intent.
		DalvotorRealNameActivity act = Robolectric.buildActivity(DalvotorRealNameActivity.class, form).setup().get();
		EditText name = act.findViewById(id("dalvotor_real_name_add_name"));
		EditText number = act.findViewById(id("dalvotor_real_name_add_id_number"));
		View commit = act.findViewById(id("dalvotor_real_name_add_commit"));
		// Checks run in order: empty name, then empty number, then the number's format. Each one
		// stops with a toast and no callback.
		commit.performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		name.setText("张三");
		commit.performClick();
		assertEquals("身份证号不能为空", ShadowToast.getTextOfLatestToast());
		number.setText("110101199013011234");
		commit.performClick();
		assertEquals("身份证号不正确", ShadowToast.getTextOfLatestToast());
		// Rejected input has produced no callback so far.
		assertTrue(heard.isEmpty());
		number.setText("11010119900101123X");
		// An accepted number is sent to the server, the callback gets code 1 and the form
		// finishes.
		commit.performClick();
		awaitHeard(1);
		assertEquals(1, heard.get(0));
		assertTrue(act.isFinishing());
		assertTrue(SdkServer.records("/user/realname").toString().contains("11010119900101123X"));

		// now verified: code 0 at once, no form
		sdk().showRealNameActivity(game, realNameCb);
		awaitHeard(2);
		assertEquals(0, heard.get(1));
		assertNull(shadowOf(game).getNextStartedActivity());

		// back on the form answers -1
		SdkServer.reset();
		sdk().showRealNameActivity(game, realNameCb);
		DalvotorRealNameActivity again = Robolectric.buildActivity(DalvotorRealNameActivity.class, awaitStarted(game)).setup().get();
		// Leaving the form by back reports -1, so the three results read 1, 0, -1.
		again.onBackPressed();
		assertEquals(Arrays.asList((Object) 1, 0, -1), heard);
		assertTrue(again.isFinishing());
	}

	@Test
	public void permissions() throws Exception {
		// initSucceeded is forced true on the manager's private sdkImpl, so applyForPermission
		// runs as it would after init.
		Field impl = CommonSdkMangerImpl.class.getDeclaredField("sdkImpl");
		impl.setAccessible(true);
		set(CommonSdkImpl.class, impl.get(sdk()), "initSucceeded", true);
		// Phone state is granted up front, so in the second request only fine location is missing.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		CommonSdkPermissionCallBack cb = new CommonSdkPermissionCallBack() {
			public void OnPermissionResult(String[] granted, String[] refused) {
				synchronized (heard) { heard.add(Arrays.toString(granted) + Arrays.toString(refused)); }
			}
		};
		String phone = Manifest.permission.READ_PHONE_STATE, gps = Manifest.permission.ACCESS_FINE_LOCATION;
		sdk().applyForPermission(game, new String[]{phone}, cb);
		awaitHeard(1);
		// When every asked permission is already granted, the callback comes at once with refused
		// null and no activity starts.
		assertEquals("[" + phone + "]null", heard.get(0));
		assertNull(shadowOf(game).getNextStartedActivity());

		sdk().applyForPermission(game, new String[]{phone, gps}, cb);
		Intent ask = awaitStarted(game);
		assertEquals(PermissionGrantActivity.class.getName(), ask.getComponent().getClassName());
		PermissionGrantActivity grant = Robolectric.buildActivity(PermissionGrantActivity.class, ask).setup().get();
		// The grant activity requests only the missing permission.
		assertArrayEquals(new String[]{gps}, shadowOf(grant).getLastRequestedPermission().requestedPermissions);
		// Denying it reports the granted and refused lists separately, then the activity finishes.
		grant.onRequestPermissionsResult(1, new String[]{gps}, new int[]{PackageManager.PERMISSION_DENIED});
		assertEquals("[" + phone + "][" + gps + "]", heard.get(1));
		assertTrue(grant.isFinishing());

		// goToSetting opens this app's details page in system settings, addressed by a package:
		// uri.
		sdk().goToSetting(game);
		Intent settings = shadowOf(game).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:" + game.getPackageName(), settings.getDataString());

		// The rationale answer follows the package manager: false by default, true once the shadow
		// says so.
		assertFalse(sdk().shouldShowRequestPermissionRationaleCompat(game, gps));
		shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(gps, true);
		assertTrue(sdk().shouldShowRequestPermissionRationaleCompat(game, gps));
	}

	@Test
	public void gmPage() throws Exception {
		// An empty url is refused with a toast.
		sdk().openGmPage(game, "");
		assertEquals("url为空", ShadowToast.getTextOfLatestToast());
		String url = "http://127.0.0.1:18089/gm/help";
		sdk().openGmPage(game, url);
		Intent page = shadowOf(game).getNextStartedActivity();
		// The page activity is built from the intent that openGmPage started.
		GmPageActivity gm = Robolectric.buildActivity(GmPageActivity.class, page).setup().get();
		WebView web = gm.findViewById(id("webview"));
		TextView title = gm.findViewById(id("zjwl_webview_title"));
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// Robolectric's WebView titles a page by its url
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, url);
		assertEquals(url.substring(0, 10) + "...", title.getText().toString());
		// With no active network, the title shows 网络异常 instead of the page title.
		shadowOf((ConnectivityManager) gm.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, url);
		assertEquals("网络异常", title.getText().toString());

		// Back steps through web history while it can, and finishes the page once it cannot.
		shadowOf(web).setCanGoBack(true);
		gm.findViewById(id("zjwl_webview_back")).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(gm.isFinishing());
		shadowOf(web).setCanGoBack(false);
		gm.findViewById(id("zjwl_webview_back")).performClick();
		assertTrue(gm.isFinishing());
		// A fresh page checks that the close button finishes it directly.
		GmPageActivity other = Robolectric.buildActivity(GmPageActivity.class, page).setup().get();
		other.findViewById(id("zjwl_close")).performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	public void payPage() throws Exception {
		String url = "http://127.0.0.1:18089/pay/h5?amount=300";
		Intent intent = new Intent(game, DalvotorActivity.class).putExtra("url", url);
		DalvotorActivity pay = Robolectric.buildActivity(DalvotorActivity.class, intent).setup().get();
		WebView web = pay.findViewById(id("dalvotor_webview"));
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// The page exposes a JavaScript object named webView; calling its PayConfirm finishes the
		// page.
		Object js = shadowOf(web).getJavascriptInterface("webView");
		js.getClass().getMethod("PayConfirm").invoke(js);
		assertTrue(pay.isFinishing());

		pay = Robolectric.buildActivity(DalvotorActivity.class, intent).setup().get();
		// The close button also finishes the page.
		pay.findViewById(id("dalvotor_img_btn_close")).performClick();
		assertTrue(pay.isFinishing());

		pay = Robolectric.buildActivity(DalvotorActivity.class, intent).setup().get();
		web = pay.findViewById(id("dalvotor_webview"));
		String wallet = "alipays://platformapi/startApp?appId=1";
		// A non-web scheme such as alipays is handed to an ACTION_VIEW intent, and the page
		// finishes.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, wallet);
		Intent out = shadowOf(pay).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals(wallet, out.getDataString());
		assertTrue(pay.isFinishing());
		// An https url returns false, so the WebView loads it itself.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/pay"));
	}

	@Test
	public void welcome() throws Exception {
		DALVOTORCallback cb = new DALVOTORCallback() {
			public void onSuccess(android.os.Bundle data) {
				synchronized (heard) { heard.add("ok"); }
			}
		};
		sdk().initWelcomeActivity(game, cb);
		// With no logo meta-data, the callback has already run when initWelcomeActivity returns.
		assertEquals(1, heard.size());

		// a host app that declares no meta-data at all: no logo either
		android.content.pm.ApplicationInfo app = shadowOf(game.getPackageManager())
				.getInternalMutablePackageInfo(game.getPackageName()).applicationInfo;
		android.os.Bundle meta = app.metaData;
		// Null meta-data is handled the same way, with the callback at once; the bundle is put
		// back afterwards.
		app.metaData = null;
		sdk().initWelcomeActivity(game, cb);
		assertEquals(2, heard.size());
		app.metaData = meta;

		// With DALVOTOR_HasLogo set, the logo gets an animation and the callback waits for two
		// seconds of main-looper time.
		meta.putBoolean("DALVOTOR_HasLogo", true);
		WelcomeAcitivity welcome = Robolectric.buildActivity(WelcomeAcitivity.class).setup().get();
		sdk().initWelcomeActivity(welcome, cb);
		ImageView logo = welcome.findViewById(id("dalvotor_welcome_logo"));
		Animation fade = logo.getAnimation();
		assertNotNull(fade);
		assertEquals(2, heard.size());
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		assertEquals(3, heard.size());
	}

	// ---- notices, as the init check shows them from the server's answer ----

	final CommonSdkCallBack initCb = new CommonSdkCallBack() {
		// Only init results are recorded; login and charge results are ignored.
		public void initOnFinish(String msg, int code) {
			synchronized (heard) { heard.add("init:" + code); }
		}
		public void loginOnFinish(String msg, int code) {}
		public void chargeOnFinish(String msg, int code) {}
	};

	/**
	 * Sets the server's init_notice answer unless notice is null, runs init in debug mode and
	 * waits until a dialog is showing.
	 */
	Dialog initWithNotice(String notice) throws Exception {
		if (notice != null) SdkServer.set("init_notice", notice);
		CommonSdkInitInfo info = new CommonSdkInitInfo();
		info.setProductName("元宝");
		info.setRate(10);
		info.setDebug(true);
		sdk().initCommonSdk(game, info, initCb);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Builds the notice JSON. image_land swaps p.png for l.png, so .../files/p.png becomes
	 * .../files/l.png, and an empty image stays empty.
	 */
	static String notice(String url, String urlType, String image, String align, String ban) throws Exception {
		return new JSONObject().put("title", "停服公告").put("content", "今晚维护").put("url_type", urlType).put("url", url)
				.put("image", image).put("image_land", image.replace("p.png", "l.png")).put("id", "9")
				.put("align", align).put("isban", ban).toString();
	}

	@Test
	public void noticeDialog() throws Exception {
		// url_type 1 with no image gives the text notice, and align left sets left horizontal
		// gravity.
		Dialog d = initWithNotice(notice("http://127.0.0.1:18089/news", "1", "", "left", "false"));
		TextView content = d.findViewById(id("dalvotor_commonsdk_tv_content"));
		TextView action = d.findViewById(id("dalvotor_commonsdk_tv_action"));
		assertEquals("停服公告", ((TextView) d.findViewById(id("dalvotor_commonsdk_tv_title"))).getText().toString());
		assertEquals("今晚维护", content.getText().toString());
		assertEquals(Gravity.LEFT, content.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		assertEquals("查看详情", action.getText().toString());
		awaitHeard(1);
		// Init still reports 0 while the notice is on screen.
		assertEquals("init:0", heard.get(0));
		// The action button closes the dialog and opens the url through ACTION_VIEW.
		action.performClick();
		assertFalse(d.isShowing());
		Intent out = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("http://127.0.0.1:18089/news", out.getDataString());

		set(CommonSdkMangerImpl.class, null, "instance", null);
		// url_type 0 opens the same url inside GmPageActivity as its gm_url extra. The manager is
		// reset first so init runs again.
		d = initWithNotice(notice("http://127.0.0.1:18089/news", "0", "", "center", "false"));
		d.findViewById(id("dalvotor_commonsdk_tv_action")).performClick();
		out = shadowOf(game).getNextStartedActivity();
		assertEquals(GmPageActivity.class.getName(), out.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18089/news", out.getStringExtra("gm_url"));
	}

	/**
	 * Encodes an all-black w by h RGB image as PNG for the server to serve.
	 */
	static byte[] png(int w, int h) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	@Test
	public void noticeAdDialog() throws Exception {
		// The portrait image is 20 by 30 and the landscape one 30 by 20, so the loaded width tells
		// which was chosen.
		SdkServer.file("p.png", png(20, 30));
		SdkServer.file("l.png", png(30, 20));
		// Landscape qualifiers plus a rebuilt host make the notice pick image_land.
		RuntimeEnvironment.setQualifiers("+land");
		game = Robolectric.buildActivity(Activity.class).setup().get();
		final Dialog d = initWithNotice(notice("http://127.0.0.1:18089/ad", "1", "http://127.0.0.1:18089/files/p.png", "center", "false"));
		final ImageView img = d.findViewById(id("dalvotor_commonsdk_notice_ad_img"));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return img.getDrawable() instanceof BitmapDrawable;
			}
		});
		// A width of 30 shows that the landscape file l.png was loaded, not p.png.
		assertEquals(30, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
		// Tapping the image closes the dialog and opens the notice url.
		img.performClick();
		assertFalse(d.isShowing());
		assertEquals("http://127.0.0.1:18089/ad", shadowOf(game).getNextStartedActivity().getDataString());
	}

	@Test
	public void banAndMaintenance() throws Exception {
		// isban true shows the ban dialog. Its content gets two leading tabs, and confirming
		// closes it while init reports nothing.
		Dialog ban = initWithNotice(notice("", "1", "", "left", "true"));
		TextView msg = ban.findViewById(id("tv_msg"));
		assertEquals("\t\t今晚维护", msg.getText().toString());
		ban.findViewById(id("rl_confrim")).performClick();
		assertFalse(ban.isShowing());
		assertTrue(heard.isEmpty());

		set(CommonSdkMangerImpl.class, null, "instance", null);
		set(CommonSdkImpl.class, null, "banState", "");
		// The downtime window runs from a minute ago to ten minutes ahead, so now falls inside it.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = System.currentTimeMillis();
		SdkServer.set("downtime", new JSONObject().put("start_time", f.format(new Date(now - 60000)))
				.put("end_time", f.format(new Date(now + 600000))).put("content", "服务器维护中").toString());
		final Dialog down = initWithNotice(null);
		awaitHeard(1);
		// During downtime, init reports -1 and the dialog shows the downtime content.
		assertEquals("init:-1", heard.get(0));
		TextView action = down.findViewById(id("dalvotor_commonsdk_tv_action"));
		assertEquals("服务器维护中", ((TextView) down.findViewById(id("dalvotor_commonsdk_tv_content"))).getText().toString());
		action.performClick();
		// The dialog closes after the tap; the test waits for this rather than checking at once.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !down.isShowing();
			}
		});
	}
}
