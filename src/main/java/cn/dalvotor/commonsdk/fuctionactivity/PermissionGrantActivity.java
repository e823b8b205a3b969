/*
 * Requests runtime permissions described in a Bundle and hands the granted and refused names to a
 * static callback. start stores the callback and attaches the bundle as the
 * "dalvotor_permissionBundle" extra. onCreate reads the already-granted "grantPermissions" list,
 * requests the "rejectPermissions" list with "requestCode" (default 1), and
 * onRequestPermissionsResult sorts each answer into the two groups before calling the callback
 * once and finishing. The callback and the granted list live in static fields, so they are shared
 * by every instance.
 */
package cn.dalvotor.commonsdk.fuctionactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import cn.dalvotor.commonsdk.api.CommonSdkPermissionCallBack;
import cn.dalvotor.commonsdk.tools.DalvotorLogger;

import java.util.ArrayList;

public class PermissionGrantActivity extends Activity {

	private static CommonSdkPermissionCallBack callBack;
	/**
	 * Starts as the bundle's already-granted list and gains each permission granted in this
	 * request, so the callback's grant array covers both.
	 */
	private static ArrayList grantPermissions;

	public static void start(Activity activity, Bundle permissionBundle, CommonSdkPermissionCallBack permissionCallBack) {
		callBack = permissionCallBack;
		activity.startActivity(new Intent(activity, PermissionGrantActivity.class).putExtra("dalvotor_permissionBundle", permissionBundle));
	}

	/**
	 * Below API 23 (M) the platform method does not exist, so this returns true.
	 */
	public static boolean shouldShowRationale(Activity activity, String permission) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return activity.shouldShowRequestPermissionRationale(permission);
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("dalvotor_permissionBundle");
		// The bundle must hold both lists; a missing list comes back null and the toArray call
		// below throws.
		grantPermissions = bundle.getStringArrayList("grantPermissions");
		ArrayList rejectList = bundle.getStringArrayList("rejectPermissions");
		ActivityCompat.requestPermissions(this, (String[]) rejectList.toArray(new String[rejectList.size()]), bundle.getInt("requestCode", 1));

	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		final ArrayList refusePermissions = new ArrayList<String>();
		// An empty result array, as when the request is interrupted, reports null for both
		// arguments.
		if (permissions.length < 1) {

			DalvotorLogger.log("没有授权权限");
			callBack.OnPermissionResult(null, null);
			finish();
		} else {
			for (int i = 0; i < permissions.length; i++) {
				DalvotorLogger.log("本次申请权限为："+permissions[i]);
				DalvotorLogger.log("结果为："+(grantResults[i] == PackageManager.PERMISSION_GRANTED?"成功":"拒绝"));
				// For example, one pre-granted permission plus CAMERA granted and LOCATION denied
				// gives a grant array of two and a refuse array of one.
				if (grantResults.length > 0 && grantResults[i] == PackageManager.PERMISSION_GRANTED){
					grantPermissions.add(permissions[i]);
				} else {
					refusePermissions.add(permissions[i]);
				}
			}
			String[] arrGrant = (String[]) grantPermissions.toArray(new String[grantPermissions.size()]);
			String[] arrRefuse = (String[]) refusePermissions.toArray(new String[refusePermissions.size()]);
			
			// Empty groups are passed as null rather than zero-length arrays, so the callback must
			// check for null.
			if (grantPermissions.size() == 0) {
				arrGrant = null;
			}
			if (refusePermissions.size() == 0) {
				arrRefuse = null;
			}
			
			callBack.OnPermissionResult(arrGrant, arrRefuse);
			finish();
		}

	}

}
