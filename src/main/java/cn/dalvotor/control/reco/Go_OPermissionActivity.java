/*
 * Activity without a layout that opens the system's unknown-sources page for this package. When
 * that page returns, it reports canRequestPackageInstalls to the static permissionCallback, clears
 * the callback and finishes.
 */
package cn.dalvotor.control.reco;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Android O and later: asks the user to allow installs from this app, then tells permissionCallback.
 */
@TargetApi(Build.VERSION_CODES.O)
public class Go_OPermissionActivity extends Activity {
    /**
     * Static, so it must be set before the activity starts for the result to be heard. It is
     * cleared after one use, so a later result does not trigger a second install.
     */
    static PermissionCallback permissionCallback;
    private static final int REQUEST_INSTALL = 10086;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_INSTALL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not read; the grant is checked afresh with canRequestPackageInstalls.
        if (requestCode == REQUEST_INSTALL) {
            if (permissionCallback != null) {
                permissionCallback.onResult(getPackageManager().canRequestPackageInstalls());
                permissionCallback = null;
            }
            finish();
        }
    }
}
