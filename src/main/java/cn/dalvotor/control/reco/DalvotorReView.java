/*
 * Builds the recommendation ad view: a full-size image with a rounded close button at the top end
 * and a checkbox bar at the bottom. The constructor sets the 2dp unit first and then builds the
 * children, so every padding, margin and radius comes out in that unit. Clicks on the image and
 * the close button are told apart by view id in onClick, and each posts its own task to the UI
 * thread. The static dontShowAgain flag is loaded from preferences when the bar is built, and
 * HideAdTask reads it later.
 */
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
	// Static, so it is shared by every instance and still readable after the view is removed from
	// the window.
	public static boolean dontShowAgain = false;
	// Set through setAdListener; ShowAdTask installs it after loading the image.
	AdListener adListener;

	// All eight entries of radii are read as x/y pairs for the four corners, so equal values give
	// evenly rounded corners.
	private GradientDrawable createRoundedBackground(float[] radii)
	{
		GradientDrawable background = new GradientDrawable();
		background.setCornerRadii(radii);
		background.setColor(Color.parseColor("#88ffffff"));
		return background;
	}

	public DalvotorReView(Activity activity)
	{
		super(activity);

		this.activity = activity;
		// Must be set before setupViews, because each child's padding, margin and corner radius is
		// a multiple of this value.
		smallPadding = UiUtil.dp2px(activity, 2.0f);

		setupViews();
	}

	int smallPadding;

	private void setupDontShowButton()
	{
		RelativeLayout bar = new RelativeLayout(activity);
		bar.setGravity(Gravity.CENTER);
		bar.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);

		// Overwrites the shared static flag each time a view is built, so the state read from
		// preferences wins over any earlier value.
		dontShowAgain = RecommendAdManager.readFlag(activity, "");

		RelativeLayout.LayoutParams checkboxParams = new RelativeLayout.LayoutParams(UiUtil.dp2px(activity, 24.0F), UiUtil.dp2px(activity, 24.0F));
		CheckBox checkbox = new CheckBox(activity);
		checkbox.setOnCheckedChangeListener(new DontShowCheckListener(DalvotorReView.this));

		// Id 3 is the anchor for the label's END_OF and ALIGN_BASELINE rules; onClick ignores it.
		checkbox.setId(3);

		bar.addView(checkbox, checkboxParams);
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The label sits after the checkbox and shares its baseline.
		labelParams.addRule(END_OF, 3);
		labelParams.addRule(ALIGN_BASELINE, 3);
		
		TextView label = new TextView(activity);
		label.setText("不再显示");
		label.setTextSize(17.0F);
		label.setTextColor(Color.BLUE);
		// Tapping the label is handed to a listener that also receives the checkbox.
		label.setOnClickListener(new DontShowClickListener(DalvotorReView.this, checkbox));

		bar.addView(label, labelParams);
		// The bar is 24dp tall, the same as the checkbox, and pinned to the bottom over the image.
		RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiUtil.dp2px(activity, 24.0F));
		barParams.addRule(ALIGN_PARENT_BOTTOM);
		barParams.addRule(CENTER_HORIZONTAL);

		addView(bar, barParams);
	}

	private void setupViews()
	{
		// Children added later draw above earlier ones, so the image goes first and the close
		// button and bar stay on top of it.
		setupImageView();
		setupCloseButton();
		setupDontShowButton();
	}

	private void setupCloseButton()
	{
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// With the 2dp unit the margins are 6dp right and 4dp top.
		closeParams.addRule(ALIGN_PARENT_END);
		closeParams.addRule(ALIGN_PARENT_TOP);

		closeParams.rightMargin = smallPadding * 3;
		closeParams.topMargin = smallPadding * 2;

		// With the 2dp unit the radius is 8dp on every corner.
		int radius = smallPadding * 4;
		float[] radii = { radius, radius, radius, radius, radius, radius, radius, radius };

		closeButton = new TextView(activity);
		// Id 2 is what onClick uses to recognise the close button.
		closeButton.setId(2);
		closeButton.setGravity(Gravity.CENTER);

		closeButton.setOnClickListener(this);
		
		closeButton.setPadding(smallPadding*3,smallPadding, smallPadding*3, smallPadding);
		GradientDrawable background = createRoundedBackground(radii);
		
		closeButton.setBackground(background);
		closeButton.setText("关闭");
		closeButton.setTextSize(20.0f);
		closeButton.setTextColor(Color.RED);
		
		addView(closeButton, closeParams);
	}

	private void setupImageView()
	{
		imageView = new ImageView(activity);
		// Id 1 routes image taps to ImageClickTask in onClick.
		imageView.setId(1);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		imageView.setOnClickListener(this);
		
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		addView(imageView, imageParams);
	}

	// Dispatches on the ids set in setupImageView and setupCloseButton; any other id does nothing.
	public void onClick(View view)
	{
		int id = view.getId();
		
		if (id == 1)
		{
			DalvotorLogger.debug("dalvotor_common", "点击了 图片");
			activity.runOnUiThread(new ImageClickTask(DalvotorReView.this));
		} 
		else if (id == 2)
		{
			DalvotorLogger.debug("dalvotor_common", "点击了 关闭");
			activity.runOnUiThread(new CloseClickTask(DalvotorReView.this));
		}
	}

	public void setAdListener(AdListener listener)
	{
		adListener = listener;
	}

	// Failures while creating the loader or starting the load are logged and leave the image
	// empty; the outcome is passed to an ImageLoadCallback for this view.
	public void setImage(String imageUrl)
	{
		ImageLoader loader = null;
		try
		{
			loader = ImageLoader.create(activity);
			loader.display(imageUrl, imageView, new ImageLoadCallback(DalvotorReView.this));
		}
		catch (Exception e)
		{
			DalvotorLogger.logException("dalvotor_common", e);
		}
	}
}
