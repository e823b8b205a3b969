package cn.dalvotor.commonsdk.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Notice popup whose layout and view ids are looked up by name in the host app's package, so the
 * host app must ship every dalvotor_commonsdk_ resource named below.
 */
public class NoticeDialog extends Dialog {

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
     * A non-empty url makes the single button open it; otherwise the button only closes the
     * dialog, with a default dismiss listener when none is passed.
     */
    public static Dialog newNoticeDialog(Context context, final String url, String title,
                                         String content, String alignment, View.OnClickListener listener, final String openMode) {
        NoticeDialog dialog = new NoticeDialog(context);
        dialog.setCancelable(true);
        // With the back key consumed and outside touches ignored, the action button or the close
        // image is the only way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(title);
        dialog.setContent(content, alignment);
        if (!TextUtils.isEmpty(url)) {
            dialog.setUrl(context, url, openMode);
        } else {
            dialog.setAction("我知道了");
            if (listener == null) {
                listener = new NoticeDialog$1(dialog);
            }
            dialog.setActionClick(listener);
        }
        return dialog;
    }

    public void init(Context context) {
        // The empty drawable keeps the window frame from drawing, so only the layout's own
        // background shows.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        // This must run before setContentView, which is called on the next line.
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

        // The close image stays hidden until showCloseImage is called.
        closeImageView.setVisibility(View.GONE);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new NoticeDialog$2(this));

        closeImageView.setOnClickListener(new NoticeDialog$3(this));
    }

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

    public void setBottomActionClick(View.OnClickListener leftListener, View.OnClickListener rightListener) {
        bottomLeftView.setOnClickListener(leftListener);
        bottomRightView.setOnClickListener(rightListener);
    }

    public void setContent(String content, String alignment) {
        tvContentView.setText(content);

        // alignment must be non-null; any value other than these three keeps the layout's gravity.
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
     * Replaces the button text and click handler. In the listener, openMode "1" opens the url in
     * an outside viewer and any other value opens it in GmPageActivity.
     */
    public void setUrl(final Context context, final String url, final String openMode) {
        setAction("查看详情");

        setActionClick(new NoticeDialog$4(this, url, openMode, context));
    }

    /**
     * Swaps the single button for the two-button bar, which setAction(left, right) and
     * setBottomActionClick fill.
     */
    public void showBottomAction() {
        tvActionView.setVisibility(View.GONE);
        actionLayout.setVisibility(View.VISIBLE);
    }

    public void showCloseImage() {
        closeImageView.setVisibility(View.VISIBLE);
    }
}
