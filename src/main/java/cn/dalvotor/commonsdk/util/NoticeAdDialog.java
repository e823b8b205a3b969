/*
 * Builds a dialog that shows an ad image from ad_pic, using a portrait or landscape layout chosen
 * by the current orientation. The close icon dismisses it. Tapping the image dismisses it and,
 * when ad_url is not empty, opens ad_url in an outside viewer if ad_type is "1". For any other
 * ad_type it passes ad_url as "gm_url" to GmPageActivity, provided the app declares that activity.
 * newNoticeAdDialog makes the dialog closable with Back but not by touching outside it.
 */
package cn.dalvotor.commonsdk.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.dalvotor.commonsdk.GmPageActivity;
import cn.dalvotor.control.reco.ImageLoader;

import java.util.List;

public class NoticeAdDialog extends Dialog {

	public NoticeAdDialog(final Context context, String ad_pic, final String ad_url, final String id, final String ad_type) {
		super(context);
		
		// Replaces the default dialog window background with an empty drawable, leaving the
		// inflated layout as the only visible frame.
		this.getWindow().setBackgroundDrawable(new BitmapDrawable());
		// Window features must be requested before content is set; setContentView runs at the end
		// of this constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view;
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			view = LayoutInflater.from(context).inflate(getResourceId(context, "layout", "dalvotor_commonsdk_notice_ad"), null);
		} else {
			view = LayoutInflater.from(context).inflate(getResourceId(context, "layout", "dalvotor_commonsdk_notice_ad_land"), null);
		}
		ImageView btnClose = (ImageView) view.findViewById(getResourceId(context, "id", "dalvotor_commonsdk_notice_ad_close"));
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isShowing()) {
					dismiss();
				}
			}
		});
		
		ImageView imgAd = (ImageView) view.findViewById(getResourceId(context, "id", "dalvotor_commonsdk_notice_ad_img"));
		imgAd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isShowing()) {
					dismiss();
				}
				if (!TextUtils.isEmpty(ad_url)) {
					// Only the exact string "1" opens the URL through ACTION_VIEW; any other value
					// goes to GmPageActivity.
					if (ad_type.equals("1")) {
						Uri uri = Uri.parse(ad_url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(intent);
					} else {
						Intent gmintent = new Intent();
						gmintent.setClass(context, GmPageActivity.class);
						// An explicit-class intent resolves to nothing when the manifest lacks the
						// activity, so that case shows a toast instead of letting startActivity
						// throw.
						List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(gmintent, 0);
						if (activities.size() == 0) {
							ToastUtil.toastInfo(context, "GmPageActivity未配置");
						} else {
							gmintent.putExtra("gm_url", ad_url);
							context.startActivity(gmintent);
						}
					}
				}
			}
		});
		
		// If the image fails to load, the error is printed and the dialog still opens without the
		// picture.
		try {
			ImageLoader.create(context).display(ad_pic, imgAd, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setContentView(view);
	}
	
	/**
	 * getIdentifier returns 0 when no resource has the given name and type.
	 */
	private int getResourceId(Context context, String defclass, String defname) {
		return context.getResources().getIdentifier(defname, defclass, context.getPackageName());
	}
	
	public static Dialog newNoticeAdDialog(Context context, String ad_pic, String ad_url, String id, String ad_type) {
		NoticeAdDialog dialog = new NoticeAdDialog(context, ad_pic, ad_url,id, ad_type); 
		dialog.setCancelable(true);
		// Touches outside the dialog are ignored; only Back, the close icon or the image dismiss
		// it.
		dialog.setCanceledOnTouchOutside(false);

	    return dialog;
	}
	
}
