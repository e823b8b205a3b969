/*
 * Shows a page in a WebView at the URL passed as the "url" extra and sends payment-app links to
 * outside apps instead of loading them. The WebViewClient checks each navigation. URLs starting
 * with the prefix built from the char array, or matching isAlipayUrl, are started as ACTION_VIEW
 * intents and the activity finishes. Other URLs load in place. The close button sets result 1 and
 * finishes. Page scripts can also close the activity through PayConfirm on the object registered
 * as "webView".
 */
package cn.dalvotor.commonsdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.dalvotor.commonsdk.tools.DalvotorLogger;
import cn.dalvotor.commonsdk.tools.UiUtil;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class DalvotorActivity extends Activity{
	ImageView closeButton;
	
	WebView webView;
	
	String url;
	/**
	 * Holds this activity so the anonymous client classes can pass it to UiUtil.showToast.
	 */
	Activity activity;
	String logTag = "dalvotor_common";
	/**
	 * Sent only with the first loadUrl call; later navigations inside the page do not carry these
	 * headers.
	 */
	Map headers = new HashMap();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResources().getIdentifier("dalvotor_cutpay_webview",
				"layout", getPackageName()));
		
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		this.activity = this;

		webView = (WebView) this.findViewById(getResources().getIdentifier(
				"dalvotor_webview", "id", getPackageName()));
		closeButton = (ImageView) this.findViewById(getResources().getIdentifier("dalvotor_img_btn_close", "id", getPackageName()));
		closeButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Result code 1 lets a caller using startActivityForResult tell a user close apart
				// from other exits.
				setResult(1);
				finish();
			}
			
		});
		

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				DalvotorLogger.logWithTag("dalvotor_common", "准备加载:" + url);

				
				// Returning true tells the WebView this code has dealt with the URL and it must
				// not load it; false lets the WebView load it.
				boolean handled = false;

				String weixinMobPay = new String(new char[]{
						'w', 'e', ('i' * 2256 / 2256), 'x', 
						'i', 'n', (':' * 105 / 105), ('/' * 27 / 27), '/', 
						(119 * 7 / 7), (97 * 1 / 1), 'p', (47 * 123 / 123), (112 * 2 / 2), (97 * 4 / 4), 'y', (63 * 66 / 66)
				});
		
				if (url.startsWith(weixinMobPay)) {
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri uri = Uri.parse(url);
						intent.setData(uri);
						startActivity(intent);

						finish();

						handled = true;
					} catch (Exception e) {
						// A URL with no app to handle it is recognised by the exception's message
						// text; that case closes quietly, while other failures show a toast, log
						// the error and close.
						if (e.getMessage().contains("No Activity found")) {
							finish();
							handled = true;
						} else {
							UiUtil.showToast(activity, "支付异常");
							finish();
							DalvotorLogger.logError(logTag, e);
							handled = true;
						}
					}
				} else if (isAlipayUrl(url)) {
					// 优先判断是否支付宝快捷打开--
					DalvotorLogger.logWithTag(logTag, "准备调起支付宝..");// 判断是否手机上已安装支付宝,调起支付宝收银台
					try {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);

						startActivity(intent);

						finish();
						handled = false;
					} catch (Exception e) {
						if (e.getMessage().contains("No Activity found")) {
							// Unlike the branch above, a missing app here shows a toast before
							// closing.
							UiUtil.showToast(activity, "支付宝未安装或者版本太低.");
							finish();
							handled = true;
						} else {
							DalvotorLogger.logError(logTag, e);
							UiUtil.showToast(activity, "支付异常");
							finish();
							handled = true;
						}
					}
				}
				
				return handled;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load, so a page with a certificate problem is not
				// shown.
				handler.cancel();
			}


		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});

		WebSettings settings = webView.getSettings();
		// Mixed content mode exists only from Lollipop (API 21), hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		settings.setAppCacheEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setDomStorageEnabled(true);
		// Pages are fetched from the network each time rather than from the cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setDisplayZoomControls(false);
		settings.setAllowFileAccess(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setAllowFileAccess(true);

		DalvotorJS js = new DalvotorJS(this);
		// Exposed to page scripts under the name webView, so a page calls webView.PayConfirm() to
		// close this screen.
		webView.addJavascriptInterface(js, "webView");
		headers.put("User-Agent", "Android");
		webView.loadUrl(url, headers);
	}

	/**
	 * Matches URLs starting with "alipay", which also covers "alipays:", and, on API 24 and above,
	 * any URL containing both "platformapi" and "startapp", such as a web link whose path holds
	 * "platformapi/startapp".
	 */
	public boolean isAlipayUrl(String url) {
		return url.startsWith("alipays:") || url.startsWith("alipay")
				|| (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.contains("platformapi") && url.contains("startapp"));
	}

	public class DalvotorJS {

		private Activity activity;

		public DalvotorJS(Activity activity) {
			this.activity = activity;
		}

		/**
		 * The annotation is what makes this method callable from page JavaScript on API 17 and
		 * later.
		 */
		@JavascriptInterface
		public void PayConfirm() {
			DalvotorLogger.logWithTag("dalvotor_common", "PayConfirm");
			activity.finish();
		}
	}
}
