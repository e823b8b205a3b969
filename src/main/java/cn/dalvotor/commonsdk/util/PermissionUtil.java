package cn.dalvotor.commonsdk.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import cn.dalvotor.commonsdk.api.CommonSdkPermissionCallBack;
import cn.dalvotor.commonsdk.fuctionactivity.PermissionGrantActivity;

import java.util.ArrayList;

/**
 * Runtime permissions: those already granted are answered at once, the rest are asked for in
 * PermissionGrantActivity, which answers the callback with the granted and refused lists (null
 * for an empty list).
 */
public class PermissionUtil {
	private final Activity activity;

	public PermissionUtil(Activity activity) {
		this.activity = activity;
	}

	public void requestPermission(Activity activity, String[] permissions, CommonSdkPermissionCallBack callback) {
		ArrayList<String> grantList = new ArrayList<String>();
		ArrayList<String> rejectList = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
				grantList.add(permission);
			} else {
				rejectList.add(permission);
			}
		}
		if (rejectList.isEmpty()) {
			callback.OnPermissionResult(grantList.toArray(new String[grantList.size()]), null);
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("grantPermissions", grantList);
		bundle.putStringArrayList("rejectPermissions", rejectList);
		bundle.putInt("requestCode", 1);
		PermissionGrantActivity.start(activity, bundle, callback);
	}

	/** Opens the app's page in the system settings. */
	public static void goToSetting(Activity activity) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
		activity.startActivity(intent);
	}

	public static boolean shouldShowRequestPermissionRationaleCompat(Activity activity, String permission) {
		return PermissionGrantActivity.shouldShowRationale(activity, permission);
	}
}
