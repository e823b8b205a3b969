/*
 * Decides whether to show a recommended-app ad and places it as a centred window attached to the
 * activity. showAd runs a chain of checks (already showing, missing package name, per-package
 * flags in preferences, installed version, install count, missing URLs) and only then posts
 * ShowAdTask. The static fields adView, isShowing, layoutParams and windowManager are shared with
 * ShowAdTask and HideAdTask, which set and clear them on the UI thread. The preference helpers all
 * use one private preferences file and are synchronized on the class.
 */
package cn.dalvotor.control.reco;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import java.io.File;
import java.util.List;

import cn.dalvotor.commonsdk.tools.DalvotorLogger;
import cn.dalvotor.commonsdk.tools.UiUtil;

public class RecommendAdManager
{
	static WindowManager windowManager;

	private static int screenWidth;
	private static int screenHeight;

	private static String prefsName = "dalvotor_ad";
	/**
	 * Share of screen width and height that the ad window takes.
	 */
	private static float sizeRatio = 0.6f;//广告比例

	static DalvotorReView adView = null;
	static boolean isShowing = false;
	/**
	 * Built once and reused; ShowAdTask and HideAdTask reset it to null so it is rebuilt on the
	 * next show.
	 */
	static LayoutParams layoutParams = null;

	public static void showAd(Activity activity, AdInfo adInfo)
	{
		// A second call while an ad is on screen is dropped.
		if (isShowing)
		{
			return;
		}
		
		if (TextUtils.isEmpty(adInfo.getPackageName()))
		{
			return;
		}
		
		// Each package has its own preference keys, built by appending a suffix to the package
		// name.
		String prefKey = adInfo.getPackageName() + "notshowflag1";
		if (readFlag(activity, prefKey))
		{
			DalvotorLogger.error("dalvotor_common", "用户设置了 不再显示此apk的广告:" + prefKey);
			return;
		}
		else
		{
			DalvotorLogger.error("dalvotor_common", "用户未设置 不再显示此apk的广告:" + prefKey);
		}
		
		String browserKey = adInfo.getPackageName() + "notshowflag3";
		if (readFlag(activity, browserKey))
		{
			DalvotorLogger.error("dalvotor_common", "跳转过浏览器一次，不用再次下载" + browserKey);
			return;
		}
		else
		{
			DalvotorLogger.error("dalvotor_common", "没有跳转过浏览器下载" + browserKey);
			
		}
		
		if (!shouldDownload(activity, adInfo))
		{
			DalvotorLogger.error("dalvotor_common", "已安装,不再下载");
			return;
		}
		
		String installKey = adInfo.getPackageName() + "notshowflag2";
		int installCount = readCount(activity, installKey); //安装次数
		
		DalvotorLogger.verbose("dalvotor_common", "此apk如果已下载,调起安装次数为 " + installCount);
		
		// A missing count reads as 0, so the ad keeps showing until this count reaches 2.
		if (installCount >= 2)
		{
			DalvotorLogger.debug("dalvotor_common", "此apk如果已下载  调起安装过2次,不再继续");
			return;
		}

		if (TextUtils.isEmpty(adInfo.getImageUrl()) || TextUtils.isEmpty(adInfo.getDownloadUrl()))
		{
			DalvotorLogger.error("dalvotor_common", "apkurl or imgurl is null stop show");
			return;
		}
		
		if (layoutParams == null)
		{
			screenWidth = UiUtil.getScreenWidth(activity);
			screenHeight = UiUtil.getScreenHeight(activity);
			windowManager = UiUtil.getWindowManager(activity);
			
			layoutParams = new LayoutParams();
			layoutParams.format = PixelFormat.RGBA_8888;
			// Touches outside the ad still reach the activity.
			layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;
			layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			
			// Example: a 1080x1920 screen gives a 648x1152 window at x 216, y 384, which centres
			// it.
			int width = (int) (screenWidth * sizeRatio);
			int height = (int) (screenHeight * sizeRatio);
			layoutParams.width = width;
			layoutParams.height = height;
			layoutParams.x = (screenWidth - width) / 2;
			layoutParams.y = (screenHeight - height) / 2;
			layoutParams.type = LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
			
			// The token ties the ad window to this activity's window, so the activity must already
			// be attached for this to be non-null.
			layoutParams.token = activity.getWindow().getDecorView().getWindowToken();
		}
		
		activity.runOnUiThread(new ShowAdTask(activity, adInfo, prefKey));
	}
	
	public static synchronized void saveInt(Context context, String key, int value)
	{
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putInt(key, value);
		// commit writes synchronously and its result is discarded here, unlike saveFlag, which
		// returns it.
		edit.commit();
	}
	
	public static void onConfigurationChanged(Configuration newConfig, Activity act)
	{
		DalvotorLogger.error("dalvotor_common", "onConfigurationChanged");
		// Passing null info means any report sent while hiding carries no ad data.
		hideAd(act, null);
	}
	
	public static synchronized boolean readFlag(Context context, String key)
	{
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Absent keys read as false, so a package with no stored flags is not blocked.
		return sp.getBoolean(key, false);
	}

	public static synchronized boolean saveFlag(Context context, String key, boolean value)
	{
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean(key, value);
		return edit.commit();
	}

	public static synchronized int readCount(Context context, String key)
	{
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return sp.getInt(key, 0);
	}
	
	public static void hideAd(Activity act, AdInfo info)
	{
		if (isShowing)
		{
			act.runOnUiThread(new HideAdTask(act, info));
		}
	}
	
	/**
	 * Returns true when the package is missing or installed with a lower versionCode, e.g.
	 * installed 3 against ad 5; equal or higher returns false after deleting any leftover file at
	 * the ad's file path.
	 */
	private static boolean shouldDownload(Activity activity, AdInfo adInfo)
	{
		List<PackageInfo> installedPackages = activity.getPackageManager().getInstalledPackages(0);
		
		// An empty or null list counts as not installed, so the ad may still show.
		if (installedPackages == null || installedPackages.isEmpty())
		{
			DalvotorLogger.info("dalvotor_common", "未获取到包名列表,默认表示没安装");
			return true;
		}
		
		for (int i = 0; i < installedPackages.size(); i++)
		{
			// Package names are compared without regard to case.
			if (installedPackages.get(i).packageName.equalsIgnoreCase(adInfo.getPackageName()))
			{
				//包名一样，说明安装过
				DalvotorLogger.info("dalvotor_common", "检测到有安装:" + adInfo.getPackageName());
				
				if (installedPackages.get(i).versionCode < adInfo.getVersionCode())
				{
					
					DalvotorLogger.info("dalvotor_common", adInfo.getPackageName() + "本地安装版本:" + installedPackages.get(i).versionCode + " 网络版本: " + adInfo.getVersionCode() + " 本地安装的版本较小");
					return true;//检测到最新的已安装的版本比较小，那么需要下载最新版本
				}
	
				DalvotorLogger.info("dalvotor_common", adInfo.getPackageName() + "本地安装版本:" + installedPackages.get(i).versionCode + " 网络版本: " + adInfo.getVersionCode() + " 本地安装的版本和服务器版本一样或者较大,不下载");
				
				//检测到已经安装了。有可能安装包还在哦，如果有也删除
				try
				{
					File apkFile = new File(adInfo.getFilePath());
					
					if (apkFile.exists())
					{
						DalvotorLogger.info("dalvotor_common", "检测到本地还有安装包,删除");
						apkFile.delete();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				
				return false;
			}
		}
		
		DalvotorLogger.info("dalvotor_common", "检测到未安装:" + adInfo.getPackageName());
		return true;
	}
}
