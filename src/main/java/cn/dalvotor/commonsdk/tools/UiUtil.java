/*
 * Static helpers for converting dp to pixels, reading screen size and showing toasts. showToast
 * reuses one shared Toast through ToastUpdateTask, while showToastOnUiThread builds a new toast on
 * each call. Both are posted to the activity's UI thread.
 */
package cn.dalvotor.commonsdk.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

public class UiUtil {

	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
		// 27.5 + 0.5 = 28.
		return (int) (dpValue * scale + 0.5f);
	}

	private static Point getDisplaySize(WindowManager windowManager) {
		Display display = windowManager.getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		return point;
	}

	/**
	 * Cached from the first context passed in; later calls reuse it and ignore their own context.
	 */
	private static WindowManager windowManager;

	public static WindowManager getWindowManager(Context context) {
		if (windowManager == null) {
			windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
		}
		return windowManager;
	}

	public static void runOnUiThread(Activity activity, Runnable runnable) {
		activity.runOnUiThread(runnable);
	}

	public static void showToast(Activity activity, String message) {
		runOnUiThread(activity, new ToastUpdateTask(activity, message));
	}

	public static int getScreenHeight(Context context) {
		return getDisplaySize(getWindowManager(context)).y;
	}

	public static void showToastOnUiThread(Activity activity, String text) {
		activity.runOnUiThread(new ToastShowTask(activity, text));
	}
	public static int getScreenWidth(Context context) {
		return getDisplaySize(getWindowManager(context)).x;
	}

	// Shared toast reused by showToast
	static Toast toast;
}
