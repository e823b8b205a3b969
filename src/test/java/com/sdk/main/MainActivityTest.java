/*
 * Tests MainActivity against the SDKEntry stub, launched through the package's launcher intent.
 * Each test clears the static SDK instance and MainActivity's static uid first, so no account,
 * paid flag, order or lifecycle record carries over. The tests click views and idle the main
 * looper, then read the result from the latest toast or dialog or from the stub's recorded state.
 * They cover init, login and logout, payment, role upload, lifecycle forwarding and the back-key
 * exit prompt.
 */
package com.sdk.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.deepsea.sdk.SDKEntry;
import com.zhijin.hhsgz.ld.R;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * These five views must be visible and carry text; the tests below click them to log in,
	 * upload role info, pay, log out and open the user centre.
	 */
	private static final int[] BUTTONS = {R.id.dalvotor_notice_action_ok_ll, R.id.month,
			R.id.dalvotor_real_name_add_commit, R.id.dalvotor_notice_action_progress, R.id.options1};

	@Before
	public void reset() throws Exception {
		// Both fields are static, so without nulling them a later test would get the previous
		// SDKEntry and uid.
		for (Field f : new Field[] {SDKEntry.class.getDeclaredField("instance"),
				MainActivity.class.getDeclaredField("uid")}) {
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/** Launched as Android launches it: the manifest's MAIN/LAUNCHER intent. */
	private ActivityController<MainActivity> launch() {
		Context ctx = RuntimeEnvironment.getApplication();
		Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		// Fails if the manifest's launcher entry does not resolve to MainActivity.
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Clicks may post work, such as toasts and dialogs, that runs only when the looper idles.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String userCentre(Activity a) {
		click(a, R.id.options1);
		// The user-centre dialog is an AlertDialog, so its message can be read as text.
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	private static String login(Activity a) {
		click(a, R.id.dalvotor_notice_action_ok_ll);
		String toast = ShadowToast.getTextOfLatestToast();
		// The toast is passed as the message, so a failure shows what was toasted instead.
		assertTrue(toast, toast.startsWith("LoginSuccessed:uid="));
		return toast.substring("LoginSuccessed:uid=".length());
	}

	@Test
	public void startInitsSdkAndShowsFiveButtons() {
		MainActivity a = launch().get();
		assertTrue(a.isResumed());
		assertTrue(SDKEntry.getSdkInstance().isInited());
		for (int id : BUTTONS) {
			Button b = a.findViewById(id);
			assertTrue(b.isShown());
			assertFalse(b.getText().toString().trim().isEmpty());
		}
	}

	@Test
	public void loginUserCentreLogOutAndLoginAgain() {
		MainActivity a = launch().get();
		String uid = login(a);
		assertFalse(uid.isEmpty());
		assertEquals("当前账号 uid=" + uid, userCentre(a));
		// The stub's `logOut` clears the account, so the user centre then reports no account.
		click(a, R.id.dalvotor_notice_action_progress);
		assertEquals("当前没有登录的账号", userCentre(a));
		String again = login(a);
		// The stub issues a fresh random uid after logout, so the second login must differ from
		// the first.
		assertNotEquals(uid, again);
		assertEquals("当前账号 uid=" + again, userCentre(a));
	}

	@Test
	public void payIsUnpaidUntilTheTestSetsPaid() {
		MainActivity a = launch().get();
		String uid = login(a);
		click(a, R.id.dalvotor_real_name_add_commit);
		Map<String, Object> order = SDKEntry.getSdkInstance().getLastOrder();
		assertEquals(uid, order.get("uid"));
		assertEquals("300", order.get("pay_money"));
		assertEquals("gtest_pay_01", order.get("productId"));
		assertTrue(((String) order.get("game_no")).matches("\\d+"));
		// The login toast counts as one, so a count of 1 shows that the unpaid answer added no
		// toast.
		assertEquals(1, ShadowToast.shownToastCount());

		SDKEntry.getSdkInstance().setPaid(true);
		click(a, R.id.dalvotor_real_name_add_commit);
		// Each pay click builds a new order, so the expected message uses the game_no of the
		// latest one.
		String gameNo = (String) SDKEntry.getSdkInstance().getLastOrder().get("game_no");
		assertEquals("code=0,msg=支付成功:" + gameNo, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void uploadRoleInfoReachesSdk() {
		click(launch().get(), R.id.month);
		assertEquals(101, SDKEntry.getSdkInstance().getRoleType());
		// The strings must match, in order, what the activity passes to `uploadUserInfo`.
		assertEquals(Arrays.asList("11", "abc", "1", "1", "10", "1", "1", "asd"),
				SDKEntry.getSdkInstance().getRoleInfo());
	}

	@Test
	public void lifecycleAndActivityResultReachSdk() {
		ActivityController<MainActivity> c = launch();
		MainActivity a = c.get();
		c.pause().stop().restart().resume();
		Intent pick = new Intent(Intent.ACTION_PICK);
		a.startActivityForResult(pick, 7);
		// Delivers the result for request 7; RESULT_OK is -1, which the stub records as
		// "handleResult:7,-1".
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, null);
		c.pause().stop().destroy();
		// The list starts at onStart because the stub records nothing for create. The
		// pause–stop–restart–resume pass and the final pause–stop–destroy appear in the order they
		// were driven.
		assertEquals(Arrays.asList("onStart", "onResume", "onPause", "onStop", "onRestart", "onStart",
				"onResume", "handleResult:7,-1", "onPause", "onStop", "onDestroy"),
				SDKEntry.getSdkInstance().getLifecycleCalls());
	}

	@Test
	public void backAsksToConfirmAndCancelKeepsRunning() {
		MainActivity a = launch().get();
		// The stub's `exitGame` shows the confirmation dialog; its negative button answers
		// `onExit(false)`.
		a.onBackPressed();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(d.isShowing());
		assertFalse(a.isFinishing());
		assertTrue(a.isResumed());
	}
}
