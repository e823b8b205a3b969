package cn.dalvotor.commonsdk;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.dalvotor.commonsdk.util.Logger;

/**
 * Web pages load inside the GM page; other schemes (tel:, wallet apps) are handed to an outside
 * app.
 */
class GmWebViewClient extends WebViewClient {

    final GmPageActivity activity;

    GmWebViewClient(GmPageActivity a) {
        activity = a;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Logger.d("no app for " + url);
        }
        return true;
    }
}
