/*
 * Drives the top screen: it inflates the tablet layout, adds a score chart and a dot overlay in
 * code, wires every button and fills the view through a chain of loaders. loadData starts
 * TOTAL_ROUND_GET_TASK, and its result draws the chart. When the chart animation reports it has
 * finished, or when there are no rounds, onLoad starts COMPE_ALERT_TASK; its result starts
 * NOTIFY_TASK, and that result may start LOAD_BANNER_TOP. Each background handler stores what it
 * found in fields, and the matching onLoadFinished branch reads those fields on the main thread.
 * Loaders and both broadcast receivers are started on creation or resume and torn down in onPause.
 */
package jp.co.bradetix.android.golf.score.activity.input.fragment;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import account.SessionManager;
import jp.co.fennevo.reserve.library.loader.BackgroundTask;
import jp.co.fennevo.reserve.library.loader.TaskLoader;
import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.GolfBookingActivity;
import jp.co.bradetix.android.golf.score.activity.MainTabActivity;
import jp.co.bradetix.android.golf.score.activity.adapter.viewholders.NotificationViewHolder;
import jp.co.bradetix.android.golf.score.activity.analysis.NewAnalysisActivity;
import jp.co.bradetix.android.golf.score.activity.badge.dialog.BadgeDialog;
import jp.co.bradetix.android.golf.score.activity.badge.entity.BadgeDetail;
import jp.co.bradetix.android.golf.score.activity.badge.util.BadgeUtils;
import jp.co.bradetix.android.golf.score.activity.input.Input4SummaryActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeAlertHandler;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeHandlerModel;
import jp.co.bradetix.android.golf.score.activity.leadersboard.io.CompeWebService;
import jp.co.bradetix.android.golf.score.activity.leadersboard.login.CompeGuestSession;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.activity.loader.LoaderConstants;
import jp.co.bradetix.android.golf.score.activity.notification.NotificationActivity;
import jp.co.bradetix.android.golf.score.activity.notification.NotificationHandler;
import jp.co.bradetix.android.golf.score.activity.notification.NotificationUtil;
import jp.co.bradetix.android.golf.score.activity.scorecard.ScoreCardActivity;
import jp.co.bradetix.android.golf.score.activity.scoreup.ScoreUpActivity;
import jp.co.bradetix.android.golf.score.activity.scoreup.utils.ScoreUpUtils;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.BannerInfo;
import jp.co.bradetix.android.golf.score.entity.News;
import jp.co.bradetix.android.golf.score.entity.ScoreBankAnalysis;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;
import jp.co.bradetix.android.golf.score.sync.io.SyncWebService;
import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.FriendListUtils;
import jp.co.bradetix.android.golf.score.utils.GearRankingUtils;
import jp.co.bradetix.android.golf.score.utils.GolfCourseDetailUtils;
import jp.co.bradetix.android.golf.score.utils.Logger;
import jp.co.bradetix.android.golf.score.utils.PackageUtils;
import jp.co.bradetix.android.golf.score.utils.PresentUtils;
import jp.co.bradetix.android.golf.score.utils.TopTabButtonUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.OshiraseView;
import jp.co.bradetix.android.golf.score.view.chart.ChartValue;
import jp.co.bradetix.android.golf.score.view.chart.ChartView;
import jp.co.bradetix.android.golf.score.view.chart.ChartViewListener;
import jp.co.bradetix.android.golf.score.view.chart.DotView;
import jp.co.bradetix.android.golf.score.view.chart.onClickBarChart;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;

public class TopFragment extends BaseFragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<Object> {

	private TextView mTextViewAvgScore;
	private TextView mTextViewAvgPutt;
	/**
	 * Unrounded averages kept for the last frame of the count-up animation; the earlier frames of
	 * the text views only step through whole numbers.
	 */
	private float mAverageScoreWithDecimal;
	private float mAveragePuttWithDecimal;
	private OshiraseView mOshiraseView;

	/**
	 * True when the SCORE_BANK_HOLE_ID_NO_EXTRA preference holds 0 or more; goneOrVisibleEditing
	 * sets it and the input tab button reads it to choose between moveToInput3 and switching to
	 * tab 1.
	 */
	private boolean mIsEditing = false;
	public SlidingUpPanelLayout mSlideUpPanel;
	private LinearLayout mLinerDragView;
	/**
	 * Measured once by the global layout listener in loadOshirase, where 0 means not measured yet;
	 * nothing resets these fields, so later reloads reuse the first measurements.
	 */
	private int mHeightOshirase = 0;
	private int mHeightButtonArea = 0;
	private int mHeightGraphArea = 0;
	private int mHeightContentArea = 0;

	/**
	 * Length in milliseconds of the average count-up animation.
	 */
	private static final int SCORE_AVG_DURATION = 1500;
	public static final String PREFERENCE_FLAG_HAS_NEWS = "pref_has_news";
	public static final String LOGIN_LOGOUT_CHANGE_ACTION = "LOGIN_LOGOUT_CHANGE_ACTION"; // Login LogOut change

	/**
	 * Filled on the loader thread by handlerNotifyTaskInBackground; checkNotifyTask sets the
	 * oshirase adapter and starts the banner loader only when this list is non-empty. If a later
	 * fetch returns nothing, the list from the previous run stays.
	 */
	private ArrayList<News> mNotificationList = null;

	/**
	 * Written on the loader thread in round_date then modify_datetime ascending order and read on
	 * the main thread by totalRoundGetTask once the loader has finished.
	 */
	private ArrayList<ScoreBankAnalysis> mAnalysisList = new ArrayList<ScoreBankAnalysis>();
	/**
	 * At most five rounds picked from mAnalysisList; the averages, the chart and the putt graph
	 * decision are all computed from this list.
	 */
	private ArrayList<ScoreBankAnalysis> mListChartData = new ArrayList<ScoreBankAnalysis>();
	private ChartView mChart;
	private DotView mDotView;
	private RelativeLayout mViewGroup;
	/**
	 * Package-private so TopNotificationClickListener can read it; it holds the top-page news from
	 * the last notify load and is null when that load ran offline.
	 */
	ArrayList<News> mOshiraseList = new ArrayList<News>();
	/**
	 * These flags are set by background tasks and applied to the alert icons after their loader
	 * finishes; when a fetch is skipped, a flag keeps its value from an earlier run.
	 */
	private boolean mIsScoreUpNew;
	private boolean mIsGearRankingNew;
	private boolean mIsPresentNew;

	private ImageButton mScoreUpAlertBtn;
	private ImageButton mGearRankingAlertBtn;
	private ImageButton mPresentAlertBtn;
	private Button mCompeAlertBtn;
	/**
	 * Number of competitions from the last successful alert fetch; checkCompeAlertTask shows it
	 * only for alert code 2.
	 */
	private int mCompeCount;
	/**
	 * True when at least one charted round has total_pat above 0; the chart-finished callback
	 * shows the putt graph only then.
	 */
	private boolean mIsShowGraphPutt = false;
	/**
	 * True from onActivityCreated until onPause; onResume reloads only when it is false, so the
	 * first resume after creation does not load twice. It also picks the chart start delay in
	 * displayChart.
	 */
	private boolean mIsLoaded;
	/**
	 * Set when the network receiver sees a disconnect; on a later reconnect it lets the receiver
	 * rerun onLoad if no top-page news has been loaded.
	 */
	private boolean mIsLoadedOshirase = false;
	/**
	 * Local unread notification count, read in the background and shown by totalRoundGetTask;
	 * checkNotifyTask may later replace it with the server's count.
	 */
	private int mTotalNotiUnread;
	private ArrayList<BadgeDetail> mBadgeDetails;
	private NotificationViewHolder mNotificationViewHolder;
	private Bitmap mBimap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utilities.trackEvent(getContext(), R.string.event_top_create, 0);

		mIsLoadedOshirase = false;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Set before loadData so the chart uses the 700 ms delay, and so the onResume that follows
		// does not start a second load.
		mIsLoaded = true;

		loadData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

		// The notice view and the top banner are hidden and the oshirase list with its drag view
		// is shown; loadOshirase repeats this when it runs offline.
		viewFragmentContent = inflater.inflate(R.layout.top_fragment_tablet, container, false);

		mViewGroup = viewFragmentContent.findViewById(R.id.rootLayout);
		mSlideUpPanel = viewFragmentContent.findViewById(R.id.slideUpPanel);
		mLinerDragView = viewFragmentContent.findViewById(R.id.dragView);

		mOshiraseView = viewFragmentContent.findViewById(R.id.oshiraseView); // OSHIRASE AREA

		mOshiraseView.init();
		viewFragmentContent.findViewById(R.id.oshiraseNoticeView).setVisibility(View.GONE);
		viewFragmentContent.findViewById(R.id.topBannerView).setVisibility(View.GONE);

		mOshiraseView.setVisibility(View.VISIBLE);
		mLinerDragView.setVisibility(View.VISIBLE);

		// The chart and the dot overlay are created in code and added to rootLayout; the dot view
		// is added last so it draws above the chart.
		mChart = new ChartView(getContext());
		mDotView = new DotView(getContext());

		mViewGroup.addView(mChart);
		setChartOnClick();
		mViewGroup.addView(mDotView);

		mOshiraseView.setOnShowTopNotification(new OshiraseView.ShowTopNotification() {
			@Override
			public void onClickToShow(boolean isClick) {
				// Only a real click expands the panel; a false value leaves the panel state
				// unchanged.
				if (isClick) {
					mSlideUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
				}
			}
		});

		mSlideUpPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
			@Override
			public void onPanelSlide(View panel, float slideOffset) {
			}

			@Override
			public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
				// Expanded or anchored panels use item layout 2 and any other state uses layout 1;
				// checkNotifyTask applies the same rule when it sets the adapter.
				if (newState == SlidingUpPanelLayout.PanelState.EXPANDED || newState == SlidingUpPanelLayout.PanelState.ANCHORED) {
					mOshiraseView.setItemLayoutInflate(2);
				} else {
					mOshiraseView.setItemLayoutInflate(1);
				}
			}
		});

		mSlideUpPanel.setFadeOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the faded area outside the panel collapses it back to the oshirase
				// strip.
				mSlideUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
			}
		});

		viewFragmentContent.findViewById(R.id.analysisArea).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While the panel is expanded, the first touch only collapses it and is consumed,
				// so the area's click does not fire.
				if (event.getAction() == MotionEvent.ACTION_DOWN && mSlideUpPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
					mSlideUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
					return true;
				}
				return false;
			}
		});

		viewFragmentContent.findViewById(R.id.chartArea).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same rule as the analysis area: a touch that starts while the panel is expanded
				// only collapses it.
				if (event.getAction() == MotionEvent.ACTION_DOWN && mSlideUpPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
					mSlideUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
					return true;
				}
				return false;
			}
		});
		viewFragmentContent.findViewById(R.id.analysisArea).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The analysis screen takes its round count and course id from MyApplication, so
				// these must be set before it opens; this area asks for 5 rounds with course id 0,
				// while the analysis button asks for 10.
				if (MyApplication.getInstance() != null) {
					MyApplication.getInstance().setAnalysisRoundNum(5);
					MyApplication.getInstance().setAnalysisGcId(0);
				}
				openAnalysis();
			}
		});

		// Both calls look up views inside viewFragmentContent, so they must run after the inflate
		// above.
		setBackgroundScreen();
		initView();

		return viewFragmentContent;
	}

	/**
	 * A tapped bar opens that round's score card, passing its course id, index and round date; a
	 * null bar is ignored. A tap outside any bar opens the analysis screen with 5 rounds, like the
	 * analysis area.
	 */
	private void setChartOnClick() {
		mChart.setOnClickChartListener(new onClickBarChart() {
			@Override
			public void selectionBar(ScoreBankAnalysis scoreBankAnalysis) {
				if (scoreBankAnalysis == null) {
					return;
				}

				Intent intent = new Intent(getActivity(), ScoreCardActivity.class);
				intent.putExtra("SCORE_BANK_TYPE", 0);
				intent.putExtra("SCORE_BANK_GC_ID_EXTRA", scoreBankAnalysis.gc_id);
				intent.putExtra("SCORE_BANK_GC_IDX_EXTRA", scoreBankAnalysis.idx);
				intent.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", scoreBankAnalysis.round_date);
				startActivityForResult(intent, 100);
			}

			@Override
			public void selectionOutsizeBar() {
				if (MyApplication.getInstance() != null) {
					MyApplication.getInstance().setAnalysisRoundNum(5);
					MyApplication.getInstance().setAnalysisGcId(0);
				}
				openAnalysis();
			}
		});
	}

	/**
	 * Routes the top-screen buttons to onClick and caches the average text views and the four
	 * alert icons; both averages use a font loaded from the app's assets.
	 */
	private void initView() {
		viewFragmentContent.findViewById(R.id.menuButton).setOnClickListener(this);
		viewFragmentContent.findViewById(R.id.notificationPanel).setOnClickListener(this);
		viewFragmentContent.findViewById(R.id.notificationButton).setOnClickListener(this);
		viewFragmentContent.findViewById(R.id.inputTabButton).setOnClickListener(this);
		viewFragmentContent.findViewById(R.id.compeButton).setOnClickListener(this);
		viewFragmentContent.findViewById(R.id.analysisButton).setOnClickListener(this);
		viewFragmentContent.findViewById(R.id.friendListButton).setOnClickListener(this);
		viewFragmentContent.findViewById(R.id.scoreTabButton).setOnClickListener(this);
		viewFragmentContent.findViewById(R.id.loginSyncButton).setOnClickListener(this);
		viewFragmentContent.findViewById(R.id.scoreUpButton).setOnClickListener(this);
		viewFragmentContent.findViewById(R.id.topBannerView).setOnClickListener(this);
		viewFragmentContent.findViewById(R.id.gearRankingButton).setOnClickListener(this);
		viewFragmentContent.findViewById(R.id.tourAppButton).setOnClickListener(this);
		viewFragmentContent.findViewById(R.id.bookingButton).setOnClickListener(this);
		viewFragmentContent.findViewById(R.id.presentButton).setOnClickListener(this);

		mTextViewAvgScore = (TextView) viewFragmentContent.findViewById(R.id.avgScoreText);
		mTextViewAvgPutt = (TextView) viewFragmentContent.findViewById(R.id.avgPuttText);

		mCompeAlertBtn = (Button) viewFragmentContent.findViewById(R.id.compeAlertButton);
		mScoreUpAlertBtn = (ImageButton) viewFragmentContent.findViewById(R.id.scoreUpAlertButton);
		mGearRankingAlertBtn = (ImageButton) viewFragmentContent.findViewById(R.id.gearRankingAlertButton);
		mPresentAlertBtn = (ImageButton) viewFragmentContent.findViewById(R.id.presentAlertButton);

		viewFragmentContent.findViewById(R.id.shopButton).setOnClickListener(this);

		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/helvetica-neue-medium.ttf");

		mTextViewAvgScore.setTypeface(typeface);
		mTextViewAvgPutt.setTypeface(typeface);
	}

	@Override
	public void onResume() {
		super.onResume();

		// mIsLoaded is false only after a pause, so returning to the screen reruns the whole
		// refresh.
		if (!mIsLoaded) {
			mIsLoadedOshirase = false;
			loadData();
		}

		// These registrations are paired with the unregister calls in onPause.
		onRegisterLoginReceiver();

		onRegisterNetworkReceiver();
	}

	/**
	 * Runs one full refresh. The alert icons are first reset from their stored first-start flags
	 * alone (isNew false), the oshirase area is set up and measured, and the round loader starts
	 * the loader chain. It runs on creation, on resume after a pause and on a login or logout
	 * broadcast.
	 */
	private void loadData() {
		setBadgeStatus();
		setScoreUpNewStatus(false);
		setGearRankingStatus(false);
		setPresentStatus(false);
		loadOshirase();
		goneOrVisibleEditing();
		Input4SummaryActivity.setIsEdit(false);
		onGetRoundTask();
	}

	private void onGetRoundTask() {
		// Clearing the shown news first means the network receiver treats the list as empty until
		// the notify loader returns.
		if (mOshiraseList != null) {
			mOshiraseList.clear();
		}

		// restartLoader reruns a loader that already exists; calling initLoader on an existing one
		// would only redeliver its old result. The same pattern is used for every loader in this
		// class.
		if (getLoaderManager().getLoader(LoaderConstants.TOTAL_ROUND_GET_TASK) == null) {
			getLoaderManager().initLoader(LoaderConstants.TOTAL_ROUND_GET_TASK, null, this);
		} else {
			getLoaderManager().restartLoader(LoaderConstants.TOTAL_ROUND_GET_TASK, null, this);
		}
	}

	private void loadOshirase() {
		// With a connection the panel can be dragged; offline the panel is disabled and only the
		// collapsed strip stays visible.
		if (Utilities.isNetworkAvailable(getActivity())) {
			if (mSlideUpPanel != null) {
				mSlideUpPanel.setEnabled(true);
				mOshiraseView.init();
			}
		} else {
			viewFragmentContent.findViewById(R.id.oshiraseNoticeView).setVisibility(View.GONE);
			mOshiraseView.setVisibility(View.VISIBLE);
			mLinerDragView.setVisibility(View.VISIBLE);
			if (mSlideUpPanel != null) {
				mSlideUpPanel.setEnabled(false);
			}
		}

		viewFragmentContent.findViewById(R.id.oshiraseArea).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (mHeightOshirase == 0) {
					mHeightOshirase = viewFragmentContent.findViewById(R.id.oshiraseArea).getHeight();
				}
				if (mHeightButtonArea == 0) {
					mHeightButtonArea = viewFragmentContent.findViewById(R.id.buttonArea).getHeight();
				}
				if (mHeightGraphArea == 0) {
					mHeightGraphArea = viewFragmentContent.findViewById(R.id.graphArea).getHeight();
				}
				if (mHeightContentArea == 0) {
					mHeightContentArea = viewFragmentContent.findViewById(R.id.contentArea).getHeight();
				}

				// On a collapsed panel setPanelHeight slides it, and each step of that slide is
				// divided by the slide range of the pass before this one (the drag view's height is
				// set below); disabled, the panel does not slide and the next layout pass places it.
				boolean enabled = mSlideUpPanel.isEnabled();
				mSlideUpPanel.setEnabled(false);
				mSlideUpPanel.setPanelHeight(mHeightOshirase);
				mSlideUpPanel.setEnabled(enabled);

				// The drag view is made tall enough to cover the oshirase, button and graph areas,
				// so an expanded panel spans all three.
				mLinerDragView.getLayoutParams().height = mHeightOshirase + mHeightButtonArea + mHeightGraphArea;
				mLinerDragView.requestLayout();

				// The listener removes itself after the first pass, so the heights and panel size
				// are set once for each call of loadOshirase.
				viewFragmentContent.findViewById(R.id.oshiraseArea).getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
	}

	/**
	 * Last step of the chart sequence: it hands the points to the dot overlay, then onLoad starts
	 * the competition alert loader.
	 */
	private void dotViewAnimation(final ArrayList<ChartValue> listDataChart) {
		mDotView.setChartData(listDataChart);
		onLoad();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Cleared so that the next onResume reloads the screen.
		mIsLoaded = false;

		// Destroying the four loaders stops results from reaching a paused fragment; the next
		// refresh creates them again.
		getLoaderManager().destroyLoader(LoaderConstants.TOTAL_ROUND_GET_TASK);
		getLoaderManager().destroyLoader(LoaderConstants.COMPE_ALERT_TASK);
		getLoaderManager().destroyLoader(LoaderConstants.NOTIFY_TASK);
		getLoaderManager().destroyLoader(LoaderConstants.LOAD_BANNER_TOP);

		getActivity().unregisterReceiver(mLoginBroadcastReceiver);
		getActivity().unregisterReceiver(mNetworkReceiver);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	public void goneOrVisibleEditing() {
		if (viewFragmentContent != null && getActivity() != null) {
			// The preference defaults to -1 when it is absent, which counts as not editing and
			// hides editingView.
			mIsEditing = Constant.getPrefs(getActivity()).getInt("SCORE_BANK_HOLE_ID_NO_EXTRA", -1) >= 0 ? true : false;
			viewFragmentContent.findViewById(R.id.editingView).setVisibility(!mIsEditing ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public Loader<Object> onCreateLoader(int id, Bundle args) {
		// Each id gets a TaskLoader whose BackgroundTask runs one handler method off the main
		// thread. The result type differs by id (a news list, an Integer alert code, a Boolean, a
		// BannerInfo), and onLoadFinished casts it back by the same id. An unknown id returns
		// null.
		TaskLoader<Object> taskLoader = null;
		switch (id) {
			case LoaderConstants.NOTIFY_TASK:
				taskLoader = new TaskLoader<Object>(getActivity());
				taskLoader.setTask(new BackgroundTask() {
					@Override
					public Object handlerTaskInBackground(String s) {
						return null;
					}

					@Override
					public ArrayList<News> handlerTaskInBackground() {
						return handlerNotifyTaskInBackground();
					}
				});
				return taskLoader;
			case LoaderConstants.COMPE_ALERT_TASK:
				taskLoader = new TaskLoader<Object>(getActivity());
				taskLoader.setTask(new BackgroundTask() {
					@Override
					public Object handlerTaskInBackground(String s) {
						return null;
					}

					@Override
					public Integer handlerTaskInBackground() {
						return handlerCompeAlertInBackground();
					}
				});
				return taskLoader;
			case LoaderConstants.TOTAL_ROUND_GET_TASK:
				taskLoader = new TaskLoader<Object>(getActivity());
				taskLoader.setTask(new BackgroundTask() {
					@Override
					public Object handlerTaskInBackground(String s) {
						return null;
					}

					@Override
					public Boolean handlerTaskInBackground() {
						return handlerTotalRoundInBackground();
					}
				});
				return taskLoader;
			case LoaderConstants.LOAD_BANNER_TOP:
				taskLoader = new TaskLoader<Object>(getActivity());
				taskLoader.setTask(new BackgroundTask() {
					@Override
					public Object handlerTaskInBackground(String s) {
						return null;
					}

					@Override
					public BannerInfo handlerTaskInBackground() {
						return handlerLoadBannerTop();
					}
				});
				return taskLoader;
		}
		return null;
	}


	@Override
	public void onLoadFinished(Loader<Object> loader, Object response) {
		switch (loader.getId()) {
			case LoaderConstants.NOTIFY_TASK:
				checkNotifyTask(response != null ? (ArrayList<News>) response : null);
				break;
			case LoaderConstants.COMPE_ALERT_TASK:
				// The compe background task stores any API error on MyApplication, and it is shown
				// here on the main thread.
				if (((MyApplication) getActivity().getApplication()).hasError()) {
					((MyApplication) getActivity().getApplication()).showError(getContext());
				}
				if (response != null) {
					checkCompeAlertTask((Integer) response);
				}
				break;
			case LoaderConstants.TOTAL_ROUND_GET_TASK:
				// The Boolean result of the round task is not used; totalRoundGetTask reads the
				// fields that the background method filled.
				totalRoundGetTask();
				break;
			case LoaderConstants.LOAD_BANNER_TOP:
				setBannerTop(response != null ? (BannerInfo) response : null);
				break;
		}
	}

	@Override
	public void onLoaderReset(Loader<Object> loader) {
	}

	@Override
	public void onDestroyView() {
		// The bitmap is recycled with the view and then cleared, so a second call does not recycle
		// it again.
		if (mBimap != null && !mBimap.isRecycled()) {
			mBimap.recycle();
			mBimap = null;
		}
		mIsLoadedOshirase = false;
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		if (viewId == R.id.analysisButton) {
			if (MyApplication.getInstance() != null) {
				MyApplication.getInstance().setAnalysisRoundNum(10);
				MyApplication.getInstance().setAnalysisGcId(0);
			}
			openAnalysis();

		} else if (viewId == R.id.compeButton) {
			CompeUtils.getInstance().onCompeClick(getActivity());

		} else if (viewId == R.id.inputTabButton) {
			// While a score is being edited, the input button returns to the edit screen instead
			// of opening the input tab.
			if (mIsEditing) {
				CompeUtils.getInstance().moveToInput3(getActivity());
			} else {
				((MainTabActivity) getActivity()).setCurrentTab(1);
			}

		} else if (viewId == R.id.scoreTabButton) {
			((MainTabActivity) getActivity()).setCurrentTab(2);

		} else if (viewId == R.id.notificationPanel) {
			Intent intent = new Intent(getActivity(), NotificationActivity.class);
			startActivity(intent);
		} else if (viewId == R.id.notificationButton) {
			Intent intent = new Intent(getActivity(), NotificationActivity.class);
			startActivity(intent);

		} else if (viewId == R.id.loginSyncButton) {
			TopTabButtonUtils.getInstance().onClickedLoginAndSync(getActivity());

		} else if (viewId == R.id.scoreUpButton) {
			onClickedScoreUp();

		} else if (viewId == R.id.gearRankingButton) {
			GearRankingUtils.onClickedOpenGearRanking(getActivity());

		} else if (viewId == R.id.tourAppButton) {
			onClickedOpenTourApp();

		} else if (viewId == R.id.bookingButton) {
			onClickedOpenBookingApp();

		} else if (viewId == R.id.menuButton) {
			if (MainTabActivity.getSlidingMenu() != null) {
				MainTabActivity.getSlidingMenu().showMenu(false);
			}

		} else if (viewId == R.id.friendListButton) {
			FriendListUtils.getInstance().startGDOWebView(getActivity(), 0);

		} else if (viewId == R.id.presentButton) {
			TopTabButtonUtils.getInstance().openPresent(getActivity());

		} else if (viewId == R.id.shopButton) {
			onClickedOpenShop();
		}
	}

	private void onClickedOpenShop() {
		// Offline, the network error dialog is shown instead of opening the browser, and no
		// conversion is tracked.
		if (Utilities.isNetworkAvailable(getActivity())) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://shop.partner.example/?car=scoreapp_tf"));
			Utilities.trackConversion(getActivity(), getResources().getString(R.string.conversion_shop));
			startActivity(intent);
		} else {
			showErrorNetwork();
		}
	}

	private void onClickedOpenTourApp() {
		final String TOUR_APP_CLASS_NAME = "jp.co.fennevo.tourapp";
		PackageUtils.lauchAppInstallOrWeb(getActivity(), "gdotourapp2://", TOUR_APP_CLASS_NAME, "http://news.partner.example/?car=scoreapp_tf");
	}

	// open booking app
	private void onClickedOpenBookingApp() {
		Utilities.trackConversion(getActivity(), getResources().getString(R.string.conversion_booking));
		PackageManager pm = getActivity().getPackageManager();

		// The launch intent only tests whether the booking app is installed. If it is, the app is
		// opened through its URI; otherwise the in-app GolfBookingActivity is started.
		Intent intent = pm.getLaunchIntentForPackage("jp.co.fennevo.reserve.yoyaku");
		try {
			if (intent != null) {
				PackageUtils.startNewActivity(getActivity(), "gdoapp://reserve.partner.example", "jp.co.fennevo.reserve.yoyaku");
			} else {
				Intent browserIntent = new Intent(getActivity(), GolfBookingActivity.class);
				startActivity(browserIntent);
			}
		} catch (ActivityNotFoundException e) {
			Logger.e("ERROR", "Google Play Market not found!");
		}
	}

	private void onClickedScoreUp() {
		if (Utilities.isNetworkAvailable(getActivity())) {
			// Clears the score-up first-start flag, which setScoreUpNewStatus reads to decide
			// whether the alert icon shows.
			ScoreUpUtils.setScoreUpFirstStart(getActivity(), false);
			Intent intent = new Intent(getActivity(), ScoreUpActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			showErrorNetwork();
		}
	}

	private void setBackgroundScreen() {
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so adding 1 gives 1–12; for example MONTH 0 becomes 1 and
		// selects winter. Months 9 to 11 match no case and keep the default background.
		int month = calendar.get(Calendar.MONTH) + 1;
		int resId = R.drawable.background_default;

		switch (month) {
			case 12:
			case 1:
			case 2:
				resId = R.drawable.background_winter;
				break;
			case 3:
			case 4:
			case 5:
				resId = R.drawable.background_spring;
				break;
			case 6:
			case 7:
			case 8:
				resId = R.drawable.background_summer;
				break;
		}

		viewFragmentContent.findViewById(R.id.backgroundView).setBackgroundResource(resId);
	}

	private BroadcastReceiver mLoginBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The badge notice depends on the session token, which has just changed, and loadData
			// then reruns the whole refresh for the new session.
			if (LOGIN_LOGOUT_CHANGE_ACTION.equals(action)) {
				setBadgeStatus();
				loadData();
			}
		}
	};


	private void onRegisterLoginReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(LOGIN_LOGOUT_CHANGE_ACTION);
		// From Android 13 (TIRAMISU) a runtime receiver can take an export flag;
		// RECEIVER_NOT_EXPORTED limits it to broadcasts sent from inside this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(mLoginBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(mLoginBroadcastReceiver, intentFilter);
		}
	}

	private BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getExtras() != null) {
				// The deprecated CONNECTIVITY_ACTION broadcast carries the NetworkInfo in its
				// extras. A reconnect triggers onLoad only after a disconnect has been seen and no
				// news is shown. The flag is not cleared here.
				NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
				if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
					if (mIsLoadedOshirase) {
						if (mOshiraseList == null || mOshiraseList.size() == 0) {
							onLoad();
						}
					}
				} else if (ni != null && (ni.getState() == NetworkInfo.State.DISCONNECTED || ni.getState() == NetworkInfo.State.DISCONNECTING)) {
					mIsLoadedOshirase = true;
				}
			}
		}
	};

	private void onRegisterNetworkReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		getActivity().registerReceiver(mNetworkReceiver, intentFilter);
	}

	private void showErrorNetwork() {
		if(getActivity() == null) {
			return;
		}

		DialogManager.showErrorDialog(getActivity(), getString(R.string.error_network_title), getString(R.string.error_network_message), false);
	}

	/**
	 * Runs on the loader thread and only reads and deletes local data. Its results go into
	 * mTotalNotiUnread, mBadgeDetails and mAnalysisList for totalRoundGetTask.
	 */
	private boolean handlerTotalRoundInBackground() {

		if (getActivity() == null) {
			return false;
		}

		// total notification unRead
		mTotalNotiUnread = NotificationUtil.getLocalUnreadCount(getActivity());

		// badge list
		mBadgeDetails = (ArrayList) DatabaseManager.getSelectionList(getActivity(), BadgeDetail.class, null, null, null);
		// Each badge row is deleted once it has been read, so the same badges are not offered
		// again; the list itself stays in mBadgeDetails for showBadgeDialog.
		if (mBadgeDetails != null && mBadgeDetails.size() > 0) {
			for (BadgeDetail bd : mBadgeDetails) {
				DatabaseManager.delete(getActivity(), bd);
			}
		}

		// analysis list
		mAnalysisList = (ArrayList) DatabaseManager.getSelectionList(getActivity(), ScoreBankAnalysis.class, null, null, "round_date ASC,modify_datetime ASC");

		// Always returns false; the caller ignores the value.
		return false;
	}

	private void totalRoundGetTask() {
		if (getActivity() == null) {
			return;
		}

		setIconNotifyStatus(mTotalNotiUnread);

		if (mBadgeDetails != null && mBadgeDetails.size() > 0) {
			// Posted to the main looper so the dialog's fragment transaction runs after
			// onLoadFinished returns, not inside the loader callback.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					showBadgeDialog();
				}
			});
		}

		mListChartData.clear();
		ArrayList<ScoreBankAnalysis> listData = new ArrayList<ScoreBankAnalysis>();

		if (mAnalysisList != null && mAnalysisList.size() > 0) {
			// Copies mAnalysisList in reverse, so listData runs from the latest round_date back to
			// the earliest.
			for (int i = mAnalysisList.size() - 1; i >= 0; i--) {
				listData.add(mAnalysisList.get(i));
			}

			// keep at most the last 5 rounds
			if (listData.size() <= 5) {
				mListChartData.addAll(listData);
			} else {
				// Starts at index size-5; for example, with 8 entries the loop copies indices 3 to
				// 7.
				int i = listData.size() - 5;
				while (i < listData.size()) {
					mListChartData.add(listData.get(i));
					i++;
				}
			}

			int avgScore = -1;
			int avgPutt = -1;

			// Every charted round counts toward the score average, but only rounds with total_pat
			// of 0 or more count toward the putt average. For example, putts 30, 33 and -1 give 63
			// / 2 = 31.5, so avgPutt is 31 and the decimal is 31.5.
			if (mListChartData.size() > 0) {
				float scoreSum = 0f;
				float puttSum = 0f;
				int puttCount = 0;
				for (int i = 0; i < mListChartData.size(); i++) {
					scoreSum += mListChartData.get(i).total_score;
					if (mListChartData.get(i).total_pat >= 0) {
						puttSum += mListChartData.get(i).total_pat;
						puttCount++;
					}
				}
				avgScore = (int) (scoreSum / mListChartData.size());
				// If no round has total_pat of 0 or more, puttCount is 0 and the float division
				// gives NaN. The int cast turns that into 0, so avgPutt is 0, not -1, and
				// getTextWithType later shows the NaN decimal as 0.
				avgPutt = (int) (puttSum / puttCount);

				mAverageScoreWithDecimal = scoreSum / mListChartData.size();
				mAveragePuttWithDecimal = puttSum / puttCount;
			}

			if (avgScore == -1) {
				mTextViewAvgScore.setText("-");
			} else {
				showCountUp(avgScore, mAverageScoreWithDecimal, mTextViewAvgScore);
			}
			if (avgPutt == -1) {
				mTextViewAvgPutt.setText("-");
			} else {
				showCountUp(avgPutt, mAveragePuttWithDecimal, mTextViewAvgPutt);
			}
			displayChart(mListChartData);

			// displayChart has already hidden the putt graph; this flag decides whether the
			// chart-finished callback shows it again.
			mIsShowGraphPutt = false;
			if (mListChartData.size() > 0) {
				for (ScoreBankAnalysis scoreBankAnalysis : mListChartData) {
					if (scoreBankAnalysis.total_pat > 0) {
						mIsShowGraphPutt = true;
						break;
					}
				}
				if (!mIsShowGraphPutt) {
					viewFragmentContent.findViewById(R.id.puttGraphView).setVisibility(View.INVISIBLE);
				}
			} else {
				viewFragmentContent.findViewById(R.id.puttGraphView).setVisibility(View.INVISIBLE);
			}
		} else { // no analysis data
			// Both views are reset the same way displayChart resets them, but no chart data is
			// set, so they draw empty.
			mChart.mModelList.clear();
			mChart.mPuttList.clear();
			mChart.chartViewListener = null;
			mChart.mChartPost = 0;
			mChart.setmIsDraw(true);
			mChart.invalidate();

			mDotView.mModelList.clear();
			mDotView.mPuttList.clear();
			mDotView.setmIsDraw(true);
			mDotView.invalidate();

			mTextViewAvgScore.setText("-");
			mTextViewAvgPutt.setText("-");

			// With no rounds the chart callback never fires, so the competition and notification
			// chain is started here directly.
			onLoad();

			viewFragmentContent.findViewById(R.id.puttGraphView).setVisibility(View.INVISIBLE);
		}
	}

	public ArrayList<News> handlerNotifyTaskInBackground() {
		// Runs on the loader thread. Offline it returns null, which leaves mOshiraseList null and
		// skips the adapter and banner updates.
		if (!Utilities.isNetworkAvailable(getActivity())) {
			return null;
		}

		ArrayList<News> list = new ArrayList<News>();

		// top page news
		String fromWebService = SyncWebService.getInstance().getMaintainContent(ConfigURL.getInstance().getNotificationTopPageUrl());
		// Top-page news becomes the returned list; if this fetch fails, list stays empty.
		if (fromWebService != null) {
			NotificationHandler topPageHandler = SyncScoreModel.getInstance().getNewsHandler(fromWebService);
			list = topPageHandler.getNewsList();
		}

		String fromWebServiceGD = SyncWebService.getInstance().getMaintainContent(ConfigURL.getInstance().getNotificationUrl());

		if (fromWebServiceGD != null) {
			NotificationHandler notificationHandler = SyncScoreModel.getInstance().getNewsHandler(fromWebServiceGD);

			ArrayList<News> notifyGet = notificationHandler.getNewsList();
			if (notifyGet != null && notifyGet.size() > 0) {
				mNotificationList = NotificationUtil.loadNews(getActivity(), notifyGet, 0);
			}

			// Once ranking news is detected, its first-start flag is stored, so the icon stays on
			// in later refreshes even when isNew is false.
			mIsGearRankingNew = GearRankingUtils.isGRNew(getActivity(), notificationHandler.getRankingDateTime());
			if (mIsGearRankingNew) {
				GearRankingUtils.setGearRankingFirstStart(getActivity(), true);

			}
		}

		String fromWebServicePresent = SyncWebService.getInstance().getMaintainContent(ConfigURL.getInstance().getPresentUrl());
		if (fromWebServicePresent != null) {
			NotificationHandler presentHandler = SyncScoreModel.getInstance().getNewsHandler(fromWebServicePresent);
			ArrayList<News> presentGet = presentHandler.getNewsList();
			// mIsPresentNew is updated only when both the present feed and the top-page list have
			// entries; otherwise it keeps its previous value.
			if (presentGet.size() > 0) {
				if (list != null && list.size() > 0) {
					mIsPresentNew = PresentUtils.isPresentNew(getActivity(), list.get(0).date);
					if (mIsPresentNew) {
						PresentUtils.setPresentFirstStart(getActivity(), true);
					}
				}
			}
		}

		return NotificationUtil.loadNews(getActivity(), list, 1);
	}

	private void checkNotifyTask(ArrayList<News> result) {
		// The result may be null offline; it still replaces mOshiraseList, which
		// TopNotificationClickListener and the network receiver check.
		mOshiraseList = result;
		setGearRankingStatus(mIsGearRankingNew);
		setPresentStatus(mIsPresentNew);

		if (mNotificationList != null && mNotificationList.size() != 0) {
			if (mSlideUpPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
					|| mSlideUpPanel.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
				mOshiraseView.setAdapter(result, 2);
			} else {
				mOshiraseView.setAdapter(result, 1);
			}

			// The server unread count, taken from items with badge_flag 1, replaces the local
			// count that totalRoundGetTask showed.
			int unRead = 0;
			for (News n : mNotificationList) {
				if (n.badge_flag == 1) {
					unRead++;
				}
			}

			setIconNotifyStatus(unRead);

			// The banner loads only after a non-empty notification list, making it the last link
			// of the chain.
			if (getLoaderManager().getLoader(LoaderConstants.LOAD_BANNER_TOP) == null) {
				getLoaderManager().initLoader(LoaderConstants.LOAD_BANNER_TOP, null, this);
			} else {
				getLoaderManager().restartLoader(LoaderConstants.LOAD_BANNER_TOP, null, this);
			}
		}
	}

	private Integer handlerCompeAlertInBackground() {
		// Every failure path returns -1, which checkCompeAlertTask treats like "no alert".
		if (!Utilities.isNetworkAvailable(getActivity())) {
			return -1;
		}

		mIsScoreUpNew = ScoreUpUtils.getScoreUpNew(getActivity());
		if (mIsScoreUpNew) {
			ScoreUpUtils.setScoreUpFirstStart(getActivity(), true);
		}

		String userId;
		userId = SessionManager.getInstance(getActivity()).getUserId();

		int sessionGuest = 0;

		// Without a session token the request is sent as a guest (flag 1) with the guest id in
		// place of the user id.
		if (SessionManager.getInstance(getActivity()).getToken() == null) {
			sessionGuest = 1;
			userId = CompeGuestSession.getInstance(getActivity()).getGuestId();
		}

		HttpResponseEntity ret = CompeWebService.getInstance().getCompeAlertXmlResult(getActivity(), userId, DateTimeUtils
				.getSyncDateFormatyyyyMMdd(System.currentTimeMillis()), sessionGuest);

		if (ret == null) {
			return -1;
		}

		CompeAlertHandler compeHandler = CompeHandlerModel.getInstance().getCompeAlertHandler(ret);
		// The error is handed to MyApplication because this runs off the main thread;
		// onLoadFinished shows it. An invalid or expired token also logs the user out and resets
		// the stored token.
		if (compeHandler.getmGDOApiStatus().hasApiError()) {
			((MyApplication) getActivity().getApplication()).setError(compeHandler.getmGDOApiStatus());

			// in case of expired token
			if (compeHandler.isInvalidOrExpiredToken()) {
				SessionManager.getInstance(getActivity()).setLoggedIn(false);
				GolfCourseDetailUtils.resetToken(getActivity());
			}
			return -1;
		}
		// The count and alert type are used only when the status code is "1"; any other status
		// falls through to -1.
		if ("1".equals(compeHandler.getStatusCode())) {
			mCompeCount = compeHandler.getCompeNumber();
			return compeHandler.getCompeTypeAlert();

		}

		return -1;

	}

	private BannerInfo handlerLoadBannerTop() {
		if (!Utilities.isNetworkAvailable(getActivity())) {
			return null;
		}
		String banner = SyncWebService.getInstance().getMaintainContent(ConfigURL.getInstance().getBannerInfoUrl());
		if (banner == null) {
			return null;
		}
		return SyncScoreModel.getInstance().getBannerInfoHandler(banner).getBannerInfo();
	}

	private void checkCompeAlertTask(Integer compeAlertCode) {
		mCompeAlertBtn.setVisibility(View.VISIBLE);
		mCompeAlertBtn.setText("");

		// Code 1 shows the new icon. Code 2 with mCompeCount above 0 shows the count, so code 2
		// with count 3 shows "3". Any other result, including -1 or code 2 with count 0, shows the
		// first-start icon if that flag is set and hides the button otherwise.
		if (compeAlertCode == 1) {
			mCompeAlertBtn.setBackgroundResource(R.drawable.compe_new_icon);
		} else if ((compeAlertCode == 2) && (mCompeCount > 0)) {
			mCompeAlertBtn.setBackgroundResource(R.drawable.compe_count_icon);
			mCompeAlertBtn.setText(mCompeCount + "");
		} else {
			if (CompeUtils.getInstance().getCompeFirstStart(getActivity())) {
				mCompeAlertBtn.setBackgroundResource(R.drawable.compe_first_start_icon);
			} else {
				mCompeAlertBtn.setVisibility(View.GONE);
			}
		}

		setScoreUpNewStatus(mIsScoreUpNew);

		// NOTIFY_TASK starts here, so the notification fetch runs only after the alert result has
		// arrived.
		if (getLoaderManager().getLoader(LoaderConstants.NOTIFY_TASK) == null) {
			getLoaderManager().initLoader(LoaderConstants.NOTIFY_TASK, null, this);
		} else {
			getLoaderManager().restartLoader(LoaderConstants.NOTIFY_TASK, null, this);
		}
	}

	private void onLoad() {

		// The chart callback and the network receiver can call this after the fragment has left
		// its activity; the guard skips the loader start then.
		if (getActivity() == null) {
			return;
		}

		if (getLoaderManager().getLoader(LoaderConstants.COMPE_ALERT_TASK) == null) {
			getLoaderManager().initLoader(LoaderConstants.COMPE_ALERT_TASK, null, this);
		} else {
			getLoaderManager().restartLoader(LoaderConstants.COMPE_ALERT_TASK, null, this);
		}
	}

	private void setBannerTop(final BannerInfo data) {
		// A banner without an image URL is skipped, so the oshirase view keeps its current state.
		if (data == null || data.topBannerImageUrl == null) {
			return;
		}
		mOshiraseView.setBanner(data);
	}

	private void setScoreUpNewStatus(boolean isNew) {
		// The icon shows if the stored first-start flag is set or the latest fetch found something
		// new; loadData passes false, so only the stored flag counts there. The two methods below
		// follow the same rule.
		if (ScoreUpUtils.getScoreUpFirstStart(getActivity()) || isNew) {
			mScoreUpAlertBtn.setVisibility(View.VISIBLE);
		} else {
			mScoreUpAlertBtn.setVisibility(View.GONE);
		}
	}

	private void setGearRankingStatus(boolean isNew) {
		if (GearRankingUtils.getGearRankingFirstStart(getActivity()) || isNew) {
			mGearRankingAlertBtn.setVisibility(View.VISIBLE);
		} else {
			mGearRankingAlertBtn.setVisibility(View.GONE);
		}
	}

	private void setPresentStatus(boolean isNew) {
		if (PresentUtils.getPresentFirstStart(getActivity()) || isNew) {
			mPresentAlertBtn.setVisibility(View.VISIBLE);
		} else {
			mPresentAlertBtn.setVisibility(View.GONE);
		}
	}

	private void setIconNotifyStatus(int total) {
		// Offline the notification icon and its count keep whatever they last showed.
		if (!Utilities.isNetworkAvailable(getContext())) {
			return;
		}

		if (total > 0) {
			((TextView) viewFragmentContent.findViewById(R.id.notifyCountText)).setText(total + "");
			viewFragmentContent.findViewById(R.id.notificationButton).setVisibility(View.VISIBLE);
		} else {
			viewFragmentContent.findViewById(R.id.notificationButton).setVisibility(View.GONE);
		}
	}

	private void setBadgeStatus() {
		// Badges are noticed only for a logged-in session; guests never see the notice.
		if (SessionManager.getInstance(getActivity()).getToken() == null) {
			viewFragmentContent.findViewById(R.id.badgeNoticeView).setVisibility(View.GONE);
		} else {
			if (BadgeUtils.getBadgeFirstStart(getActivity())) {
				viewFragmentContent.findViewById(R.id.badgeNoticeView).setVisibility(View.VISIBLE);
			} else {
				viewFragmentContent.findViewById(R.id.badgeNoticeView).setVisibility(View.GONE);
			}
		}
	}

	private void openAnalysis() {
		startActivity(new Intent(getActivity(), NewAnalysisActivity.class));
	}

	private CharSequence getTextWithType(float score, int type, float averageScore) {
		// NaN never equals itself, so it is detected by comparing string forms; both negative and
		// NaN inputs show a big "0".
		if (score < 0 || String.valueOf(score).equalsIgnoreCase(String.valueOf(Float.NaN))) {
			return Utilities.getTextHtml("<big>0</big>");
		}

		String html = Utilities.getInstance().getHtmlFromStr(score, getActivity(), type, averageScore);

		// A null result makes the callers skip setText, so the view keeps its previous text.
		if (html == null) {
			return null;
		}

		return Utilities.getTextHtml(html);
	}

	// count up the average value, then show it with decimals
	private void showCountUp(final int value, final float valueWithDecimal, final TextView textView) {
		ValueAnimator animation = new ValueAnimator();
		animation.setObjectValues(0, value);
		animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {

				Integer animatedValue = (Integer) valueAnimator.getAnimatedValue();

				if (animatedValue < value) {

					CharSequence text = getTextWithType(animatedValue, 1, 0);

					if (text == null) {
						return;
					}

					textView.setText(text);

				} else {

					setValueForTextView(valueWithDecimal, textView);
				}
			}
		});
		animation.setEvaluator(new TypeEvaluator<Integer>() {
			public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
				// Ignores startValue and returns round(endValue × fraction relative to a zero
				// start); with end 92 at fraction 0.5 it returns 46.
				return Math.round((endValue - startValue) * fraction);
			}
		});
		animation.setDuration(SCORE_AVG_DURATION);
		animation.start();
	}

	private void setValueForTextView(float averageScore, TextView textView) {
		CharSequence averageScoreFinal = getTextWithType(averageScore, 1, 0);
		if (averageScoreFinal == null) {
			return;
		}
		textView.setText(averageScoreFinal);
	}

	/**
	 * Resets both views and hides the putt graph, turns each round into a ChartValue with a date
	 * label, then starts the chart animation after a delay.
	 */
	private void displayChart(ArrayList<ScoreBankAnalysis> listData) {

		mChart.mModelList.clear();
		mChart.mPuttList.clear();
		mChart.chartViewListener = null;
		mChart.mChartPost = 0;
		mChart.setmIsDraw(true);
		mChart.invalidate();

		mDotView.mModelList.clear();
		mDotView.mPuttList.clear();
		mDotView.clearCanvas();
		mDotView.setmIsDraw(true);
		mDotView.invalidate();
		viewFragmentContent.findViewById(R.id.puttGraphView).setVisibility(View.INVISIBLE);

		viewFragmentContent.invalidate();

		final ArrayList<ChartValue> listDataChart = new ArrayList<ChartValue>();

		for (ScoreBankAnalysis sba : listData) {
			// round_date is read as milliseconds since the epoch.
			Date date = new Date(sba.round_date);

			SimpleDateFormat toBackDateFormat = new SimpleDateFormat("yyyy");
			SimpleDateFormat dateFormatYear = new SimpleDateFormat("\u2019yy M/d");
			SimpleDateFormat dateFormatNow = new SimpleDateFormat("M/d");

			String strNow = toBackDateFormat.format(Calendar.getInstance().getTime());
			String strDateYear = dateFormatYear.format(date);
			String strDate = toBackDateFormat.format(date);

			ChartValue value = new ChartValue();
			value.setScore(sba.total_score);
			value.setPutt(sba.total_pat);

			// Rounds from the current year get only month/day; rounds from other years get a
			// two-digit year before it.
			if (strNow.equalsIgnoreCase(strDate)) {
				strDateYear = dateFormatNow.format(date);
			}

			value.setDate(strDateYear);
			value.setYear("");
			value.setScoreBankAnalysis(sba);

			listDataChart.add(value);
		}

		mChart.setmIsDraw(true);

		// 700 ms while mIsLoaded is still true from onActivityCreated, and 500 ms when the load
		// follows a pause.
		int delayed = mIsLoaded ? 700 : 500;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				chartAnimation(listDataChart);
			}
		}, delayed);
	}


	private void chartAnimation(final ArrayList<ChartValue> listDataChart) {
		mChart.setChartData(listDataChart, new ChartViewListener() {

			@Override
			public void callback(boolean isFinish) {
				if (isFinish) {
					// On finish, the score and putt graph views are aligned to the margins the
					// chart computed while drawing, so these values must be read only after the
					// callback.
					ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewFragmentContent.findViewById(R.id.scoreGraphView)
							.getLayoutParams();
					layoutParams.leftMargin = mChart.mMarginScore;
					viewFragmentContent.findViewById(R.id.scoreGraphView).setLayoutParams(layoutParams);

					ViewGroup.MarginLayoutParams layoutParamsPutt = (ViewGroup.MarginLayoutParams) viewFragmentContent.findViewById(R.id.puttGraphView)
							.getLayoutParams();
					layoutParamsPutt.leftMargin = mChart.mMarginPutt;
					layoutParamsPutt.bottomMargin = mChart.mMarginPuttBottom;
					viewFragmentContent.findViewById(R.id.puttGraphView).setLayoutParams(layoutParamsPutt);

					// The putt graph shows only if the chart is visible and at least one round has
					// putts above 0.
					if (mChart.getVisibility() == View.INVISIBLE) {
						viewFragmentContent.findViewById(R.id.puttGraphView).setVisibility(View.INVISIBLE);
					} else if (mIsShowGraphPutt) {
						viewFragmentContent.findViewById(R.id.puttGraphView).setVisibility(View.VISIBLE);
					} else {
						viewFragmentContent.findViewById(R.id.puttGraphView).setVisibility(View.INVISIBLE);
					}

					dotViewAnimation(listDataChart);
				}
			}
		});
	}

	private void showBadgeDialog() {
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		// A new badge dialog is shown only when no fragment tagged "dialog" exists, which prevents
		// stacking duplicates.
		Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev == null) {
			BadgeDialog.newInstance(getActivity(), mBadgeDetails, 0, 1).show(ft, "dialog");
		}
	}
}
