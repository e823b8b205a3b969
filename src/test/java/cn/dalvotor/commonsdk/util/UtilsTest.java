/*
 * Exercises the SDK's helper classes (app id and channel lookup, screen size, network type, device
 * id, decrypting server answers, id-number and downtime checks, arithmetic, descriptions, emulator
 * detection, AES and RSA) under Robolectric. setUp takes the live manifest meta-data Bundle from
 * the shadow package manager, so puts on it are seen by DeviceInfo. It also nulls the static
 * ManifestUtils.channel cache so a channel set in one test does not reach the next. appIdWith adds
 * keys to that Bundle only for one getAppId call and then restores it.
 */
package cn.dalvotor.commonsdk.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;


import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.control.util.Base64Util;
import cn.dalvotor.control.util.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	/**
	 * Set fresh in setUp for each test.
	 */
	Application app;
	/**
	 * The same Bundle object the package manager hands out, so changes here reach code that reads
	 * meta-data; it must be edited in place, never replaced.
	 */
	Bundle meta;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Going through the shadow's mutable package info is what lets the meta-data be changed
		// after the application exists.
		meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		// apkChannelEntry shows the cache beats the apk: once channel is set directly,
		// getChannelId follows it. Clearing it makes each test read the channel again.
		ManifestUtils.channel = null;
	}

	/**
	 * kv holds alternating key and value. Integer values go in with putInt; every other value is
	 * cast to String, so another type throws ClassCastException, and an odd count throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String appIdWith(Object... kv) {
		// The copy is taken before any put so the finally block can put back exactly what was
		// there.
		Bundle saved = new Bundle(meta);
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] instanceof Integer) meta.putInt((String) kv[i], (Integer) kv[i + 1]);
			else meta.putString((String) kv[i], (String) kv[i + 1]);
		}
		try {
			return DeviceInfo.getAppId(app);
		} finally {
			// clear plus putAll restores the same Bundle instance, even when getAppId throws;
			// assigning a new Bundle would not be seen by the package manager.
			meta.clear();
			meta.putAll(saved);
		}
	}

	@Test
	public void deviceInfoValues() throws Exception {
		// app id rules
		assertEquals("", appIdWith());
		// The cases pin down precedence. zy_app_id beats CH_AppID (7, not 9). FY_CHANNEL_ID yields
		// "1001" whatever its value. DALVOTOR_AppID is returned as it stands unless CH_AppID is
		// present, or DALVOTOR_Platform_ChanleId is 113, in which case GAME_ID wins. GAME_ID alone
		// does not override it.
		assertEquals("7", appIdWith("zy_app_id", 7, "CH_AppID", 9));
		assertEquals("12345", appIdWith("MI_AppID", "abcde12345"));
		assertEquals("1001", appIdWith("FY_CHANNEL_ID", 3));
		assertEquals("88", appIdWith("DALVOTOR_Appkey", "tencent88"));
		assertEquals("9", appIdWith("DALVOTOR_AppID", "a1", "CH_AppID", 9));
		assertEquals("5", appIdWith("DALVOTOR_AppID", "a1", "DALVOTOR_Platform_ChanleId", 113, "GAME_ID", 5));
		assertEquals("a1", appIdWith("DALVOTOR_AppID", "a1", "GAME_ID", 5));

		// channel: the apk's META-INF/channel_ entry wins over the meta-data
		assertEquals("1", DeviceInfo.getChannel(app));
		// Once this key is added the answer changes, so the "1" above is the value used when
		// neither an apk entry nor the key exists.
		meta.putString("DALVOTOR_ChanleId", "abc");
		assertEquals("abc", DeviceInfo.getChannel(app));

		// screen: larger side first in either orientation
		String portrait = DeviceInfo.getScreenResolution(app);
		// "+land" swaps the configured width and height, so an equal string proves the result does
		// not depend on orientation.
		RuntimeEnvironment.setQualifiers("+land");
		assertEquals(portrait, DeviceInfo.getScreenResolution(app));
		String[] wh = portrait.split("x");
		// The first number is never the smaller, e.g. a 480 by 800 screen reads "800x480".
		assertTrue(Integer.parseInt(wh[0]) >= Integer.parseInt(wh[1]));

		// network: 3G mobile "1", other mobile "2", wifi "3", none "4"
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Arguments are detailed state, network type, subtype, availability and state; the subtype
		// (UMTS or LTE) is what separates "1" from "2".
		NetworkInfo umts = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, true, NetworkInfo.State.CONNECTED);
		NetworkInfo lte = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
		NetworkInfo mobileOff = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		NetworkInfo wifiOff = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
		// Each case sets both the per-type entries and the active network so the two agree
		// whichever one getNetworkType reads.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiOff);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, umts);
		shadowOf(cm).setActiveNetworkInfo(umts);
		assertEquals("1", DeviceInfo.getNetworkType(app));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, lte);
		shadowOf(cm).setActiveNetworkInfo(lte);
		assertEquals("2", DeviceInfo.getNetworkType(app));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileOff);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		assertEquals("3", DeviceInfo.getNetworkType(app));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiOff);
		// Disconnected wifi, disconnected mobile and no active network give "4".
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("4", DeviceInfo.getNetworkType(app));

		// device id: made once, then the cached one even when the device values change
		String id = DeviceInfo.getDeviceUniqueId(app);
		// 32 lowercase hex characters; the later call must return the identical string.
		assertTrue(id.matches("[0-9a-f]{32}"));
		// Changing the model after the first call leaves the id unchanged within the same
		// application.
		ShadowBuild.setModel("another");
		assertEquals(id, DeviceInfo.getDeviceUniqueId(app));
	}

	@Test
	public void apkChannelEntry() throws Exception {
		// A real zip written to a temp file, holding one empty entry named META-INF/channel_360;
		// the channel is the text after "channel_".
		File apk = File.createTempFile("base", ".apk");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("META-INF/channel_360"));
		zip.closeEntry();
		zip.close();
		// sourceDir is the path the channel lookup opens as the apk.
		app.getApplicationInfo().sourceDir = apk.getPath();
		assertEquals("360", ManifestUtils.getChannel(app));
		assertEquals("360", DeviceInfo.getChannel(app));
		// getChannelId turns the channel into a number: "360" gives 360.
		assertEquals(360, DeviceInfo.getChannelId(app));
		// A channel that is not a number makes getChannelId return 0 instead of throwing.
		ManifestUtils.channel = "vivo";
		assertEquals(0, DeviceInfo.getChannelId(app));
	}

	@Test
	public void utilsRules() throws Exception {
		// decodeResult: key = every third char of md5(ts) twice, data AES-encrypted with it
		String ts = "1700000000";
		String md5 = EncoderUtil.encodeByMD5(ts);
		String json = "{\"user_id\":\"u1\",\"msg\":\"实名\"}";
		String d = Encryption.encrypt(json, Utils.getEvenStr(md5 + md5));
		String plain = Utils.decodeResult(new JSONObject().put("d", d).put("ts", ts).toString());
		// The decrypted text is trimmed before parsing, as in cryptoRoundTrips.
		assertEquals("u1", new JSONObject(plain.trim()).getString("user_id"));
		// Empty input gives an empty string rather than an exception.
		assertEquals("", Utils.decodeResult(""));

		// 18 characters ending in X and 15 characters are both accepted. The third case differs
		// from the first only by "13" where the first has "01"; the fourth is 16 characters long.
		assertTrue(Utils.idNumberValidation("11010119900101123X"));
		assertTrue(Utils.idNumberValidation("110101900101123"));
		assertFalse(Utils.idNumberValidation("11010119901301123X"));
		assertFalse(Utils.idNumberValidation("1101011990010112"));

		// The same pattern CommonSdkTest uses to build the server's downtime window.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = System.currentTimeMillis();
		// A window from one minute ago to one minute ahead contains now, so it is true; a window
		// that ended a minute ago gives false.
		assertTrue(Utils.checkDownTime(f.format(new Date(now - 60000)), f.format(new Date(now + 60000))));
		assertFalse(Utils.checkDownTime(f.format(new Date(now - 120000)), f.format(new Date(now - 60000))));

		// Delta 0 means exact equality: div rounds 1/3 to ten decimals.
		assertEquals(0.3333333333, Utils.div(1, 3), 0);
		// mul must give exactly 0.3, whereas plain double 0.1 * 3 is 0.30000000000000004.
		assertEquals(0.3, Utils.mul(0.1, 3), 0);

		CommonSdkChargeInfo info = new CommonSdkChargeInfo();
		info.setProductName("钻石");
		// With no des set, getDes falls back to the product name; once des is set it wins.
		assertEquals("钻石", Utils.getDes(info));
		info.setDes("60钻石");
		assertEquals("60钻石", Utils.getDes(info));
		// With an empty second argument, the first is returned.
		assertEquals("def", Utils.getDes("def", ""));

		// Robolectric's default Build values are not taken as an emulator; a fingerprint beginning
		// "generic/sdk_gphone" is.
		assertFalse(Utils.isEmulator(app));
		ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:9/PSR1/1:userdebug/dev-keys");
		assertTrue(Utils.isEmulator(app));
	}

	@Test
	public void cryptoRoundTrips() throws Exception {
		// 16 ASCII characters make a 16-byte key, a valid AES key length.
		String key = "0123456789abcdef";
		String enc = Encryption.encrypt("充值订单 123", key);
		// The ciphertext comes back as uppercase hex only.
		assertTrue(enc.matches("[0-9A-F]+"));
		assertEquals("充值订单 123", Encryption.decrypt(enc, key).trim());

		// getEncoded gives PKCS#8 bytes for the private key and X.509 bytes for the public key;
		// RsaSign takes both as Base64 strings.
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		KeyPair pair = gen.generateKeyPair();
		String pri = Base64Util.encode(pair.getPrivate().getEncoded());
		String pub = Base64Util.encode(pair.getPublic().getEncoded());
		String sign = RsaSign.sign("order=1&fee=300", pri);
		assertTrue(RsaSign.doCheck("order=1&fee=300", sign, pub));
		// Changing one character of the signed data makes verification fail.
		assertFalse(RsaSign.doCheck("order=1&fee=301", sign, pub));
		// A string RsaSign cannot use as a private key makes sign return null instead of throwing.
		assertNull(RsaSign.sign("x", "bm90IGEga2V5"));
	}
}
