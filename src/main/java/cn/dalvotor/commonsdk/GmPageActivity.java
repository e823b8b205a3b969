/*
 * Shows a web page whose address comes from the "gm_url" intent extra, inside a layout whose views
 * are found by resource name at runtime. onCreate sets up the title bar and its back and close
 * buttons, then initWebView configures the WebView, loads the URL and attaches GmWebViewClient and
 * GmWebChromeClient. The Back key steps through WebView history before closing the activity.
 * Upload requests from the page reach openFileChooser through the chrome client, which stores the
 * page's callback and starts a system picker. onActivityResult later hands the picked Uri to that
 * callback and clears it, so each stored callback is answered at most once.
 */
package cn.dalvotor.commonsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvotor.commonsdk.util.Logger;

public class GmPageActivity extends Activity {

    private String url;
    private WebView webView;
    private ValueCallback fileCallback;
    private ValueCallback fileCallbackArray;
    TextView titleView;

    /**
     * Steps back one history entry while the WebView has one, so the activity closes only when
     * history is used up or the WebView does not exist yet.
     */
    final void goBackOrFinish() {
        if (this.webView != null && this.webView.canGoBack())
            this.webView.goBack();
        else
            this.finish();
    }

    @Override
    public void onBackPressed() {
        this.goBackOrFinish();
    }


    /**
     * The stored callback is answered in onActivityResult; the picker is limited to openable image
     * content, and request code 2 routes the result to the array branch there.
     */
    void openFileChooser(ValueCallback uploadFile) {
        this.fileCallbackArray = uploadFile;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        chooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooser, 2);
    }

    /**
     * Returns false when there is no active network at all, and true only for a network that is
     * connected or connecting.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebView(Context context) {

        // The inflated layout must contain a view with the id name "webview", because this lookup
        // goes through getIdentifier rather than a generated id.
        webView = (WebView) findViewById(getResources().getIdentifier("webview", "id", getPackageName()));
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true) ;
        webView.setVerticalScrollBarEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setSavePassword(true);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        String appCacheDir = context.getCacheDir().getAbsolutePath();
        webView.getSettings().setDatabasePath(appCacheDir);

        // The check is strictly greater than LOLLIPOP, so the mixed-content mode is only set from
        // API 22 upward; it lets a secure page load some insecure resources.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        webView.loadUrl(url);
        webView.setWebViewClient(new GmWebViewClient(this));
        // The chrome client writes page titles into titleView and forwards upload requests to
        // openFileChooser.
        webView.setWebChromeClient(new GmWebChromeClient(this)
        );

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        Logger.d("webview onActivityResult");

        // A result that arrives without a WebView is dropped, and any stored callback stays set.
        if (webView == null) {
            return;
        }
        if (requestCode == 1) {
            Logger.d("onActivityResult FILECHOOSER_RESULTCODE");
            if (null == fileCallback) return;
            // A cancelled pick or a result with no intent gives null, which is passed straight to
            // the single-Uri callback.
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            fileCallback.onReceiveValue(result);
            // Clearing the callback means any later result for this request stops at the null
            // check above.
            fileCallback = null;
        } else if (requestCode == 2) {
            Logger.d("onActivityResult FILECHOOSER_RESULTCODE_FOR_ANDROID_5");
            if (null == fileCallbackArray) return;
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            // When nothing is picked the callback still receives a value: an empty array rather
            // than null.
            if (result != null) {
                fileCallbackArray.onReceiveValue(new Uri[]{result});
            } else {
                fileCallbackArray.onReceiveValue(new Uri[]{});
            }
            fileCallbackArray = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra may be absent, in which case url stays null and that null is what loadUrl
        // receives.
        url = getIntent().getStringExtra("gm_url");
        Logger.d(url);
        // Must run before setContentView, because the window features are fixed once content is
        // set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(getResources().getIdentifier("zjwl_common_webview_page",
                "layout", getPackageName()));

        Button back=(Button)findViewById(getResources().getIdentifier("zjwl_webview_back",
                "id", getPackageName()));
        back.setOnClickListener(new BackButtonListener(GmPageActivity.this));
        titleView=(TextView)findViewById(getResources().getIdentifier("zjwl_webview_title",
                "id", getPackageName()));
        ImageView close=(ImageView)findViewById(getResources().getIdentifier("zjwl_close",
                "id", getPackageName()));
        close.setOnClickListener(new CloseButtonListener(GmPageActivity.this));

        // Runs after setContentView, because initWebView looks up the webview id in the layout
        // inflated above.
        initWebView(this);
    }


}
