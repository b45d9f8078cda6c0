/*
 * Shows the detail screen for one badge category, built from the badge values passed in the launch
 * intent. A loader runs handlerTaskInBackground, which fetches the badge detail list from the web
 * service and compares its last entry with the locally stored obtained record. It updates that
 * record and returns one of four result codes. onLoadFinished then either shows an error, or plays
 * the obtained badges one by one with a timed progress bar ending in a card flip, or shows the
 * current badge image at once, before filling a three-column grid. mBadgeDetailList,
 * mBadgeObtainedList and mIsGold are written by the background task and read only after the loader
 * finishes.
 */
package jp.co.bradetix.android.golf.score.activity.badge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;

import jp.co.fennevo.reserve.library.loader.BackgroundTask;
import jp.co.fennevo.reserve.library.loader.TaskLoader;
import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.MainTabActivity;
import jp.co.bradetix.android.golf.score.activity.badge.adapter.BadgeDetailAdapter;
import jp.co.bradetix.android.golf.score.activity.badge.custom.FlipAnimation;
import jp.co.bradetix.android.golf.score.activity.badge.custom.ProgressBarDrawable;
import jp.co.bradetix.android.golf.score.activity.badge.custom.WrappingGridLayoutManager;
import jp.co.bradetix.android.golf.score.activity.badge.dialog.BadgeDialog;
import jp.co.bradetix.android.golf.score.activity.badge.entity.BadgeDetail;
import jp.co.bradetix.android.golf.score.activity.badge.entity.BadgeObtained;
import jp.co.bradetix.android.golf.score.activity.badge.io.BadgeCommonHandler;
import jp.co.bradetix.android.golf.score.activity.badge.io.BadgeDetailHandler;
import jp.co.bradetix.android.golf.score.activity.badge.io.BadgeWebService;
import jp.co.bradetix.android.golf.score.activity.badge.util.BadgeUtils;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.GolfCourseSorted;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.Logger;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import account.SessionManager;
import jp.co.bradetix.android.golf.score.activity.loader.LoaderConstants;

public class BadgeDetailActivity extends BaseActivity implements View.OnClickListener,
        OnItemClickListener, LoaderManager.LoaderCallbacks<Integer>, BackgroundTask<Integer> {
	/**
	 * Intent extra keys that callers must set; a missing or zero type makes onCreate finish at
	 * once.
	 */
	public static final String BAGDE_TYPE_EXTRA = "BAGDE_TYPE_EXTRA";
	public static final String BAGDE_ID_EXTRA = "BAGDE_ID_EXTRA";
	public static final String BAGDE_REAL_EXTRA = "BAGDE_REAL_EXTRA";
	public static final String BAGDE_TARGET_EXTRA = "BAGDE_TARGET_EXTRA";
	public static final String BAGDE_IMAGE_EXTRA = "BAGDE_IMAGE_EXTRA";
	public static final String BAGDE_NAME_EXTRA = "BAGDE_NAME_EXTRA";
	public static final String BAGDE_ARRANGE_EXTRA = "BAGDE_ARRANGE_EXTRA";
	/**
	 * Result codes returned by handlerTaskInBackground and branched on in onLoadFinished.
	 */
	private static final int ERROR = 0;
	private static final int SUCCESS_NORMAL = 1;
	private static final int SUCCESS_NEW = 2;
	private static final int SUCCESS_GOLD = 3;
	/**
	 * Progress units added on each 10 ms timer tick; an 800 ms run gives about 80 ticks, so
	 * roughly 240 units.
	 */
	private static final int LOADING_SPEED = 3;
	private static final int LOADING_TIME = 500 + 300;
	private static final int NUMBER_COLUMNS = 3;
	private static final int ONE_HUNDRED = 100;
	private int mBadgeType;
	private int mBadgeReal;
	private int mBadgeTarget;
	private int mBadgeId;
	private String mBadgeName;
	private String mBadgeImage;
	private int mBadgeArrange;
	/**
	 * Progress accumulated during the current timer run; it is reset to 0 when each run starts and
	 * finishes.
	 */
	private int mTimeUp = 0;
	private ProgressBarDrawable mDrawable = new ProgressBarDrawable();
	private CountDownTimer mCountDownTimer;
	/**
	 * Full list from the server; it stays null when the task returns early, for example on an
	 * error or when mBadgeId is zero or less.
	 */
	private ArrayList<BadgeDetail> mBadgeDetailList;
	/**
	 * Badges played in sequence by showLoading; the last element becomes the back face of the
	 * final flip.
	 */
	private ArrayList<BadgeDetail> mBadgeObtainedList;
	/**
	 * Index of the next badge in mBadgeObtainedList to show.
	 */
	private int mCount = 0;
	/**
	 * Set in the background task when the image name contains "gold" and real equals target;
	 * setBadgeInfo reads it afterwards.
	 */
	private boolean mIsGold;
	private ProgressBar mPbLoading;
	private UltimateRecyclerView mUlRecycleView;
	private TextView mBadgeTopName;
	private TextView mTvBadgeName;
	private TextView mTvCurrentBadges;
	private TextView mTvStatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_badge_detail);
		// Extras are read only when present; otherwise every int stays 0, and the type check below
		// ends the activity.
		if (getIntent().getExtras() != null) {
			this.mBadgeId = getIntent().getExtras().getInt(BAGDE_ID_EXTRA);
			this.mBadgeType = getIntent().getExtras().getInt(BAGDE_TYPE_EXTRA);
			this.mBadgeReal = getIntent().getExtras().getInt(BAGDE_REAL_EXTRA);
			this.mBadgeTarget = getIntent().getExtras().getInt(
			        BAGDE_TARGET_EXTRA);
			this.mBadgeImage = getIntent().getStringExtra(BAGDE_IMAGE_EXTRA);
			this.mBadgeName = getIntent().getStringExtra(BAGDE_NAME_EXTRA);
			this.mBadgeArrange = getIntent().getExtras().getInt(
			        BAGDE_ARRANGE_EXTRA);
		}
		// Returning here skips view setup and the loader, so no field below is touched after
		// finish.
		if (mBadgeType == 0) {
			finish();
			return;
		}
		initHeaderView();
		initView();
		onGetData();
	}

	@Override
	public void onDestroy() {
		// Cancelling stops a pending onFinish from starting another step or animation on views
		// that are being destroyed.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Loads both faces and flips card_flip, reversing the flip when the front face is already
	 * hidden; when the flip ends, the progress bar shows how far real is toward target.
	 */
	private void doFlipAnimation(final int frontImgId, final int backImgId) {
		final View cardFlip = findViewById(R.id.card_flip);
		final View cardFront = findViewById(R.id.card_front);
		final View cardBack = findViewById(R.id.card_back);
		cardBack.setBackgroundResource(backImgId);

		cardFront.setBackgroundResource(frontImgId);
		final FlipAnimation flipAnimation = new FlipAnimation(cardFront,
		        cardBack);

		if (cardFront.getVisibility() == View.GONE) {
			flipAnimation.reverse();
		}
		cardFlip.startAnimation(flipAnimation);
		flipAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(final Animation animation) {
				findViewById(R.id.layout_progress).setVisibility(View.VISIBLE);
				mPbLoading.setVisibility(View.VISIBLE);
				int percent = 0;
				// Percent of target, in whole numbers. Real 0 with target -1 shows 0, and a target
				// of 0 counts as complete.
				if (mBadgeReal == 0 && mBadgeTarget == -1) {
					percent = 0;
				} else if (mBadgeTarget == 0) {
					percent = 100;
				} else {
					// Integer division truncates, e.g. real 7 and target 9 give 700 / 9 = 77.
					percent = (mBadgeReal * 100) / mBadgeTarget;
				}
				mPbLoading.setProgress(percent);
			}

			@Override
			public void onAnimationRepeat(final Animation animation) {

			}

			@Override
			public void onAnimationStart(final Animation animation) {

			}
		});
	}

	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.btn_input_score) {
			inputScore();
		}
	}

	@Override
	public Integer handlerTaskInBackground(final String s) {
		return null;
	}

	/**
	 * Task run by the TaskLoader built in onCreateLoader. When mBadgeId is zero or less it skips
	 * the fetch and returns SUCCESS_NORMAL, leaving both lists null.
	 */
	@Override
	public Integer handlerTaskInBackground() {
		if (mBadgeId <= 0) {
			return SUCCESS_NORMAL;
		}
		// The image name is needed later for the "gold" check, so a null name fails early along
		// with a missing user.
		if (SessionManager.getInstance(this).getUserInfo() == null
		        || mBadgeImage == null) {
			return ERROR;
		}
		final String userId = SessionManager.getInstance(this)
		        .getUserId();
		final HttpResponseEntity result = BadgeWebService.getInstance()
		        .getBadgeDetailResult(this, userId, mBadgeType);
		if (result == null) {
			return ERROR;
		}

		final BadgeDetailHandler badgeDetailHandler = BadgeCommonHandler
		        .getInstance().getBadgeDetailHandler(result, mBadgeType);
		// An invalid or expired token marks the session invalid before reporting the error.
		if (badgeDetailHandler.isInvalidOrExpiredToken()) {
			SessionManager.getInstance(this).setTokenValid(false);
			return ERROR;
		}
		// Status "115" counts as success with an empty grid; any status other than "1" is an
		// error.
		if ("115".equals(badgeDetailHandler.getStatusCode())) {
			mBadgeDetailList = new ArrayList<BadgeDetail>();
			return SUCCESS_NORMAL;
		}
		if (!"1".equals(badgeDetailHandler.getStatusCode())) {
			return ERROR;
		} else {
			mBadgeDetailList = badgeDetailHandler.getBadgesDetail();
			// An empty list returns before the obtained record is read or written.
			if (mBadgeDetailList.size() == 0) {
				return SUCCESS_NORMAL;
			}
		}

		// The locally stored record for this badge type, or null if none has been saved yet.
		final BadgeObtained obtained = BadgeUtils.getObtainedBadge(this,
		        mBadgeType);

		// The last server entry is taken as the newest badge; its id is compared with, and saved
		// into, the stored record.
		final BadgeDetail detail = mBadgeDetailList.get(mBadgeDetailList
		        .size() - 1);
		Logger.d("BadgeDetail", "detail mBadgeId ===" + detail.mBadgeId);
		// Gold path. If the gold flag is newly recorded, by insert or update, the whole list is
		// animated with SUCCESS_GOLD. If it was already set, only the newest badge is shown, with
		// SUCCESS_NEW.
		if (mBadgeImage.contains("gold") && mBadgeReal == mBadgeTarget) {
			mIsGold = true;
			if (obtained == null) {
				mBadgeObtainedList = mBadgeDetailList;
				final BadgeObtained entity = new BadgeObtained();
				entity.badge_id = detail.mBadgeId;
				entity.badge_type = mBadgeType;
				entity.badge_gold = 1;
				DatabaseManager.insert(this, entity);
				return SUCCESS_GOLD;
			} else {
				if (obtained.badge_gold == 0) {
					mBadgeObtainedList = mBadgeDetailList;
					obtained.badge_gold = 1;
					DatabaseManager.update(this, obtained);
					return SUCCESS_GOLD;
				} else {
					mBadgeObtainedList = new ArrayList<BadgeDetail>();
					mBadgeObtainedList.add(detail);
					return SUCCESS_NEW;
				}
			}

		}
		// Non-gold path: the sequence is every server entry, plus a built entry for the current
		// badge while the target is unmet, so the flip ends on it.
		mBadgeObtainedList = new ArrayList<BadgeDetail>();
		mBadgeObtainedList.addAll(badgeDetailHandler.getBadgesDetail());
		if (mBadgeReal != mBadgeTarget) {
			final BadgeDetail mDetail = new BadgeDetail();
			mDetail.mBadgeImage = mBadgeImage;
			mDetail.mBadgeName = mBadgeName;
			mDetail.setBadgeType(mBadgeType);
			mBadgeObtainedList.add(mDetail);
		}
		// With no stored record, a record holding the newest id is inserted and the full sequence
		// is played.
		if (obtained == null) {
			final BadgeObtained entity = new BadgeObtained();
			entity.badge_type = mBadgeType;
			entity.badge_id = detail.mBadgeId;
			DatabaseManager.insert(this, entity);
			return SUCCESS_NEW;
		} else {
			// The stored id is behind the newest, so the sequence is trimmed to entries from the
			// stored id on, e.g. stored 3 and ids 1 to 5 play 3, 4, 5 (plus the current badge),
			// then the newest id is saved.
			if (obtained.badge_id < detail.mBadgeId) {
				mBadgeObtainedList = new ArrayList<BadgeDetail>();
				for (final BadgeDetail mDetail : mBadgeDetailList) {
					if (mDetail.mBadgeId >= obtained.badge_id) {
						mBadgeObtainedList.add(mDetail);
					}
				}
				if (mBadgeReal != mBadgeTarget) {
					final BadgeDetail mDetail = new BadgeDetail();
					mDetail.mBadgeImage = mBadgeImage;
					mDetail.mBadgeName = mBadgeName;
					mDetail.setBadgeType(mBadgeType);
					mBadgeObtainedList.add(mDetail);
				}
				obtained.badge_id = detail.mBadgeId;
				DatabaseManager.update(this, obtained);
				return SUCCESS_NEW;
			} else if (obtained.badge_id > detail.mBadgeId) {
				obtained.badge_id = detail.mBadgeId;
				DatabaseManager.update(this, obtained);
				return SUCCESS_NORMAL;
			} else {
				return SUCCESS_NORMAL;
			}
		}
	}

	private String getbadgeTopName(final String badgeName) {
		return getString(R.string.badge_top_name_prefix) + badgeName
		        + getString(R.string.badge_top_name_middle) + getString(R.string.badge_top_name_suffix);
	}

	/**
	 * Markup is converted by Utilities.getTextHtml; the number sits in larger bold text between
	 * the small prefix and suffix strings.
	 */
	private String getRemainText(final int numberRemains) {
		return "<small>"
		        + getString(R.string.badge_remain_prefix)
		        + "</small> <big><bold>"
		        + numberRemains
		        + "</bold></big> <small>"
		        + getString(R.string.badge_remain_suffix)
		        + "</small>";
	}

	private void initHeaderView() {
		initHeader(getResources().getString(R.string.badge_detail_title), true, false);
		((HeaderView) findViewById(R.id.header_view))
		        .setLeftButtonOnClick(new View.OnClickListener() {

			        @Override
			        public void onClick(final View v) {
				        finish();
			        }
		        });
		((HeaderView) findViewById(R.id.header_view))
		        .setLeftBackGround(R.drawable.btn_back);
	}

	/**
	 * Only BADGE_DETAIL_LOADER is handled; its loader runs this activity's
	 * handlerTaskInBackground, and any other id gets null.
	 */
	@Override
	public Loader<Integer> onCreateLoader(final int id, final Bundle args) {
		switch (id) {
			case LoaderConstants.BADGE_DETAIL_LOADER:
				final TaskLoader<Integer> taskLoaderLoader = new TaskLoader<Integer>(
				        BadgeDetailActivity.this);
				taskLoaderLoader.setTask(BadgeDetailActivity.this);
				return taskLoaderLoader;
		}
		return null;
	}

	@Override
	public void onItemClick(final String courseid, final int position) {

	}

	@Override
	public void onLoaderReset(final Loader<Integer> arg0) {

	}

	private void initView() {
		mTvBadgeName = (TextView) findViewById(R.id.tv_badge_name);
		mTvCurrentBadges = (TextView) findViewById(R.id.tv_current_badges);
		mTvStatus = (TextView) findViewById(R.id.tv_status);
		mBadgeTopName = (TextView) findViewById(R.id.tv_badge_top_name);
		mUlRecycleView = (UltimateRecyclerView) findViewById(R.id.ul_recycle_view);
		mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);

		final WrappingGridLayoutManager layoutManager = new WrappingGridLayoutManager(
		        this, NUMBER_COLUMNS);
		mUlRecycleView.setLayoutManager(layoutManager);
		findViewById(R.id.btn_input_score).setOnClickListener(this);
		((ScrollView) findViewById(R.id.scroll_view)).smoothScrollTo(0, 0);
		// The colours depend on the arrange extra; the drawable is attached to the progress bar
		// later, in showLoading or onLoadFinished.
		mDrawable.setColors(BadgeUtils.getColor(mBadgeArrange));

	}

	/**
	 * Sets the header texts by state. An id of zero or less shows the initial text, and gold shows
	 * only the gold message. Otherwise the remaining count is target minus real, e.g. real 3 of
	 * target 10 shows 7 and "3/10".
	 */
	private void setBadgeInfo() {
		if (mBadgeId <= 0) {
			findViewById(R.id.tv_badge_initial).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_badge_initial)).setText(BadgeUtils
			        .getBadgeInititalText(this, mBadgeArrange));

		} else if (mIsGold) {
			findViewById(R.id.layout_badge_name).setVisibility(View.GONE);
			findViewById(R.id.layout_current_badges).setVisibility(View.GONE);
			mTvStatus.setVisibility(View.GONE);
			mBadgeTopName.setVisibility(View.VISIBLE);
			mBadgeTopName.setText(getString(R.string.badge_gold_message));
		} else {
			// With no progress yet, types 2, 4, 5 and 6 show only the top title; other types show
			// the full target as remaining and "0/target".
			if (mBadgeReal <= 0) {
				if (mBadgeType == 2 || mBadgeType == 4 || mBadgeType == 5
				        || mBadgeType == 6) {
					findViewById(R.id.layout_badge_name).setVisibility(View.GONE);
					findViewById(R.id.layout_current_badges).setVisibility(View.GONE);
					mTvStatus.setVisibility(View.GONE);
					mBadgeTopName.setVisibility(View.VISIBLE);
					mBadgeTopName.setText(getbadgeTopName(mBadgeName));
				} else {
					findViewById(R.id.layout_badge_name).setVisibility(View.VISIBLE);
					findViewById(R.id.layout_current_badges).setVisibility(View.VISIBLE);
					mTvStatus.setVisibility(View.VISIBLE);
					if (mBadgeType == 1) {
						findViewById(R.id.btn_input_score).setVisibility(View.VISIBLE);
					}
					mTvBadgeName.setText(mBadgeName);
					mTvCurrentBadges.setText(Utilities
					        .getTextHtml(getRemainText(mBadgeTarget)));
					mTvStatus.setText("0/" + mBadgeTarget);
				}
			} else {
				findViewById(R.id.layout_badge_name).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_current_badges).setVisibility(View.VISIBLE);
				mTvStatus.setVisibility(View.VISIBLE);
				mTvBadgeName.setText(mBadgeName);
				final int numberRemains = mBadgeTarget - mBadgeReal;
				mTvCurrentBadges.setText(Utilities
				        .getTextHtml(getRemainText(numberRemains)));
				mTvStatus.setText(mBadgeReal + "/" + mBadgeTarget);
			}
		}
		// Type 1 shows the input score button in every branch above.
		if (mBadgeType == 1) {
			findViewById(R.id.btn_input_score).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The first call shows item 0; each timer finish shows the next item and restarts, until
	 * mCount reaches size - 1, then flips from item mCount - 1 to the last one. With 3 items, 0
	 * and then 1 are shown, and the flip goes from 1 to 2. With one item, the flip goes from item
	 * 0 to item 0.
	 */
	private void showLoading(final int time) {
		if (mBadgeObtainedList == null) {
			return;
		}
		if (mCount == 0) {
			final int badgeImageId = mBadgeObtainedList.get(mCount)
			        .getBadgeImageId(this);
			findViewById(R.id.card_front).setBackgroundResource(badgeImageId);
			YoYo.with(Techniques.Landing).duration(400L)
			        .playOn(findViewById(R.id.card_front));
			mCount++;
		}
		mPbLoading.setVisibility(View.VISIBLE);
		mPbLoading.setProgressDrawable(mDrawable);
		mTimeUp = 0;
		// Cancelling the previous timer keeps a single chain of steps running.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
		mCountDownTimer = new CountDownTimer(time, 10) {
			@Override
			public void onTick(final long millisUntilFinished) {
				mTimeUp += LOADING_SPEED;
				mPbLoading.setProgress(mTimeUp);
			}

			@Override
			public void onFinish() {
				mPbLoading.setVisibility(View.INVISIBLE);
				mTimeUp = 0;
				mPbLoading.setProgress(mTimeUp);
				if (mCount < mBadgeObtainedList.size() - 1) {
					final int badgeImageId = mBadgeObtainedList.get(mCount)
					        .getBadgeImageId(BadgeDetailActivity.this);
					findViewById(R.id.card_front).setBackgroundResource(badgeImageId);
					YoYo.with(Techniques.Landing)
					        .duration(400L)
					        .playOn(findViewById(R.id.card_front));
					mCount++;
					showLoading(LOADING_TIME);
				} else {
					doFlipAnimation(mBadgeObtainedList.get(mCount - 1)
					        .getBadgeImageId(BadgeDetailActivity.this),
					        mBadgeObtainedList.get(mBadgeObtainedList.size() - 1)
					                .getBadgeImageId(BadgeDetailActivity.this));
				}
			}
		};
		mCountDownTimer.start();
	}

	/**
	 * The stored hole id defaults to -1 when absent; a negative value opens tab 1 of
	 * MainTabActivity in a fresh task, otherwise moveToInput3 is used.
	 */
	private void inputScore() {
		final SharedPreferences preferences = Constant
		        .getPrefs(BadgeDetailActivity.this);
		final int scoreBankHole = preferences.getInt(
		        "SCORE_BANK_HOLE_ID_NO_EXTRA", -1);
		if (scoreBankHole < 0) {
			final Intent intent = new Intent(this, MainTabActivity.class);
			intent.putExtra("EXTRAS_TAB_OPEN", 1);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		} else {
			CompeUtils.getInstance().moveToInput3(BadgeDetailActivity.this);
		}
	}

	private void onGetData() {
		showLoadingDialog();
		// initLoader reuses an existing loader with the same id, so destroying it first makes the
		// task run again.
		onCancelGetData();
		getSupportLoaderManager().initLoader(LoaderConstants.BADGE_DETAIL_LOADER,
		        null, BadgeDetailActivity.this);
	}

	private void onCancelGetData() {
		getSupportLoaderManager().destroyLoader(LoaderConstants.BADGE_DETAIL_LOADER);
	}

	private void showLoadingDialog() {
		ProgressDialogs.showProgress(this, R.string.loading);
	}

	private void onDismissProgress() {
		ProgressDialogs.dismissProgress(this);
	}

	/**
	 * setBadgeInfo runs before the result is checked, so the texts are filled even when an error
	 * dialog follows.
	 */
	@Override
	public void onLoadFinished(final Loader<Integer> loader,
	        final Integer result) {
		onDismissProgress();
		setBadgeInfo();
		if (result == ERROR) {
			DialogManager.showErrorDialog(this, getString(R.string.error_title),
			        getString(R.string.badge_detail_error), true);
			return;
		} else if (result == SUCCESS_GOLD) {
			// Gold hides the name, remaining and status rows that setBadgeInfo may have shown.
			findViewById(R.id.layout_badge_name).setVisibility(View.GONE);
			findViewById(R.id.layout_current_badges).setVisibility(View.GONE);
			mTvStatus.setVisibility(View.GONE);
			if (mBadgeDetailList == null) {
				DialogManager.showErrorDialog(this, getString(R.string.error_title),
				        getString(R.string.badge_detail_error), true);
				return;
			} else {
				showLoading(LOADING_TIME);
			}
		} else if (result == SUCCESS_NEW) {
			showLoading(LOADING_TIME);
		} else {
			// Normal result: the current image is shown without a sequence, and the progress is
			// set directly.
			final int badgeImageId = BadgeUtils.getBadgeImageId(this,
			        mBadgeType, mBadgeImage);
			findViewById(R.id.card_front).setBackgroundResource(badgeImageId);
			mPbLoading.setVisibility(View.VISIBLE);
			findViewById(R.id.layout_progress).setVisibility(View.VISIBLE);
			mPbLoading.setProgressDrawable(mDrawable);
			if (mBadgeId <= 0) {
				mPbLoading.setProgress(0);
				// When mBadgeId is zero or less, the initial layout is shown and the grid is never
				// filled, since mBadgeDetailList is null.
				findViewById(R.id.layout_badge_initial).setVisibility(View.VISIBLE);
				return;
			} else {
				int percent = 0;
				if (mBadgeReal == 0 && mBadgeTarget == -1) {
					percent = 0;
				} else if (mBadgeReal == 0 && mBadgeTarget == 0) {
					percent = 100;
				} else {
					percent = (mBadgeReal * 100) / mBadgeTarget;
				}
				mPbLoading.setProgress(percent);
				if (mBadgeDetailList == null) {
					DialogManager.showErrorDialog(this,
					        getString(R.string.error_title),
					        getString(R.string.badge_detail_error), true);
					return;
				}
			}
		}
		// Reached only by the gold, new and normal results whose list is present.
		setListAdapter();

	}

	private void setListAdapter() {
		final BadgeDetailAdapter adapter = new BadgeDetailAdapter(this,
		        mBadgeDetailList, this);
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.MATCH_PARENT, adapter.getHeightView());
		mUlRecycleView.setLayoutParams(params);
		mUlRecycleView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(final int position) {
		final FragmentTransaction ft = getSupportFragmentManager()
		        .beginTransaction();
		final Fragment prev = getSupportFragmentManager().findFragmentByTag(
		        "dialog");
		// Create and show the dialog.
		if (prev == null) {
			final BadgeDialog newFragment = BadgeDialog.newInstance(this,
			        mBadgeDetailList, position, 0);
			newFragment.show(ft, "dialog");
		}

	}

	@Override
	public void onItemClick(final GolfCourseSorted courseSorted,
	        final int position) {

	}
}
