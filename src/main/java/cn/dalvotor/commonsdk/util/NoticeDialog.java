/*
 * Builds a notice popup whose layout and views are resolved by resource name at runtime, with a
 * factory that wires its single action button either to opening a URL or to a click listener. The
 * constructor runs init, which finds every view, so the setters can be called right after
 * construction. newNoticeDialog is the usual entry: it fills title and content, then hands a
 * non-empty url to setUrl, whose UrlClickListener dismisses and opens the link in the system
 * browser or in GmPageActivity. The back key is swallowed by BackKeyListener, and the close icon
 * and two-button bottom row stay hidden until showCloseImage or showBottomAction.
 */
package cn.dalvotor.commonsdk.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalvotor.commonsdk.GmPageActivity;

import java.util.List;

/**
 * Notice popup whose layout and view ids are looked up by name in the host app's package, so the
 * host app must ship every dalvotor_commonsdk_ resource named below.
 */
public class NoticeDialog extends Dialog {

    /**
     * These view fields are assigned once in init from ids looked up by name, so they are only
     * usable after construction.
     */
    public TextView tvTitleView;
    public TextView tvContentView;
    public TextView tvActionView;
    public TextView bottomLeftView;
    public TextView bottomRightView;
    private ImageView closeImageView;
    private LinearLayout actionLayout;

    public NoticeDialog(Context context) {
        super(context);
        init(context);
    }

    /**
     * The url decides the mode: when it is non-empty, listener is ignored and openMode must be
     * non-null. When it is empty, openMode is unused and a null listener falls back to dismissing.
     * alignment is passed to setContent and must be non-null.
     */
    public static Dialog newNoticeDialog(Context context, final String url, String title,
                                         String content, String alignment, View.OnClickListener listener, final String openMode) {
        NoticeDialog dialog = new NoticeDialog(context);
        // Even though the dialog is cancelable, BackKeyListener consumes the back key and outside
        // touches are off, so the dialog closes only through a button or dismiss().
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(title);
        dialog.setContent(content, alignment);
        if (!TextUtils.isEmpty(url)) {
            dialog.setUrl(context, url, openMode);
        } else {
            // A missing URL gives a plain acknowledgement label; setUrl uses a different label for
            // the link case.
            dialog.setAction("我知道了");
            if (listener == null) {
                listener = new DismissClickListener(dialog);
            }
            dialog.setActionClick(listener);
        }
        return dialog;
    }

    public void init(Context context) {
        // A BitmapDrawable with no bitmap draws nothing, so only the layout's own background
        // shows.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        // Must precede setContentView, because Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(context.getResources().getIdentifier("dalvotor_commonsdk_dialog", "layout",
                context.getPackageName()));
        tvTitleView = (TextView) findViewById(context.getResources().getIdentifier(
                "dalvotor_commonsdk_tv_title", "id", context.getPackageName()));
        tvContentView = (TextView) findViewById(context.getResources().getIdentifier(
                "dalvotor_commonsdk_tv_content", "id", context.getPackageName()));
        tvActionView = (TextView) findViewById(context.getResources().getIdentifier(
                "dalvotor_commonsdk_tv_action", "id", context.getPackageName()));
        closeImageView = (ImageView) findViewById(context.getResources().getIdentifier(
                "dalvotor_commonsdk_iv_close", "id", context.getPackageName()));
        actionLayout = (LinearLayout) findViewById(context.getResources().getIdentifier(
                "dalvotor_commonsdk_ll_action", "id", context.getPackageName()));
        bottomLeftView = (TextView) findViewById(context.getResources().getIdentifier(
                "dalvotor_commonsdk_tv_left", "id", context.getPackageName()));
        bottomRightView = (TextView) findViewById(context.getResources().getIdentifier(
                "dalvotor_commonsdk_tv_right", "id", context.getPackageName()));

        // The close icon starts hidden; showCloseImage is the only place that reveals it.
        closeImageView.setVisibility(View.GONE);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new BackKeyListener(this));

        closeImageView.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Labels the single centre action; the two-argument overload labels the bottom pair, which
     * shows only after showBottomAction.
     */
    public void setAction(String action) {
        tvActionView.setText(action);
    }

    public void setAction(String leftAction, String rightAction) {
        bottomLeftView.setText(leftAction);
        bottomRightView.setText(rightAction);
    }

    public void setActionClick(View.OnClickListener listener) {
        tvActionView.setOnClickListener(listener);
    }

    /**
     * Listeners for the bottom pair only; the single action is wired through setActionClick.
     */
    public void setBottomActionClick(View.OnClickListener leftListener, View.OnClickListener rightListener) {
        bottomLeftView.setOnClickListener(leftListener);
        bottomRightView.setOnClickListener(rightListener);
    }

    /**
     * alignment must be non-null, since equals is called on it. Any value other than "left",
     * "right" or "center" (for example "centre") keeps the gravity set by the layout.
     */
    public void setContent(String content, String alignment) {
        tvContentView.setText(content);

        if (alignment.equals("left")) {
            tvContentView.setGravity(Gravity.LEFT);
        } else if (alignment.equals("right")) {
            tvContentView.setGravity(Gravity.RIGHT);
        } else if (alignment.equals("center")) {
            tvContentView.setGravity(Gravity.CENTER);
        }
    }

    public void setTitle(String title) {
        tvTitleView.setText(title);
    }

    /**
     * Overwrites any earlier label and listener on the single action, so call it after
     * setAction/setActionClick if both are used.
     */
    public void setUrl(final Context context, final String url, final String openMode) {
        setAction("查看详情");

        setActionClick(new UrlClickListener(this, url, openMode, context));
    }

    /**
     * Swaps the single action for the two-button row; the two are not meant to be visible
     * together.
     */
    public void showBottomAction() {
        tvActionView.setVisibility(View.GONE);
        actionLayout.setVisibility(View.VISIBLE);
    }

    public void showCloseImage() {
        closeImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Default action when no URL and no listener are given; the isShowing guard makes a second tap
     * harmless.
     */
    static final class DismissClickListener implements View.OnClickListener {
        final NoticeDialog dialog;

        DismissClickListener(NoticeDialog dialog) {
            this.dialog = dialog;
        }

        public void onClick(View view) {
            if (dialog.isShowing())
                dialog.dismiss();
        }
    }

    /**
     * With this listener installed, back presses never reach the cancel handling that
     * setCancelable enables.
     */
    static final class BackKeyListener implements DialogInterface.OnKeyListener {
        final NoticeDialog dialog;

        BackKeyListener(NoticeDialog dialog) {
            this.dialog = dialog;
        }

        // consume the back key so it does not close the dialog
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Every other key gets the default handling.
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
    }

    /**
     * Unlike DismissClickListener it dismisses without checking isShowing.
     */
    static final class CloseClickListener implements View.OnClickListener {
        final NoticeDialog dialog;

        CloseClickListener(NoticeDialog dialog) {
            this.dialog = dialog;
        }

        public void onClick(View view) {
            dialog.dismiss();
        }
    }

    /**
     * Keeps the context passed to setUrl so the click can start an activity after the dialog is
     * gone.
     */
    static final class UrlClickListener implements View.OnClickListener {
        final NoticeDialog dialog;
        final String url;
        final String openMode;
        final Context context;

        UrlClickListener(NoticeDialog dialog, String url, String openMode, Context context) {
            this.dialog = dialog;
            this.url = url;
            this.openMode = openMode;
            this.context = context;
        }

        public void onClick(View view) {
            // The dialog is dismissed before any navigation, so it is gone even if starting the
            // activity fails.
            if (dialog.isShowing())
                dialog.dismiss();
            // An empty url only dismisses. Otherwise openMode must be non-null: exactly "1" opens
            // a VIEW intent, and any other value, such as "0", goes to GmPageActivity.
            if (!TextUtils.isEmpty(url))
                if (openMode.equals("1")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, GmPageActivity.class);
                    // Checks that GmPageActivity is declared before starting it. Zero matches show
                    // a toast instead of calling startActivity, which would throw for an
                    // undeclared activity.
                    List resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
                    if (resolveInfoList.size() == 0)
                        ToastUtil.toastInfo(context, "GmPageActivity\u672A\u914D\u7F6E");
                    else {
                        // The target page receives the link under the extra key "gm_url".
                        intent.putExtra("gm_url", url);
                        context.startActivity(intent);
                    }
                }
        }
    }
}
