/*
 * Shows a campaign screen with an optional image loaded over the network, a link, a share panel
 * and a confirm button that continues score input. Round and player context arrives as launch
 * extras, or from saved state when there are none. It is kept in fields, written back on save, and
 * passed unchanged to the next input screen. Sharing goes through CampaignSharing, built from the
 * panel view, the loaded bitmap and the push text and URL. Back either starts a score rollback or
 * asks the summary screen to roll back, depending on the rollback flag and the summary's edit
 * state.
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
import jp.co.bradetix.android.golf.score.activity.input.Input2Select1stPlayerActivity;
import jp.co.bradetix.android.golf.score.activity.input.Input3Activity;
import jp.co.bradetix.android.golf.score.activity.input.Input4SummaryActivity;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.utils.ValidationUtils;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.R;

public class CampaignActivity extends BaseActivity implements OnClickListener {

	/**
	 * These are intent and saved-state keys, and CouponPresentActivity reads the same keys, so
	 * renaming one changes both screens.
	 */
	public static final String CAMPAIGN_URL_EXTRA = "CAMPAIGN_URL_EXTRA";
	public static final String CAMPAIGN_IMAGE_EXTRA = "CAMPAIGN_IMAGE_EXTRA";
	public static final String PRESENT_IMAGE_EXTRA = "PRESENT_IMAGE_EXTRA";
	public static final String PUSH_URL_EXTRA = "PUSH_URL_EXTRA";
	public static final String PUSH_TEXT_EXTRA = "PUSH_TEXT_EXTRA";

	private String mGdoUserId;
	private String mEventId;
	private String mCompeCode;
	private int mGcId;
	private int mIdx;
	private int mInputMode;
	private long mRoundDate;
	private long mRoundDateMaster;
	private String mMember1 = null;
	private String mMember2 = null;
	private String mMember3 = null;
	private String mUserName;
	private boolean mIsHistory = false;
	private boolean mIsRollBack = true;

	private int mDbType = 0;
	private int mTeeNo = 0;

	private String mCampaignUrl;
	private LinearLayout mDialogShare;

	private ImageView mImageView;
	/**
	 * Set only when the image load finishes, so it stays null while the image is loading or when
	 * it is hidden, and sharing then shows an error dialog.
	 */
	private Bitmap mBitmap;
	private String mPushUrl;
	private String mPushText;
	private String mCampaignImage;

	/**
	 * Created on the first tap of the in-page share button and reused after that, so it keeps the
	 * bitmap as it was at that first tap.
	 */
	private CampaignSharing mCampaignSharing;

	private OnClickListener mOnBackClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			onBackPressed();
		}

	};

	private OnClickListener mOnShareClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// A new sharing object is built on each tap and captures mBitmap as it is now, so a
			// tap before the image has loaded shares with a null bitmap.
			new CampaignSharing(CampaignActivity.this, mDialogShare, mBitmap, mCampaignImage,
					mPushUrl, mPushText).show();
		}
	};

	/**
	 * Reads every field from either the launch extras or saved state, using the same keys that
	 * onSaveInstanceState and putExtraIntent write. Missing values fall back to the defaults given
	 * here, for example -1 for the round date and true for rollback; input mode has no explicit
	 * default and becomes 0.
	 */
	private void getInfo(Bundle bundle) {
		mCompeCode = bundle.getString("SCORE_BANK_COMPE_CODE");
		mGcId = bundle.getInt("SCORE_BANK_GC_ID_EXTRA", 0);
		mIdx = bundle.getInt("SCORE_BANK_GC_IDX_EXTRA", 0);
		mInputMode = bundle.getInt("SCORE_BANK_INPUT_MODE_EXTRA");
		mRoundDate = bundle
				.getLong("SCORE_BANK_ROUND_DATE_EXTRA", -1);
		mRoundDateMaster = bundle.getLong("SCORE_BANK_ROUND_DATE_MASTER_EXTRA", 0);
		mEventId = bundle.getString("ROUND_PLUS_EVENT_ID");
		mGdoUserId = bundle.getString("ROUND_PLUS_GDO_USER_ID");
		mIsHistory = bundle.getBoolean("SCORE_BANK_HISTORY", false);
		mIsRollBack = bundle.getBoolean("EXTRAS_ROLLBACK", true);

		this.mUserName = bundle.getString("SCORE_BANK_USER_NAME_EXTRA");
		this.mMember1 = bundle.getString("EXTRAS_MEMBER1");
		this.mMember2 = bundle.getString("EXTRAS_MEMBER2");
		this.mMember3 = bundle.getString("EXTRAS_MEMBER3");

		this.mDbType = bundle.getInt("DB_TYPE", 0);
		this.mTeeNo = bundle.getInt("TEE_NO", 0);
		this.mCampaignUrl = bundle.getString(CAMPAIGN_URL_EXTRA);
		this.mCampaignImage = bundle.getString(CAMPAIGN_IMAGE_EXTRA);
		this.mPushUrl = bundle.getString(PUSH_URL_EXTRA);
		this.mPushText = bundle.getString(PUSH_TEXT_EXTRA);
	}

	private void initialViews() {
		
		mImageView = (ImageView) findViewById(R.id.campaign_image);
		// The image is hidden when there is no image or no network at creation time. Nothing here
		// shows it again later. Otherwise it is loaded, shown and kept for sharing.
		if (mCampaignImage == null || !Utilities.isNetworkAvailable(CampaignActivity.this)) {
			mImageView.setVisibility(View.GONE);
		} else {
			Glide.with(this).load(mCampaignImage).asBitmap().into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
					mBitmap = bitmap;
					mImageView.setImageBitmap(bitmap);
				}
			});
		}
		// The header's left button runs the same back logic as the system back key, and the right
		// button opens the share panel.
		initHeader(getResources().getString(R.string.campaign_title), true, true);
		((HeaderView) findViewById(R.id.header_view)).setLeftButtonOnClick(mOnBackClickListener);
		((HeaderView) findViewById(R.id.header_view)).setRightBackGround(R.drawable.scorcard_share);
		((HeaderView) findViewById(R.id.header_view)).setRightButtonOnClick(mOnShareClickListener);
		
		findViewById(R.id.campaign_confirm).setOnClickListener(this);
		findViewById(R.id.campaign_link).setOnClickListener(this);
		findViewById(R.id.campaign_share).setOnClickListener(this);

		// The share panel is a view in this layout that CampaignSharing shows and hides, and its
		// title is set once here.
		mDialogShare = (LinearLayout) findViewById(R.id.diloag_share_container);
		final TextView title = (TextView) mDialogShare.findViewById(R.id.diloag_confirm_title);
		title.setText(getString(R.string.dialog_coupon_share_screen_title));

	}

	/**
	 * Opens the campaign URL, if there is one.
	 */
	private void moveToLink() {
		if (mCampaignUrl == null)
			return;
		Utilities.openURL(CampaignActivity.this, mCampaignUrl);
	}

	/**
	 * Chooses the next input screen. If all three member names standardize to null, scoring goes
	 * straight to Input3Activity. Otherwise the player-order screen also gets the user name, the
	 * three members and the rollback flag.
	 */
	private void moveToNextActivity() {
		Intent intent = null;
		if (ValidationUtils.standardizedMemberName(mMember1) == null
				&& ValidationUtils.standardizedMemberName(mMember2) == null
				&& ValidationUtils.standardizedMemberName(mMember3) == null) {

			intent = new Intent(CampaignActivity.this, Input3Activity.class);

		} else {
			intent = new Intent(CampaignActivity.this, Input2Select1stPlayerActivity.class);

			intent.putExtra("SCORE_BANK_USER_NAME_EXTRA", mUserName);
			intent.putExtra("EXTRAS_MEMBER1", this.mMember1);
			intent.putExtra("EXTRAS_MEMBER2", this.mMember2);
			intent.putExtra("EXTRAS_MEMBER3", this.mMember3);
			intent.putExtra("EXTRAS_ROLLBACK", mIsRollBack);
		}

		// The shared round context is added and the next screen started before this one finishes.
		putExtraIntent(intent);
		finish();
	}

	/**
	 * Adds the round context common to both next screens, with score bank type fixed at 1 and hole
	 * number 0. It then clears the activities above the target and starts it with request code
	 * 100, the code that onActivityResult checks.
	 */
	private void putExtraIntent(Intent intent) {
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		intent.putExtra("DB_TYPE", mDbType);
		intent.putExtra("TEE_NO", mTeeNo);
		intent.putExtra("SCORE_BANK_INPUT_MODE_EXTRA", mInputMode);
		intent.putExtra("SCORE_BANK_TYPE", 1);

		intent.putExtra("SCORE_BANK_COMPE_CODE", mCompeCode);
		intent.putExtra("SCORE_BANK_GC_ID_EXTRA", mGcId);
		intent.putExtra("SCORE_BANK_GC_IDX_EXTRA", mIdx);
		intent.putExtra("SCORE_BANK_HOLE_ID_NO_EXTRA", 0);

		intent.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", mRoundDate);
		intent.putExtra("SCORE_BANK_ROUND_DATE_MASTER_EXTRA", mRoundDateMaster);
		intent.putExtra("SCORE_BANK_HISTORY", mIsHistory);

		intent.putExtra("ROUND_PLUS_EVENT_ID", mEventId);
		intent.putExtra("ROUND_PLUS_GDO_USER_ID", mGdoUserId);

		startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request 100 is passed up; any other result leaves this
		// screen open.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			setResult(resultCode);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		/** roll back process* */
		if (mIsRollBack && !Input4SummaryActivity.getIsEdit()) {
			final OnRollBackScore onRollBackScore = new OnRollBackScore(this, mGcId, mRoundDate);
			onRollBackScore.execute();
		} else {

			// Otherwise a history round asks the live summary screen, if there is one, to roll
			// back before this screen closes.
			if (mIsHistory && Input4SummaryActivity.getInput4SummaryActivity() != null) {
				Input4SummaryActivity.getInput4SummaryActivity().onRollBackScore();
			}
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.campaign_confirm) {

			moveToNextActivity();

		} else if (id == R.id.campaign_share) {

			// Created lazily and then reused. Kind 2 is one that CampaignSharing sends through the
			// system chooser.
			if(mCampaignSharing == null){
				mCampaignSharing = new CampaignSharing(this, mDialogShare, mBitmap, mCampaignImage,
						mPushUrl, mPushText);
			}
			mCampaignSharing.onShareOptionClick(2);

		} else if (id == R.id.campaign_link) {

			moveToLink();
			
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.campaign);

		// Launch extras take precedence over saved state, so a restored instance whose intent
		// still carries extras reads the intent again.
		if (getIntent().getExtras() != null) {
			getInfo(getIntent().getExtras());
		} else if (savedInstanceState != null) {
			getInfo(savedInstanceState);
		}

		initialViews();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		// Workaround for bug 19917: put a dummy entry into the bundle before saving state
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");

		// Fields are added after the super call, under the same keys getInfo reads, so a restore
		// without extras can rebuild this screen.
		super.onSaveInstanceState(outState);

		outState.putString("SCORE_BANK_COMPE_CODE", mCompeCode);
		outState.putInt("SCORE_BANK_GC_ID_EXTRA", mGcId);
		outState.putInt("SCORE_BANK_GC_IDX_EXTRA", mIdx);
		outState.putInt("SCORE_BANK_INPUT_MODE_EXTRA", mInputMode);
		outState.putLong("SCORE_BANK_ROUND_DATE_EXTRA", mRoundDate);

		outState.putString("ROUND_PLUS_EVENT_ID", mEventId);
		outState.putString("ROUND_PLUS_GDO_USER_ID", mGdoUserId);
		outState.putLong("SCORE_BANK_ROUND_DATE_MASTER_EXTRA",
				mRoundDateMaster);

		outState.putBoolean("SCORE_BANK_HISTORY", mIsHistory);
		outState.putBoolean("EXTRAS_ROLLBACK", mIsRollBack);

		outState.putString("SCORE_BANK_USER_NAME_EXTRA", mUserName);
		outState.putString("EXTRAS_MEMBER1", mMember1);
		outState.putString("EXTRAS_MEMBER2", mMember2);
		outState.putString("EXTRAS_MEMBER3", mMember3);

		outState.putInt("DB_TYPE", mDbType);
		outState.putInt("TEE_NO", mTeeNo);
		outState.putString(CAMPAIGN_URL_EXTRA, mCampaignUrl);
		outState.putString(CAMPAIGN_IMAGE_EXTRA, mCampaignImage);
		outState.putString(PUSH_URL_EXTRA, mPushUrl);
		outState.putString(PUSH_TEXT_EXTRA, mPushText);

	}

	@Override
	public void onStart() {
		super.onStart();
		// The screen is logged as an analytics view each time it starts.
		Utilities.getInstance().trackView(getString(R.string.analytics_campaign_title));
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
