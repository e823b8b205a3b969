package cn.dalvotor.control.reco;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalvotor.commonsdk.tools.DalvotorLogger;
import cn.dalvotor.commonsdk.tools.UiUtil;

@SuppressLint({  "InlinedApi" ,"NewApi"  })
public class DalvotorReView extends RelativeLayout implements View.OnClickListener
{
	private Activity activity;
	private ImageView imageView;
	private TextView closeButton;
	// Static so HideAdTask can still read the choice after this view is dropped.
	public static boolean dontShowAgain = false;
	AdListener adListener;

	// Expects eight radii, an x/y pair per corner. The fill is white at alpha 0x88.
	private GradientDrawable createRoundedBackground(float[] paramArrayOfFloat)
	{
		GradientDrawable localGradientDrawable = new GradientDrawable();
		localGradientDrawable.setCornerRadii(paramArrayOfFloat);
		localGradientDrawable.setColor(Color.parseColor("#88ffffff"));
		return localGradientDrawable;
	}

	public DalvotorReView(Activity activity)
	{
		super(activity);

		this.activity = activity;
		// Must be set before setupViews, which sizes every child from this 2dp unit.
		smallPadding = UiUtil.dp2px(activity, 2.0f);

		setupViews();
	}

	int smallPadding;

	private void setupDontShowButton()
	{
		RelativeLayout localRelativeLayout = new RelativeLayout(activity);
		localRelativeLayout.setGravity(Gravity.CENTER);
		localRelativeLayout.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);

		dontShowAgain = RecommendAdManager.readFlag(activity, "");

		RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(UiUtil.dp2px(activity, 24.0F), UiUtil.dp2px(activity, 24.0F));
		CheckBox checkbox = new CheckBox(activity);
		checkbox.setOnCheckedChangeListener(new DontShowCheckListener(DalvotorReView.this));

		checkbox.setId(3);

		localRelativeLayout.addView(checkbox, localLayoutParams1);
		RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
		// The label sits after the checkbox (END_OF) and shares its baseline.
		localLayoutParams2.addRule(17, 3);
		localLayoutParams2.addRule(4, 3);
		
		TextView localTextView = new TextView(activity);
		localTextView.setText("不再显示");
		localTextView.setTextSize(17.0F);
		localTextView.setTextColor(Color.BLUE);
		localTextView.setOnClickListener(new DontShowClickListener(DalvotorReView.this, checkbox));

		localRelativeLayout.addView(localTextView, localLayoutParams2);
		RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-1, UiUtil.dp2px(activity, 24.0F));
		// The bar is pinned to the parent bottom and centred horizontally.
		localLayoutParams3.addRule(12);
		localLayoutParams3.addRule(14);

		addView(localRelativeLayout, localLayoutParams3);
	}

	private void setupViews()
	{
		// Add order is draw order. The image goes first so the close button and bar stay on top of
		// it.
		setupImageView();
		setupCloseButton();
		setupDontShowButton();
	}

	private void setupCloseButton()
	{
		RelativeLayout.LayoutParams localObject = new RelativeLayout.LayoutParams(-2, -2);
		// ALIGN_PARENT_END and ALIGN_PARENT_TOP. With the 2dp unit the margins are 6dp right and
		// 4dp top.
		localObject.addRule(21);
		localObject.addRule(10);

		localObject.rightMargin = smallPadding * 3;
		localObject.topMargin = smallPadding * 2;

		// The corner radius is 4 units, so 8dp on every corner.
		int k = smallPadding * 4;
		float[] f1 = { k, k, k, k, k, k, k, k };

		closeButton = new TextView(activity);
		closeButton.setId(2);
		closeButton.setGravity(Gravity.CENTER);

		closeButton.setOnClickListener(this);
		
		closeButton.setPadding(smallPadding*3,smallPadding, smallPadding*3, smallPadding);
		GradientDrawable localGradientDrawable2 = createRoundedBackground(f1);
		
		closeButton.setBackground(localGradientDrawable2);
		closeButton.setText("关闭");
		closeButton.setTextSize(20.0f);
		closeButton.setTextColor(Color.RED);
		
		addView(closeButton, localObject);
	}

	private void setupImageView()
	{
		imageView = new ImageView(activity);
		imageView.setId(1);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		imageView.setOnClickListener(this);
		
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
		
		addView(imageView, localLayoutParams);
	}

	public void onClick(View paramView)
	{
		// Only ids 1 and 2 react, and any other id is ignored.
		int i = paramView.getId();
		
		if (i == 1)
		{
			DalvotorLogger.debug("dalvotor_common", "点击了 图片");
			activity.runOnUiThread(new ImageClickTask(DalvotorReView.this));
		} 
		else if (i == 2)
		{
			DalvotorLogger.debug("dalvotor_common", "点击了 关闭");
			activity.runOnUiThread(new CloseClickTask(DalvotorReView.this));
		}
	}

	public void setAdListener(AdListener listener)
	{
		adListener = listener;
	}

	public void setImage(String imgurl)
	{
		ImageLoader create = null;
		try
		{
			// Load failures are only logged. The image then stays blank while the ad still shows.
			create = ImageLoader.create(activity);
			create.display(imgurl, imageView, new ImageLoadCallback(DalvotorReView.this));
		}
		catch (Exception e)
		{
			DalvotorLogger.logException("dalvotor_common", e);
		}
	}
}
