/*
 * Shows golf score analysis as a looping pager of score, putt, fairway, par-on and HDCP pages,
 * computed over a chosen number of rounds and golf course or over one round. onCreate takes the
 * last round count and course id from the application object, lets intent extras override them,
 * builds the views and then starts loading from setValueInitial. Loading has two stages: with a
 * network, a loader fetches the user's HDCP from the server and stores it in the database, and its
 * finish handler then runs the LoadAnalysis task, which builds the pager adapter; offline, the
 * analysis task runs directly. Selector activities send a new period or course back through
 * onActivityResult, which reloads, while onPause cancels an in-progress load and onResume restarts
 * it.
 */
package jp.co.bradetix.android.golf.score.activity.analysis;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import account.SessionManager;
import jp.co.fennevo.reserve.library.loader.BackgroundTask;
import jp.co.fennevo.reserve.library.loader.TaskLoader;
import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.analysis.fragment.FairwayFragment;
import jp.co.bradetix.android.golf.score.activity.analysis.fragment.HdcpFragment;
import jp.co.bradetix.android.golf.score.activity.analysis.fragment.ParFragment;
import jp.co.bradetix.android.golf.score.activity.analysis.fragment.PutFragment;
import jp.co.bradetix.android.golf.score.activity.analysis.fragment.ScoreFragment;
import jp.co.bradetix.android.golf.score.activity.notification.NotificationUtil;
import jp.co.bradetix.android.golf.score.activity.scoreup.libs.LoopViewPager;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.Hdcp;
import jp.co.bradetix.android.golf.score.entity.ScoreBank;
import jp.co.bradetix.android.golf.score.entity.ScoreBankAnalysis;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;
import jp.co.bradetix.android.golf.score.sync.handler.GetHdcpHandler;
import jp.co.bradetix.android.golf.score.sync.io.SyncWebService;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.SceneAnimation;
import jp.co.bradetix.android.golf.score.utils.ScoreAnalysisUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.score.activity.loader.LoaderConstants;

/**
 * スコア分析画面
 */
public class NewAnalysisActivity extends BaseActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks<Boolean>, BackgroundTask<Boolean> {
	/**
	 * Intent extra keys read by getBundle; when extras exist but ANALYSIS_ROUND_NUM is absent, the
	 * round number becomes -2.
	 */
	public static final String ANALYSIS_ONE_ROUND = "ANALYSIS_ONE_ROUND";
	public static final String ANALYSIS_GC_ID = "ANALYSIS_GC_ID";
	public static final String ANALYSIS_GC_NAME = "ANALYSIS_GC_NAME";
	public static final String ANALYSIS_ROUND_DATE = "ANALYSIS_ROUND_DATE";
	public static final String ANALYSIS_ROUND_NUM = "ANALYSIS_ROUND_NUM";
	public static final String TAB_SELECTED = "TAB_SELECTED";

	public static final int TEN_ROUND_DURATION = 10;
	public static final int FIVE_ROUND_DURATION = 5;
	/**
	 * Index into mArrListValues whose entry is used as the round count whenever setValueInitial
	 * has no usable round number.
	 */
	public static final int DEFAULT_COMPUTE = 4;
	public static final String FROM_ANALYSIS = "FROM_ANALYSIS";

	/**
	 * Request codes for startActivityForResult; REQUEST_FOR_SYNC_CHANGE matches no branch of
	 * onActivityResult, so it falls into the branch that reloads both HDCP and analysis.
	 */
	public static final int REQUEST_FOR_TIME_CHANGE = 1;
	public static final int REQUEST_FOR_GOLFCOURSE_CHANGE = 2;
	public static final int REQUEST_FOR_SYNC_CHANGE = 3;
	private static final int PAGE_1_SCORE = 0;

	/** tab to select: score */
	private static final int TAB_SCORE = 0;
	/** タブ分析のパットタブ */
	private static final int TAB_PUT = 1;
	/** タブ分析のフェアウェイタブ */
	private static final int TAB_FAIRWAY = 2;
	/** タブ分析のパーオンタブ */
	private static final int TAB_PAR_ON = 3;
	/** タブ分析のHDCP */
	public static final int TAB_HDCP = 4;

	/** ピエチャートクリックフラグ */
	public static boolean mScorePie = true;
	/**
	 * Static, so they are shared by every instance of this screen; onCreate resets all three to
	 * true.
	 */
	public static boolean mPutPie = true;
	public static boolean mFairwayPie = true;

	/** 画面位置を保持するため */
	public static int mCurrentPage = 0;

	/** the number of result values from the analysis query */
	private static final int ANALYSIS_VALUE_NUMBER = 13;

	/**
	 * Both are replaced on each finished analysis load, because setPageAdapter creates a new
	 * adapter every time.
	 */
	private LoopViewPager mViewPager;
	private AnalysisAdapter mAnalysisAdapter;

	private String mTimeChange;

	private TextView mTextAnalysisTimeChange;
	private TextView mTextAnalysisGolfCourse;

	private ImageView mImageViewNextTime;
	private ImageView mImageViewNextGolfCourse;

	private LinearLayout mButtonAnalysisTimeChange;
	private LinearLayout mButtonAnalysisGolfCourse;

	/**
	 * Period code strings; an entry at a given index is parsed to give the round count, e.g. index
	 * DEFAULT_COMPUTE in setValueInitial.
	 */
	private ArrayList<String> mArrListValues;
	private int mGcID;
	private String mGcName;
	/**
	 * True when the screen analyses one round, identified by mGcID and mRoundDate, instead of a
	 * span of rounds.
	 */
	private boolean mIsOneRound;

	private LoadAnalysis mLoadAnalysis;

	/**
	 * Set in onLoadHdcp and read by both the HDCP request and the analysis queries, so it must be
	 * set before either runs.
	 */
	private String mUserId;
	private long mRoundDate;
	private RelativeLayout mLoading;
	private TextView mLoadingMessage;
	private SceneAnimation mSceneAnimation;
	/**
	 * -1 means no value came from the application or the intent; -2 means the intent carried no
	 * round number; otherwise it is a round count from mArrListValues.
	 */
	private int mRoundNum = -1;
	/**
	 * Keeps the intent's one-round flag so it can be restored after the user switches from all
	 * courses back to a specific course.
	 */
	private boolean mOneRoundTemp;

	private String mErrorText = "";
	/**
	 * Decides whether the HDCP finish handler goes on to the analysis load or only hides the
	 * loading overlay.
	 */
	private boolean mVisibleProcess = false;
	/** true when a load was cancelled by onPause and has to be started again in onResume */
	private boolean mLoadPending = false;

	/**
	 * Display HDCP from the last successful server response; stays 0 if none was received, and is
	 * posted as-is in handlerGetHdcpTaskFinish.
	 */
	private int mShowHdcp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutIds.activity_new_analysis);
		// Each new screen opens on the first page with all pie flags set, whatever an earlier
		// instance left in these statics.
		mCurrentPage = PAGE_1_SCORE;
		mScorePie = true;
		mPutPie = true;
		mFairwayPie = true;
		mVisibleProcess = true;
		mLoading = (RelativeLayout) findViewById(AppResources.ViewIds.loading_layout);
		mLoading.setBackgroundResource(AppResources.DrawableIds.loading_background);
		mArrListValues = ScoreAnalysisUtils.getDurationTimeCodeList(this);
		mLoadingMessage = (TextView) findViewById(AppResources.ViewIds.loading_message);
		// Read before getBundle so that intent extras, when present, override the values stored in
		// the application.
		if (MyApplication.getInstance() != null) {
			mRoundNum = MyApplication.getInstance().getAnalysisRoundNum();
			mGcID = MyApplication.getInstance().getAnalysisGcId();
		}

		// getBundle must run before initialViews, since initViewForOneRound and setValueInitial
		// read mIsOneRound, mRoundNum, mGcID and mRoundDate.
		getBundle();
		initialViews();
	}

	/**
	 * Request HDCP from the server when the network is available, otherwise load the analysis directly
	 */
	public void onLoadHdcp() {
		mUserId = SessionManager.getInstance(this).getUserId();

		if (Utilities.isNetworkAvailable(this)) {
			// Destroy Loader Id
			getSupportLoaderManager().destroyLoader(LoaderConstants.ANALYSIS_FRAGMENT_GET_HDCP_TASK);
			getSupportLoaderManager().initLoader(LoaderConstants.ANALYSIS_FRAGMENT_GET_HDCP_TASK, null, this);
		} else {
			onLoadAnalysis();
		}
	}

	/**
	 * Destroy Loader
	 */
	private void onCancelLoadHdcp() {
		// Cancels both stages, so neither the HDCP result nor the analysis result reaches a paused
		// screen.
		getSupportLoaderManager().destroyLoader(LoaderConstants.ANALYSIS_FRAGMENT_GET_HDCP_TASK);
		onCancelLoadAnalysis();
	}

	private void onLoadAnalysis() {
		// Starts a new task only when none exists or the previous one has finished; a call made
		// while one is running is ignored.
		if (mLoadAnalysis == null || mLoadAnalysis.getStatus() == AsyncTask.Status.FINISHED) {
			mLoadAnalysis = (LoadAnalysis) new LoadAnalysis().execute();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		mVisibleProcess = false;
		// A visible overlay means a load was under way; it is about to be cancelled, so onResume
		// must start it again.
		mLoadPending = mLoading != null && mLoading.getVisibility() == View.VISIBLE;
		stopAnimationLoading();
		onCancelLoadHdcp();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mLoadPending) {
			mLoadPending = false;
			// onPause cleared mVisibleProcess, so this normally passes and restarts from the HDCP
			// stage.
			if (!mVisibleProcess) {
				mVisibleProcess = true;
				onLoadHdcp();
			}
		}
	}

	private void onCancelLoadAnalysis() {
		// Only a running task is cancelled; a cancelled AsyncTask does not run onPostExecute, so
		// the overlay is hidden by onPause's stopAnimationLoading instead.
		if (mLoadAnalysis != null && mLoadAnalysis.getStatus() == AsyncTask.Status.RUNNING) {
			mLoadAnalysis.cancel(true);
			mLoadAnalysis = null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Initial Views
	 */
	private void initialViews() {
		initHeader(getResources().getString(AppResources.StringIds.analysis_title), true, false);
		mButtonAnalysisTimeChange = (LinearLayout) findViewById(AppResources.ViewIds.button_analysis_time_change);
		mTextAnalysisTimeChange = (TextView) findViewById(AppResources.ViewIds.text_analysis_time_change);
		mButtonAnalysisGolfCourse = (LinearLayout) findViewById(AppResources.ViewIds.button_analysis_golf_course);
		mTextAnalysisGolfCourse = (TextView) findViewById(AppResources.ViewIds.text_analysis_golf_course);
		mImageViewNextTime = (ImageView) findViewById(AppResources.ViewIds.image_next_time);
		mImageViewNextGolfCourse = (ImageView) findViewById(AppResources.ViewIds.image_next_golf_course);
		initViewForOneRound();
		mViewPager = (LoopViewPager) findViewById(AppResources.ViewIds.analysis_view_pager);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Positions above 5 are boundary pages of the looping pager and change nothing.
				if (position > 5) {
					return;
				}
				// positions are offset by one because of the looping boundary page
				if (position == 5) {
					// On position 5, the HDCP page, the period and course selectors become
					// unclickable and show "--"; every other page restores them from mTimeChange
					// and mGcName.
					setSettingSelect(false);
					mImageViewNextTime.setImageResource(AppResources.DrawableIds.icon_next_disabled);
					mImageViewNextGolfCourse.setImageResource(AppResources.DrawableIds.icon_next_disabled);
				} else {
					setSettingSelect(true);
					mImageViewNextTime.setImageResource(AppResources.DrawableIds.icon_next);
					mImageViewNextGolfCourse.setImageResource(AppResources.DrawableIds.icon_next);
				}
				// The newly selected page's fragment is re-initialised by casting the adapter's
				// registered fragment to its page type; position 0 is not handled here.
				if (position == 1) {
					((ScoreFragment) mAnalysisAdapter.getRegisteredFragment(position)).initScoreScreen();
				} else if (position == 2) {
					((PutFragment) mAnalysisAdapter.getRegisteredFragment(position)).initPuttScreen();
				} else if (position == 3) {
					((FairwayFragment) mAnalysisAdapter.getRegisteredFragment(position)).initFairwayScreen();
				} else if (position == 4) {
					((ParFragment) mAnalysisAdapter.getRegisteredFragment(position)).initParScreen();
				} else if (position == 5) {
					((HdcpFragment) mAnalysisAdapter.getRegisteredFragment(position)).initHdcpScreen();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Runs after the views are bound because it writes their texts, and it starts the first
		// load.
		setValueInitial();
		mTextAnalysisTimeChange.setTextColor(getResources().getColor(AppResources.Color2.text_enabled));
		mTextAnalysisGolfCourse.setTextColor(getResources().getColor(AppResources.Color2.text_enabled));
		mButtonAnalysisTimeChange.setOnClickListener(this);
		mButtonAnalysisGolfCourse.setOnClickListener(this);
	}

	private void initViewForOneRound() {
		// Both branches make the header's left button finish the screen; one-round mode also shows
		// the round date and course name in the selector texts.
		if (mIsOneRound) {
			HeaderView headerView = (HeaderView) findViewById(AppResources.ViewIds.header_view);
			headerView.setLeftButtonOnClick(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			final TextView textViewTimeAnalysis = (TextView) findViewById(AppResources.ViewIds.text_analysis_time_change);
			textViewTimeAnalysis.setVisibility(View.VISIBLE);
			textViewTimeAnalysis.setText(DateTimeUtils.getdateFormatyyyyMMdd(mRoundDate));

			final TextView textViewGolfCourseAnalysis = (TextView) findViewById(AppResources.ViewIds.text_analysis_golf_course);
			textViewGolfCourseAnalysis.setVisibility(View.VISIBLE);
			textViewGolfCourseAnalysis.setText(mGcName);

		} else {
			HeaderView headerView = (HeaderView) findViewById(AppResources.ViewIds.header_view);
			headerView.setLeftButtonOnClick(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

		}
	}

	public void setNextPage() {
		// Moves the pager by one page with a smooth scroll; setPreviousPage does the same in the
		// other direction.
		mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
	}

	public void setPreviousPage() {
		mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
	}

	/**
	 * @param pieValue
	 * @param scoreBankAnalysis
	 */
	private void setPageAdapter(ArrayList<Float> pieValue, ArrayList<ScoreBankAnalysis> scoreBankAnalysis) {
		// A new adapter gets the padded values and the analysis rows, together with the current
		// one-round flag.
		mAnalysisAdapter = new AnalysisAdapter(getSupportFragmentManager(), this, pieValue, scoreBankAnalysis, mIsOneRound);
		mViewPager.setAdapter(mAnalysisAdapter);
		mViewPager.setBoundaryCaching(true);
		mViewPager.setPagingEnabled(true);
		// Asks the pager to keep up to five off-screen pages alive alongside the current one.
		mViewPager.setOffscreenPageLimit(5);
		// Restores the page saved in onClick before a selector was opened, so a reload returns to
		// the same tab.
		mViewPager.setCurrentItem(mCurrentPage);
	}

	/**
	 * true enables both selectors with their current labels; false disables them, shows "--" and
	 * uses the disabled colour.
	 */
	private void setSettingSelect(boolean flag) {
		if (flag) {
			mButtonAnalysisTimeChange.setClickable(true);
			mButtonAnalysisGolfCourse.setClickable(true);
			mTextAnalysisTimeChange.setText(mTimeChange);
			mTextAnalysisGolfCourse.setText(mGcName);
			mTextAnalysisTimeChange.setTextColor(getResources().getColor(AppResources.Color2.text_enabled));
			mTextAnalysisGolfCourse.setTextColor(getResources().getColor(AppResources.Color2.text_enabled));
		} else {
			mButtonAnalysisTimeChange.setClickable(false);
			mButtonAnalysisGolfCourse.setClickable(false);
			mTextAnalysisTimeChange.setText("--");
			mTextAnalysisGolfCourse.setText("--");
			mTextAnalysisTimeChange.setTextColor(getResources().getColor(AppResources.Color2.text_disabled));
			mTextAnalysisGolfCourse.setTextColor(getResources().getColor(AppResources.Color2.text_disabled));
		}

	}

	private void setValueInitial() {
		// Example: with -1, mArrListValues entry 4 is parsed as the round count and the label is
		// built for index 4; with -2 a one-round screen shows "--" and keeps -2, so LoadAnalysis
		// uses the round-date query.
		if (mRoundNum == -1) {
			mRoundNum = Utilities.getInstance().tryParseInt(mArrListValues.get(DEFAULT_COMPUTE));
			mTimeChange = ScoreAnalysisUtils.changeTimeAnalysis(NewAnalysisActivity.this, DEFAULT_COMPUTE, 0);
		} else if (mRoundNum == -2) {
			if (mIsOneRound) {
				mTimeChange = "--";
			} else {
				mRoundNum = Utilities.getInstance().tryParseInt(mArrListValues.get(DEFAULT_COMPUTE));
				mTimeChange = ScoreAnalysisUtils.changeTimeAnalysis(NewAnalysisActivity.this, DEFAULT_COMPUTE, 0);
			}
		} else {
			// A known round count is mapped back to its list index to build the period label.
			int time_pos = ScoreAnalysisUtils.getTimePos(mArrListValues, mRoundNum);
			mTimeChange = ScoreAnalysisUtils.changeTimeAnalysis(this, time_pos, 0);
		}
		// The course label is derived from mGcID here, replacing any name taken from the intent.
		mGcName = ScoreAnalysisUtils.getGolfCourseSelected(this, mGcID);
		mTextAnalysisTimeChange.setText(mTimeChange);
		mTextAnalysisGolfCourse.setText(mGcName);

		// Loading starts only after mRoundNum and the labels are resolved, because the analysis
		// query reads mRoundNum.
		onLoadHdcp();

	}

	/**
	 * Get param passed by calling Activity
	 */
	private void getBundle() {
		Bundle extras = getIntent().getExtras();
		// Without extras, the values read from the application in onCreate are kept and
		// mIsOneRound stays false.
		if (extras == null) {
			return;
		}
		mIsOneRound = extras.getBoolean(ANALYSIS_ONE_ROUND);
		mGcID = extras.getInt(ANALYSIS_GC_ID, 0);
		mGcName = extras.getString(ANALYSIS_GC_NAME, "");
		mRoundDate = extras.getLong(ANALYSIS_ROUND_DATE, 0);
		mRoundNum = extras.getInt(ANALYSIS_ROUND_NUM, -2);
		mOneRoundTemp = extras.getBoolean(ANALYSIS_ONE_ROUND);

	}

	/**
	 * Handler click event
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case AppResources.ViewIds.button_analysis_time_change:
			// The current page is saved so that the adapter rebuilt after the selection reopens on
			// it.
			mCurrentPage = mViewPager.getCurrentItem();
			intent = new Intent(this, SelectTimeActivity.class);
			intent.putExtra("RESULT_EXTRA_TIME_CODE", mRoundNum);
			startActivityForResult(intent, REQUEST_FOR_TIME_CHANGE);
			break;
		case AppResources.ViewIds.button_analysis_golf_course:
			mCurrentPage = mViewPager.getCurrentItem();
			intent = new Intent(this, SelectGolfCourseActivity.class);
			intent.putExtra("RESULT_EXTRA_GOLF_COURSE_CODE", mGcID);
			intent.putExtra("SELECT_GOLF_COURSE_TYPE", 0);
			startActivityForResult(intent, REQUEST_FOR_GOLFCOURSE_CHANGE);
			break;

		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_FOR_TIME_CHANGE) {
			// A result code other than RESULT_OK is taken as the chosen index into mArrListValues;
			// it gives both the label and the round count, e.g. code 2 selects entry 2.
			if (resultCode != RESULT_OK) {
				mTimeChange = ScoreAnalysisUtils.changeTimeAnalysis(NewAnalysisActivity.this, resultCode, 0);
				mTextAnalysisTimeChange.setText(mTimeChange);
				mRoundNum = ScoreAnalysisUtils.changeTimeAnalysisValue(mArrListValues, resultCode);
			}

			// Stored in the application so the next onCreate starts from this period.
			if (MyApplication.getInstance() != null) {
				MyApplication.getInstance().setAnalysisRoundNum(mRoundNum);
			}
			// Only the analysis is reloaded; HDCP is not requested again for a period change.
			onLoadAnalysis();

		} else if (data != null && requestCode == REQUEST_FOR_GOLFCOURSE_CHANGE) {
			Bundle bundle = data.getExtras();
			// The result code carries the chosen course id; 0 means all courses, which always
			// leaves one-round mode.
			mGcID = resultCode;
			if (resultCode == 0) {
				mIsOneRound = false;
			} else {
				mIsOneRound = mOneRoundTemp;
			}
			mGcName = bundle.getString("RESULT_EXTRA_GOLF_COURSE_NAME");
			if (MyApplication.getInstance() != null) {
				MyApplication.getInstance().setAnalysisGcId(mGcID);
			}

			mTextAnalysisGolfCourse.setText(mGcName);
			onLoadAnalysis();

		} else {
			// Any other result, including a course result without data, restarts the full HDCP and
			// analysis sequence.
			mVisibleProcess = true;
			onLoadHdcp();
		}
	}

	/****************************************************************************************************
	 * Class - Load Data (Analysis)
	 ****************************************************************************************************/
	private class LoadAnalysis extends AsyncTask<Integer, Void, ArrayList<Float>> {
		private ArrayList<ScoreBankAnalysis> mScoreBankAnalysis;
		/**
		 * Per-task state: the analysis rows for the pager and whether mGcID was found among the
		 * stored score records.
		 */
		private boolean mExistGcId = false;

		@Override
		public void onPreExecute() {
			startAnimationLoading();
		}

		@Override
		public ArrayList<Float> doInBackground(Integer... params) {

			// One-round screens without a round number query by course and round date; all other
			// cases query by course and round count.
			if (mIsOneRound && mRoundNum == -2) {
				mScoreBankAnalysis = ScoreAnalysisUtils.getScoreAnalysisByRoundDate(NewAnalysisActivity.this, mGcID, mUserId,
						mRoundDate);
			} else {
				ArrayList<ScoreBank> scoreBankList = AstractScoreBankModel.getScoreBankListGroupByGolfCourse(NewAnalysisActivity.this);
				if (scoreBankList != null) {
					int size = scoreBankList.size();
					for (int i = 0; i < size; i++) {
						ScoreBank scoreBank = scoreBankList.get(i);
						// Only records with a non-null back_inout_type count when checking that
						// the selected course has data.
						if (scoreBank.back_inout_type != null) {
							if (mGcID == scoreBank.gc_id) {
								mExistGcId = true;
								break;
							}
						}

					}
				}
				// A course with no matching record falls back to 0, all courses, which
				// onPostExecute then labels as such.
				if (!mExistGcId) {
					mGcID = 0;
				}
				mScoreBankAnalysis = ScoreAnalysisUtils.getScoreAnalysisList(NewAnalysisActivity.this, 0, mGcID, mUserId, mRoundNum);
			}

			// Reduces the analysis rows to the float values shown on the pages.
			return ScoreAnalysisUtils.getScoreAnalysisListResult(NewAnalysisActivity.this, mUserId, mScoreBankAnalysis);
		}

		@Override
		public void onPostExecute(ArrayList<Float> result) {
			// Cleared so that onLoadAnalysis can start the next load.
			mLoadAnalysis = null;
			if (mGcID == 0) {
				mGcName = getString(AppResources.StringIds.all_golf_courses);
			}
			mTextAnalysisGolfCourse.setText(mGcName);
			// The list is padded to ANALYSIS_VALUE_NUMBER entries with -1, e.g. 10 values get
			// three -1 entries appended and a null result becomes thirteen -1 entries.
			if (result != null) {
				for (int i = result.size(); i < ANALYSIS_VALUE_NUMBER; i++) {
					result.add(Float.valueOf("-1"));
				}
			} else {
				result = new ArrayList<Float>();
				for (int i = 0; i < ANALYSIS_VALUE_NUMBER; i++) {
					result.add(Float.valueOf("-1"));
				}
			}
			// -----------------------------------------------------------------------------------------------------
			// initial Screen
			// -----------------------------------------------------------------------------------------------------
			setPageAdapter(result, mScoreBankAnalysis);
			// The overlay is hidden only after the new adapter is in place.
			stopAnimationLoading();

		}
	}

	@Override
	public Loader<Boolean> onCreateLoader(int id, Bundle aArgs) {
		// Any other id returns null; only the HDCP task id is created here.
		Loader<Boolean> loader = null;
		switch (id) {
		case LoaderConstants.ANALYSIS_FRAGMENT_GET_HDCP_TASK:
			// The overlay shows while HDCP loads; the analysis task's onPreExecute calls this
			// again without creating a second animation.
			startAnimationLoading();
			loader = new TaskLoader<Boolean>(this);
			((TaskLoader<Boolean>) loader).setTask(this);
			break;
		default:
			break;
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Boolean> loader, Boolean data) {
		// Runs the HDCP finish handling, which continues to the analysis stage.
		handlerGetHdcpTaskFinish(data);
	}

	private void startAnimationLoading() {
		if (mLoading != null) {
			mLoading.setVisibility(View.VISIBLE);
		}
		// The overlay is shown on every call, but the animation is created only once until
		// stopAnimationLoading clears it, so repeated calls don't stack animations.
		if (mLoading != null && mSceneAnimation == null) {
			ImageView loadingImage = (ImageView) mLoading.findViewById(AppResources.ViewIds.loading_image);
			mSceneAnimation = new SceneAnimation(loadingImage);
			mSceneAnimation.startAnimation();
			mLoadingMessage.setText(getString(AppResources.StringIds.loading_text));
		}
	}

	private void stopAnimationLoading() {
		if (mSceneAnimation != null) {
			mSceneAnimation.stopAnimation();
			mSceneAnimation = null;
		}
		mLoading.setVisibility(View.GONE);
	}

	@Override
	public void onLoaderReset(Loader<Boolean> loader) {
	}

	@Override
	public Boolean handlerTaskInBackground(String data) {
		return null;
	}

	@Override
	public Boolean handlerTaskInBackground() {
		// Without a session token no request is made, and the result counts as success, so no
		// error dialog appears.
		if (SessionManager.getInstance(this).getToken() == null) {
			return Boolean.TRUE;
		}
		HttpResponseEntity response = SyncWebService.getInstance().getHdcp(this, mUserId, "");
		if (response != null) {

			final GetHdcpHandler handler = SyncScoreModel.getInstance().getGetHdcpHandler(response);
			// An API error is kept in the application for the finish handler; an invalid or
			// expired token logs the user out and returns success, which suppresses the dialog.
			if (handler.getmGDOApiStatus().hasApiError()) {
				((MyApplication) getApplication()).setError(handler.getmGDOApiStatus());
				if (handler.isInvalidOrExpiredToken()) {
					SessionManager.getInstance(this).setLoggedIn(false);
					return Boolean.TRUE;
				}
				return Boolean.FALSE;
			}

			// Success updates the user's Hdcp row, or inserts one keyed by user id, with the real
			// and display values.
			mShowHdcp = handler.getShowHdcp();
			Hdcp hdcp = (Hdcp) DatabaseManager.getSelectionItem(this, Hdcp.class, "user_id=?", new String[] { mUserId }, null);
			if (hdcp != null) {
				hdcp.real_hdcp = handler.getRealHdcp();
				hdcp.show_hdcp = handler.getShowHdcp();
				DatabaseManager.update(this, hdcp);
			} else {
				hdcp = new Hdcp();
				hdcp.real_hdcp = handler.getRealHdcp();
				hdcp.show_hdcp = handler.getShowHdcp();
				hdcp.user_id = mUserId;
				DatabaseManager.insert(this, hdcp);
			}

			return Boolean.TRUE;
		}

		// No response at all counts as failure.
		return Boolean.FALSE;
	}

	public void handlerGetHdcpTaskFinish(Boolean isSuccess) {

		// An error is shown only on failure with a known user id; an error stored in the
		// application takes precedence over the default message.
		if (!isSuccess && mUserId != null) {

			if (((MyApplication) getApplication()).hasError()) {
				((MyApplication) getApplication()).showError(this);

			} else {
				if ("".equals(mErrorText)) {
					mErrorText = getString(AppResources.StringIds.error_default_message);
				}
				DialogManager.getInstance().showMainError(this, getString(AppResources.StringIds.error_title), mErrorText, false);
			}
		}

		// The display HDCP is posted whether the request succeeded or not.
		NotificationUtil.postNiftyInfo(NewAnalysisActivity.this, "gdo_hdcp", mShowHdcp);

		// While the screen is active the analysis stage follows; otherwise only the overlay is
		// hidden.
		if (mVisibleProcess) {
			onLoadAnalysis();
		} else {
			stopAnimationLoading();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Saves the current period and course so the next onCreate restores them.
		if (MyApplication.getInstance() != null) {
			MyApplication.getInstance().setAnalysisRoundNum(mRoundNum);
			MyApplication.getInstance().setAnalysisGcId(mGcID);
		}
	}

}
