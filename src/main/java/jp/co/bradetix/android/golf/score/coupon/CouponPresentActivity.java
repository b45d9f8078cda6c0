/*
 * Shows the coupon present screen, with an image loaded over the network, a link button, a home
 * button and a header share button. Its four strings come from launch extras, or from saved state
 * when there are none, under the keys defined in CampaignActivity. They are saved again together
 * with the loaded bitmap. Sharing reuses CampaignSharing with the present image, and the home
 * button returns success and reopens the main tab screen on its first tab.
 */
package jp.co.bradetix.android.golf.score.coupon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.MainTabActivity;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

public class CouponPresentActivity extends BaseActivity implements OnClickListener {

	private String mCampaignUrl;
	private LinearLayout mDialogShare;

	private ImageView mImageView;
	private Bitmap mBitmap;
	private String mPushUrl;
	private String mPushText;
	private String mPresentImage;

	/**
	 * Back here just closes the screen and, unlike the campaign screen, does not roll anything
	 * back.
	 */
	private OnClickListener mOnBackClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}

	};

	private OnClickListener mOnShareClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Built on each tap, with mBitmap as it is at that moment.
			new CampaignSharing(CouponPresentActivity.this, mDialogShare, mBitmap, mPresentImage,
					mPushUrl, mPushText).show();
		}
	};

	private void initialViews() {

		mImageView = (ImageView) findViewById(R.id.present_image);
		// The image is hidden when there is no image or no network at creation time. Otherwise it
		// is loaded, shown and kept for sharing.
		if (mPresentImage == null || !Utilities.isNetworkAvailable(CouponPresentActivity.this)) {
			mImageView.setVisibility(View.GONE);
		} else {
			Glide.with(this).load(mPresentImage).asBitmap().into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
					mBitmap = bitmap;
					mImageView.setImageBitmap(bitmap);
				}
			});
		}
		initHeader(getResources().getString(R.string.coupon_present), true, true);
		((HeaderView) findViewById(R.id.header_view)).setLeftButtonOnClick(mOnBackClickListener);
		((HeaderView) findViewById(R.id.header_view)).setRightBackGround(R.drawable.scorcard_share);
		((HeaderView) findViewById(R.id.header_view)).setRightButtonOnClick(mOnShareClickListener);

		findViewById(R.id.present_link).setOnClickListener(this);
		findViewById(R.id.present_home).setOnClickListener(this);

		// Uses its own panel container id but the same title view id as the campaign layout.
		mDialogShare = (LinearLayout) findViewById(R.id.present_share_container);
		final TextView title = (TextView) mDialogShare.findViewById(R.id.diloag_confirm_title);
		title.setText(getString(R.string.dialog_coupon_present_share_screen_title));

	}

	/**
	 * Opens the campaign URL, if there is one.
	 */
	private void moveToLink() {
		if (mCampaignUrl == null)
			return;
		Utilities.openURL(CouponPresentActivity.this, mCampaignUrl);
	}

	/**
	 * RESULT_OK is set before finishing, so a caller that started this screen for a result
	 * receives success. The main tab screen then opens on tab 0, with the activities above it
	 * cleared.
	 */
	private void moveToHome() {
		setResult(RESULT_OK);
		final Intent intent = new Intent(this, MainTabActivity.class);
		intent.putExtra("EXTRAS_TAB_OPEN",
				0);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.present_home) {

			moveToHome();

		} else if (id == R.id.present_link) {

			moveToLink();

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_present);

		// Extras take precedence, and saved state is read only when the intent has no extras.
		final Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			this.mCampaignUrl = bundle.getString(CampaignActivity.CAMPAIGN_URL_EXTRA);
			// The image comes from PRESENT_IMAGE_EXTRA, not the campaign image key, while the link
			// uses the campaign URL key.
			this.mPresentImage = bundle.getString(CampaignActivity.PRESENT_IMAGE_EXTRA);
			this.mPushUrl = bundle.getString(CampaignActivity.PUSH_URL_EXTRA);
			this.mPushText = bundle.getString(CampaignActivity.PUSH_TEXT_EXTRA);

		} else if (savedInstanceState != null) {
			this.mCampaignUrl = savedInstanceState.getString(CampaignActivity.CAMPAIGN_URL_EXTRA);
			this.mPresentImage = savedInstanceState.getString(CampaignActivity.PRESENT_IMAGE_EXTRA);
			this.mPushUrl = savedInstanceState.getString(CampaignActivity.PUSH_URL_EXTRA);
			this.mPushText = savedInstanceState.getString(CampaignActivity.PUSH_TEXT_EXTRA);

		}

		initialViews();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// Workaround for bug 19917: put a dummy entry into the bundle before saving state
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");

		super.onSaveInstanceState(outState);

		outState.putString(CampaignActivity.CAMPAIGN_URL_EXTRA, mCampaignUrl);
		outState.putString(CampaignActivity.PRESENT_IMAGE_EXTRA, mPresentImage);
		outState.putString(CampaignActivity.PUSH_TEXT_EXTRA, mPushText);
		outState.putString(CampaignActivity.PUSH_URL_EXTRA, mPushUrl);
		// The loaded bitmap, which may be null, is stored as a parcelable next to the strings.
		outState.putParcelable("SHARE_BIMAP_EXTRA", mBitmap);

	}

	@Override
	public void onStart() {
		super.onStart();
		// The screen is logged as an analytics view on every start.
		Utilities.getInstance().trackView(getString(R.string.analytics_coupon_title));
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
