/*
 * Passes WebView page events back to the GmPageActivity it was created for. Page titles are shown
 * in the activity's titleView, and file-upload requests are handed to openFileChooser, which
 * answers them later from onActivityResult.
 */
package cn.dalvotor.commonsdk;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.dalvotor.commonsdk.util.Logger;

class GmWebChromeClient extends WebChromeClient{

    final GmPageActivity activity;

    GmWebChromeClient(GmPageActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        Logger.d("webview title:" + view.getTitle());
        // The network check comes first, so while offline a fixed error text replaces whatever
        // title the page has.
        if (!GmPageActivity.isNetworkAvailable(view.getContext())) {
            activity.titleView.setText("网络异常");
        }else if (activity.titleView != null && view.getTitle() != null && !TextUtils.isEmpty(view.getTitle())) {
            String text = view.getTitle();
            // Long titles keep only their first 10 characters plus "...", so a 14-character title
            // is shown as 13 characters.
            if (text.length() > 10) {
                text = text.substring(0, 10) + "...";
            }
            activity.titleView.setText(text);
        }
    }

    @Override
    public boolean onShowFileChooser(
            WebView webView, ValueCallback<Uri[]> filePathCallback,
            FileChooserParams fileChooserParams) {
        // Returning true means the app has taken the request and will call filePathCallback
        // itself. fileChooserParams is ignored, so the picker always asks for images.
        activity.openFileChooser(filePathCallback);
        return true;
    }


}
