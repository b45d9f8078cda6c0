/*
 * Shows the fairway analysis page as a half-pie of left, keep and right fairway rates, or as a bar
 * chart of one of those rates per round, plus score-up content loaded from the network.
 * newInstance stores an averages list and a per-round list, and every chart, text and popup method
 * reads from those fields. onCreateView must run before initFairwayScreen, which binds the views,
 * builds both charts and starts two loaders. The tab listeners then change mIsPie and mBarType,
 * redraw, and report the view shown to tracking. handlerTaskInBackground fetches and parses the
 * score-up JSON, and onLoadFinished hands the first parsed item to the matching ScoreUpView.
 */
package jp.co.bradetix.android.golf.score.activity.analysis.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

import jp.co.fennevo.reserve.library.loader.BackgroundTask;
import jp.co.fennevo.reserve.library.loader.TaskLoader;
import jp.co.bradetix.android.golf.score.activity.analysis.NewAnalysisActivity;
import jp.co.bradetix.android.golf.score.activity.analysis.utils.AnalysisUtils;
import jp.co.bradetix.android.golf.score.activity.analysis.utils.ParPercentFormatter;
import jp.co.bradetix.android.golf.score.activity.analysis.utils.ScoreUpDetail;
import jp.co.bradetix.android.golf.score.activity.analysis.view.FairwayTabButton;
import jp.co.bradetix.android.golf.score.activity.analysis.view.GalleryView;
import jp.co.bradetix.android.golf.score.activity.analysis.view.ScoreUpView;
import jp.co.bradetix.android.golf.score.activity.analysis.view.TabButton;
import jp.co.bradetix.android.golf.score.activity.scoreup.ScoreUpActivity;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.ScoreBankAnalysis;
import jp.co.bradetix.android.golf.score.sync.io.SyncWebService;
import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.GATrackingUtils;
import jp.co.bradetix.android.golf.score.utils.RToasterUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.LayoutIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.StringIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.ViewIds;

import org.json.JSONException;
import jp.co.bradetix.android.golf.score.activity.loader.LoaderConstants;

public class FairwayFragment extends Fragment implements LoaderManager.LoaderCallbacks<ArrayList<ScoreUpDetail>>, BackgroundTask<ArrayList<ScoreUpDetail>> {

	/**
	 * Single colour for the keep-rate bar chart (mBarType 1); the left and right bar charts use
	 * GREY_COLOR.
	 */
	private static final int FAIRWAY_COLOR[] = {
		ColorTemplate.rgb("#e67171")
	};

	private static final int GREY_COLOR[] = {
	    ColorTemplate.rgb("#cccaca")
    };

	/**
	 * Pie slice colours in the order getPieData adds entries: left grey, keep red, right grey, so
	 * only the keep slice stands out.
	 */
	private static final int FAIRWAY_COLORS[] = {
			ColorTemplate.rgb("#cccaca"),
			ColorTemplate.rgb("#e67171"),
			ColorTemplate.rgb("#cccaca")
	};

	private TabButton mTabButton;
	private FairwayTabButton mFairwayTabButton;

	private ScoreUpView mScoreUpView1;
	private ScoreUpView mScoreUpView2;

	private ScrollView mScrollViewFairway;

	private TextView mFairwayLeftTxt;
	private TextView mFairwayKeepTxt;
	private TextView mFairwayRightTxt;
	private TextView mRateOBTxt;
	private TextView mPenaltyTxt;

	private PieChart mPieChart;
	private BarChart mBarChart;

	/**
	 * Averages read by index: 9 left, 8 keep and 10 right fairway rates, 11 OB and 12 penalty
	 * values, as shown by setTextData and getPieData. Negative values mean no value and show as
	 * "--".
	 */
	private ArrayList<Float> mAverageList;

	/**
	 * true while the pie chart is shown and false for the bar chart. It decides the popup
	 * visibility and the tracked tab name.
	 */
	private boolean mIsPie = true;

	private View mViewFragmentContent;

	private ImageButton mImageButtonLeft;

	private ImageButton mImageButtonRight;

	private LinearLayout mLayoutOsusume;

	/**
	 * Selected bar tab: 0 left, 1 keep, 2 right. It starts at 1, matching the middle fairway tab.
	 */
	private int mBarType = 1;

	/**
	 * Per-round analysis rows. getBarData reads at most the last ten, and a null or empty list
	 * counts as no data for checkData, switchChart and getBarData.
	 */
	private ArrayList<ScoreBankAnalysis> mScoreAnalysis;

	private boolean mIsOneRound;

	private ImageView mImageViewPopUp;

	/**
	 * The three inputs go straight into instance fields, and every later method reads them from
	 * there.
	 */
	public static FairwayFragment newInstance(ArrayList<Float> average, ArrayList<ScoreBankAnalysis> scorebankList, boolean isOneround) {
		FairwayFragment fragment = new FairwayFragment();
		fragment.mAverageList = average;
		fragment.mScoreAnalysis = scorebankList;
		fragment.mIsOneRound = isOneround;
		return fragment;
	}

	/**
	 * The order matters: initView binds the text views and sets the no-data layout before anything
	 * reads it. mPieChart must be found before setPieChart, and initBarChart must assign mBarChart
	 * before switchChart may animate it. mTabButton comes from onCreateView, so this must run
	 * after the view is created.
	 */
	public void initFairwayScreen() {
		initView();

		setTabButton();

		mFairwayTabButton = new FairwayTabButton(mViewFragmentContent.findViewById(ViewIds.fairway_tab_button));
		setFairwayButton();

		setGalleryView();

		mPieChart = (PieChart) mViewFragmentContent.findViewById(ViewIds.pie_chart);
		setPieChart();

		initBarChart();

		switchChart(mIsPie);

		initScoreUpView();
		
		initRtoaster();
		
		// Recomputes popup visibility after checkData. getPieData returns nothing when the
		// averages list is null or the three rates sum to zero or less. Because of that, the
		// get(8) below is reached only with a non-null list.
		int maxSize = getPieData().size();
		if (maxSize == 0) {

			mViewFragmentContent.findViewById(ViewIds.layout_no_data).setVisibility(View.VISIBLE);
			mViewFragmentContent.findViewById(ViewIds.image_popup).setVisibility(View.GONE);
			mViewFragmentContent.findViewById(ViewIds.popup_label).setVisibility(View.GONE);

		} else {

			mViewFragmentContent.findViewById(ViewIds.layout_no_data).setVisibility(View.GONE);
			// The popup shows only on the pie view with the keep tab selected and a keep rate
			// above zero.
			if ((mIsPie) && (mAverageList.get(8) > 0) && mBarType == 1) {

				mViewFragmentContent.findViewById(ViewIds.image_popup).setVisibility(View.VISIBLE);
				mViewFragmentContent.findViewById(ViewIds.popup_label).setVisibility(View.VISIBLE);

			} else {

				mViewFragmentContent.findViewById(ViewIds.image_popup).setVisibility(View.GONE);
				mViewFragmentContent.findViewById(ViewIds.popup_label).setVisibility(View.GONE);
			}
		}
		
		trackViewFairway();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The tab button is created here and not in initFairwayScreen, because setTabButton later
		// attaches listeners to it.
		mViewFragmentContent = inflater.inflate(LayoutIds.fragment_fairway, container, false);
		mTabButton = new TabButton(mViewFragmentContent.findViewById(ViewIds.tab_button));
		return mViewFragmentContent;
	}

	/**
	 * Fills every rate text with "--" first, so the texts keep a placeholder when setTextData
	 * returns early for a null averages list.
	 */
	private void setDefaultValues() {

		mFairwayLeftTxt.setText("--");

		mFairwayKeepTxt.setText("--");

		mFairwayRightTxt.setText("--");

		mRateOBTxt.setText("--");

		mPenaltyTxt.setText("--");
	}

	/**
	 * For each of indices 9, 8, 10, 11 and 12, a value of zero or more is formatted and a negative
	 * value shows "--". Rates use getPercentValue; OB and penalty use getOBValue.
	 */
	private void setTextData() {

		if (mAverageList == null) {
			return;
		}

		ParPercentFormatter parPercentFormatter = new ParPercentFormatter();

		if (mAverageList.get(9) >= 0) {
			mFairwayLeftTxt.setText(parPercentFormatter.getPercentValue(mAverageList.get(9)));
		} else {
			mFairwayLeftTxt.setText("--");
		}

		if (mAverageList.get(8) >= 0) {
			mFairwayKeepTxt.setText(parPercentFormatter.getPercentValue(mAverageList.get(8)));
		} else {
			mFairwayKeepTxt.setText("--");
		}

		if (mAverageList.get(10) >= 0) {
			mFairwayRightTxt.setText(parPercentFormatter.getPercentValue(mAverageList.get(10)));
		} else {
			mFairwayRightTxt.setText("--");
		}

		if (mAverageList.get(11) >= 0) {
			mRateOBTxt.setText(parPercentFormatter.getOBValue(mAverageList.get(11)));
		} else {
			mRateOBTxt.setText("--");
		}

		if (mAverageList.get(12) >= 0) {
			mPenaltyTxt.setText(parPercentFormatter.getOBValue(mAverageList.get(12)));
		} else {
			mPenaltyTxt.setText("--");
		}

	}

	/**
	 * Shared by both arrow buttons, which are told apart by view id. The host activity must be a
	 * NewAnalysisActivity, or the cast fails on click.
	 */
	private OnClickListener turnLeltRightListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			int id = v.getId();

			if (id == ViewIds.button_previous) {
				((NewAnalysisActivity) getActivity()).setPreviousPage();
			} else if (id == ViewIds.button_next) {
				((NewAnalysisActivity) getActivity()).setNextPage();
			}
		}
	};

	/**
	 * The first view gets slice content and the second distance content, matching loaders SCOREUP1
	 * and SCOREUP2 in handlerTaskInBackground.
	 */
	private void initScoreUpView() {

		mScoreUpView1 = new ScoreUpView(getActivity(), mViewFragmentContent.findViewById(ViewIds.score_up_view_1),
				Constant.TYPE_SLICE);

		mScoreUpView2 = new ScoreUpView(getActivity(), mViewFragmentContent.findViewById(ViewIds.score_up_view_2),
				Constant.TYPE_DISTANCE);

		onLoadScoreUp();
	}

	/**
	 * Does nothing offline, so the score-up views keep whatever they already show.
	 */
	private void onLoadScoreUp() {

		if (Utilities.isNetworkAvailable(getActivity())) {

			// initLoader reuses an existing loader and its delivered result. Destroying both first
			// forces a new load each time this screen is initialised.
			getLoaderManager().destroyLoader(LoaderConstants.LOADER_ANALYSIS_FAIRWAY_SCOREUP1);
			getLoaderManager().destroyLoader(LoaderConstants.LOADER_ANALYSIS_FAIRWAY_SCOREUP2);

			getLoaderManager().initLoader(LoaderConstants.LOADER_ANALYSIS_FAIRWAY_SCOREUP1, null, this);
			getLoaderManager().initLoader(LoaderConstants.LOADER_ANALYSIS_FAIRWAY_SCOREUP2, null, this);
		}
	}

	/**
	 * A bare bar chart: no axes, legend, grid, touch or highlight, and zero viewport offsets. The
	 * bars fill the view, and only their percent labels remain.
	 */
	private void initBarChart() {

		mBarChart = (BarChart) mViewFragmentContent.findViewById(ViewIds.bar_chart);

		mBarChart.getDescription().setText("");

		mBarChart.setPinchZoom(false);
		// disable grid background
		mBarChart.setDrawGridBackground(false);
		mBarChart.setDrawBarShadow(false);
		mBarChart.setDrawValueAboveBar(true);
		mBarChart.setHighlightFullBarEnabled(false);
		// Keeps zero at the bottom so bar heights stay proportional to the rates.
		mBarChart.getAxisLeft().setAxisMinimum(0);
		mBarChart.getAxisRight().setEnabled(false);
		mBarChart.getAxisLeft().setEnabled(false);
		mBarChart.getXAxis().setEnabled(false);
		mBarChart.setTouchEnabled(false);
		mBarChart.setHighlightPerDragEnabled(false);
		mBarChart.setHighlightPerTapEnabled(false);

		mBarChart.getLegend().setEnabled(false);

		mBarChart.setViewPortOffsets(0, 0, 0, 0);

		mBarChart.invalidate();

	}

	/**
	 * Each tab sets the matching focus index and mBarType (0 left, 1 middle/keep, 2 right), then
	 * redraws the bars and reports the new view.
	 */
	private void setFairwayButton() {

		mFairwayTabButton.setLeftListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mFairwayTabButton.onFocusChange(0);
				mBarType = 0;
				setBarData();
				trackViewFairway();
			}
		});
		mFairwayTabButton.setMiddleListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mFairwayTabButton.onFocusChange(1);
				mBarType = 1;
				setBarData();
				trackViewFairway();
			}
		});
		mFairwayTabButton.setRightListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mFairwayTabButton.onFocusChange(2);
				mBarType = 2;
				setBarData();
				trackViewFairway();
			}
		});
	}

	/**
	 * Both gallery views are set to the same display value, 2.
	 */
	private void setGalleryView() {

		new GalleryView(mViewFragmentContent.findViewById(ViewIds.gallery_view_1)).setDisplay(2);
		new GalleryView(mViewFragmentContent.findViewById(ViewIds.gallery_view_2)).setDisplay(2);
	}

	/**
	 * Draws a flat half-pie: max angle 180 with rotation 180 starts at the left and sweeps across
	 * the top. moveOffScreen pulls the unused lower half below the view. Values are drawn as
	 * percent, and the slices have no hole and no labels.
	 */
	private void setPieChart() {

		moveOffScreen();
		mPieChart.setUsePercentValues(true);

		mPieChart.getDescription().setEnabled(false);

		// enable hole and configure
		mPieChart.setDrawHoleEnabled(true);
		mPieChart.setHoleColor(Color.WHITE);
		mPieChart.setTransparentCircleColor(Color.WHITE);
		mPieChart.setHoleRadius(0);
		mPieChart.setTransparentCircleRadius(0);

		mPieChart.setDrawCenterText(false);

		mPieChart.setRotationEnabled(false);
		mPieChart.setHighlightPerTapEnabled(false);

		mPieChart.setMaxAngle(180f); // HALF CHART
		mPieChart.setRotationAngle(180f);
		mPieChart.setCenterTextOffset(0, -20f);

		mPieChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);

		mPieChart.getLegend().setEnabled(false);

		mPieChart.setEntryLabelColor(Color.WHITE);
		mPieChart.setEntryLabelTextSize(12f);

		setPieData();
	}

	/**
	 * A null from getBarData, when there are no rounds, leaves the chart untouched.
	 */
	private void setBarData() {

		ArrayList<BarEntry> yVals = getBarData(mBarType);

		if (yVals == null) {
			return;
		}
		// When no round has the selected rate, the chart is cleared so no earlier bars stay drawn.
		if (yVals.size() == 0) {
			mBarChart.clear();
			return;
		}
		BarDataSet set1 = new BarDataSet(yVals, "");

		// Only the keep bars use the highlight colour; the left and right bars are grey.
		if (mBarType == 1) {
            set1.setColors(FAIRWAY_COLOR);
		} else {
		    set1.setColors(GREY_COLOR);
        }

		ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
		dataSets.add(set1);

		BarData data = new BarData(dataSets);
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(10f);
		data.setBarWidth(0.9f);

		mBarChart.setData(data);

		// setFitBars is set after setData so the x range fits the bars of this data set.
		mBarChart.setFitBars(true);
		mBarChart.animateXY(1000, 1000);
		mBarChart.invalidate();

	}

	/**
	 * Both ids use this fragment as the task. The string id passed to the TaskLoader lets
	 * handlerTaskInBackground(String) choose which JSON to parse. Any other id gets null.
	 */
	@Override
	public Loader<ArrayList<ScoreUpDetail>> onCreateLoader(int id, Bundle args) {

		TaskLoader<ArrayList<ScoreUpDetail>> taskLoader = null;

		if (id == LoaderConstants.LOADER_ANALYSIS_FAIRWAY_SCOREUP1) {

			taskLoader = new TaskLoader<ArrayList<ScoreUpDetail>>(getActivity(), LoaderConstants.LOADER_ANALYSIS_FAIRWAY_SCOREUP1_ID);
			taskLoader.setTask(this);

		} else if (id == LoaderConstants.LOADER_ANALYSIS_FAIRWAY_SCOREUP2) {

			taskLoader = new TaskLoader<ArrayList<ScoreUpDetail>>(getActivity(), LoaderConstants.LOADER_ANALYSIS_FAIRWAY_SCOREUP2_ID);
			taskLoader.setTask(this);
		}

		return taskLoader;

	}

	@Override
	public ArrayList<ScoreUpDetail> handlerTaskInBackground() {
		return null;
	}

	/**
	 * Downloads both the slice and distance JSON on every call, whichever loader asks, then parses
	 * only the one for this id with showmode 1. The result is null when both downloads return
	 * null, when the id matches neither loader, or when parsing throws JSONException.
	 */
	@Override
	public ArrayList<ScoreUpDetail> handlerTaskInBackground(String id) {

		SyncWebService syncWebService = SyncWebService.getInstance();
		int showmode = 1;
		String sliceJson = syncWebService.getMaintainContent(ConfigURL.getInstance().getScoreUpUrl() + "listtype_slice.json");
		String distanceJson = syncWebService.getMaintainContent(ConfigURL.getInstance().getScoreUpUrl() + "listtype_distance.json");

		if (sliceJson != null || distanceJson != null) {
			try {
				if (id.equalsIgnoreCase(LoaderConstants.LOADER_ANALYSIS_FAIRWAY_SCOREUP1_ID)) {
					return AnalysisUtils.parseDetail(sliceJson, showmode);
				} else if (id.equalsIgnoreCase(LoaderConstants.LOADER_ANALYSIS_FAIRWAY_SCOREUP2_ID)) {
					return AnalysisUtils.parseDetail(distanceJson, showmode);
				}
			} catch (JSONException e) {

			}
		}
		return null;

	}

	@Override
	public void onLoadFinished(Loader<ArrayList<ScoreUpDetail>> loader, ArrayList<ScoreUpDetail> data) {

		// A null or empty result leaves the score-up view with its previous content.
		if (data == null || data.isEmpty()) {
			return;
		}

		// Only the first parsed item is shown, in the view matching the loader id.
		switch (loader.getId()) {
		case LoaderConstants.LOADER_ANALYSIS_FAIRWAY_SCOREUP1:
			mScoreUpView1.setData(data.get(0));
			break;

		case LoaderConstants.LOADER_ANALYSIS_FAIRWAY_SCOREUP2:
			mScoreUpView2.setData(data.get(0));
			break;
		// An unexpected loader id resets both views to empty ScoreUpDetail objects.
		default:
			mScoreUpView1.setData(new ScoreUpDetail());
			mScoreUpView2.setData(new ScoreUpDetail());
			break;
		}

	}

	@Override
	public void onLoaderReset(Loader<ArrayList<ScoreUpDetail>> arg0) {

	}

	/**
	 * Always calls setData, even with an empty entry list when there is no data. initFairwayScreen
	 * then shows the no-data layout instead.
	 */
	private void setPieData() {

		ArrayList<PieEntry> entries = getPieData();

		PieDataSet dataSet = new PieDataSet(entries, "");
		dataSet.setSliceSpace(0f);

		dataSet.setSelectionShift(1f);
		dataSet.setColors(FAIRWAY_COLORS);

		PieData data = new PieData(dataSet);
		data.setDrawValues(false);

		mPieChart.setData(data);

		mPieChart.invalidate();

	}

	private void initView() {

		mScrollViewFairway = (ScrollView) mViewFragmentContent.findViewById(ViewIds.scroll_view_fairway);

		// Scrolls the page back to the top on each init.
		mScrollViewFairway.smoothScrollTo(0, 0);

		mFairwayLeftTxt = (TextView) mViewFragmentContent.findViewById(ViewIds.text_fairway_left);
		mFairwayKeepTxt = (TextView) mViewFragmentContent.findViewById(ViewIds.text_fairway_keep);
		mFairwayRightTxt = (TextView) mViewFragmentContent.findViewById(ViewIds.text_fairway_right);
		mRateOBTxt = (TextView) mViewFragmentContent.findViewById(ViewIds.text_rate_ob);
		mPenaltyTxt = (TextView) mViewFragmentContent.findViewById(ViewIds.text_penalty);

		// Must run after mViewFragmentContent exists and before initFairwayScreen reads the
		// layout_no_data visibility.
		checkData();

		mImageViewPopUp = (ImageView) mViewFragmentContent.findViewById(ViewIds.image_popup);
		mImageViewPopUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				DialogManager.getInstance().showPopUpAnalysis(getActivity(), getActivity().getResources().getString(StringIds.popup_analysis_fairway));
			}
		});

		setDefaultValues();
		setTextData();

		mImageButtonLeft = (ImageButton) mViewFragmentContent.findViewById(ViewIds.button_previous);
		mImageButtonRight = (ImageButton) mViewFragmentContent.findViewById(ViewIds.button_next);

		mImageButtonLeft.setOnClickListener(turnLeltRightListener);
		mImageButtonRight.setOnClickListener(turnLeltRightListener);

		mLayoutOsusume = (LinearLayout) mViewFragmentContent.findViewById(ViewIds.layout_osusume);
		// Opens the score-up screen on its slice tab, the same category as the first score-up
		// view.
		mLayoutOsusume.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ScoreUpActivity.class);
				intent.putExtra("SCORE_UP_TAB_NAME", "slice");
				getActivity().startActivity(intent);
			}
		});

	}

	/**
	 * The left tab shows the pie and the right tab shows the bars. The right tab also rebuilds the
	 * bars, because bar data is built only when a bar tab is chosen.
	 */
	private void setTabButton() {

		mTabButton.setLeftListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTabButton.setLeftFocus(false);
				mIsPie = true;
				switchChart(mIsPie);
				trackViewFairway();
			}
		});

		mTabButton.setRightListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mTabButton.setLeftFocus(true);
				mIsPie = false;
				switchChart(mIsPie);
				setBarData();
				trackViewFairway();
			}
		});

	}

	/**
	 * The parameter shadows the mIsPie field with the same value from each caller. With no round
	 * data the method returns before changing any visibility, so both charts keep their layout
	 * state.
	 */
	private void switchChart(boolean mIsPie) {
		if (mScoreAnalysis == null || mScoreAnalysis.size() == 0) {
			return;
		} else {

			if (mIsPie) {
				mViewFragmentContent.findViewById(ViewIds.pie_chart).setVisibility(View.VISIBLE);

				mViewFragmentContent.findViewById(ViewIds.bar_chart).setVisibility(View.GONE);

				// Reads the no-data visibility set earlier by checkData, so the popup stays hidden
				// when the page already shows no data.
				if ((mViewFragmentContent.findViewById(ViewIds.layout_no_data).getVisibility() == View.VISIBLE)
						|| mAverageList == null || (mAverageList.get(8) <= 0)) {
					mViewFragmentContent.findViewById(ViewIds.image_popup).setVisibility(View.GONE);
					mViewFragmentContent.findViewById(ViewIds.popup_label).setVisibility(View.GONE);
				} else {
					mViewFragmentContent.findViewById(ViewIds.image_popup).setVisibility(View.VISIBLE);
					mViewFragmentContent.findViewById(ViewIds.popup_label).setVisibility(View.VISIBLE);
				}

				// show parameter
				mViewFragmentContent.findViewById(ViewIds.pie_parameter_1).setVisibility(View.VISIBLE);
				mViewFragmentContent.findViewById(ViewIds.pie_parameter_2).setVisibility(View.VISIBLE);
				mViewFragmentContent.findViewById(ViewIds.bar_parameter).setVisibility(View.GONE);

				mPieChart.animateXY(1000, 1000);

			} else {

				mViewFragmentContent.findViewById(ViewIds.pie_chart).setVisibility(View.GONE);

				mViewFragmentContent.findViewById(ViewIds.bar_chart).setVisibility(View.VISIBLE);

				mViewFragmentContent.findViewById(ViewIds.image_popup).setVisibility(View.GONE);
				mViewFragmentContent.findViewById(ViewIds.popup_label).setVisibility(View.GONE);

				// hide parameter
				mViewFragmentContent.findViewById(ViewIds.pie_parameter_1).setVisibility(View.GONE);
				mViewFragmentContent.findViewById(ViewIds.pie_parameter_2).setVisibility(View.GONE);
				mViewFragmentContent.findViewById(ViewIds.bar_parameter).setVisibility(View.VISIBLE);

				mBarChart.animateXY(1000, 1000);
				mBarChart.invalidate();
			}
		}
	}

	/**
	 * Takes all rounds when there are ten or fewer, otherwise only the last ten. For 14 rounds, i
	 * runs from 4 to 13. Each round is kept per direction only if that rate is above zero. Each
	 * list goes through processWithBarEntry, and the chosen list becomes bars at x = 0, 1, 2 and
	 * so on. The result is null with no rounds and empty when no kept round has the selected rate.
	 */
	private ArrayList<BarEntry> getBarData(int barType) {

		if (mScoreAnalysis == null || mScoreAnalysis.size() == 0) {
			return null;
		} else {

			ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

			ArrayList<ScoreBankAnalysis> tmpLeftScoreBankAnalysisList = new ArrayList<ScoreBankAnalysis>();

			ArrayList<ScoreBankAnalysis> tmpKeepScoreBankAnalysisList = new ArrayList<ScoreBankAnalysis>();

			ArrayList<ScoreBankAnalysis> tmpRightScoreBankAnalysisList = new ArrayList<ScoreBankAnalysis>();

			if (mScoreAnalysis.size() <= 10) {
				for (int i = 0; i < mScoreAnalysis.size(); i++) {
					if ((mScoreAnalysis.get(i).rate_fairway_left) > 0) {
						tmpLeftScoreBankAnalysisList.add(mScoreAnalysis.get(i));
					}
					if ((mScoreAnalysis.get(i).rate_fairway) > 0) {
						tmpKeepScoreBankAnalysisList.add(mScoreAnalysis.get(i));
					}

					if ((mScoreAnalysis.get(i).rate_fairway_right) > 0) {
						tmpRightScoreBankAnalysisList.add(mScoreAnalysis.get(i));
					}
				}
			} else {
				for (int i = mScoreAnalysis.size() - 10; i <= (mScoreAnalysis.size() - 1); i++) {
					if ((mScoreAnalysis.get(i).rate_fairway_left) > 0) {
						tmpLeftScoreBankAnalysisList.add(mScoreAnalysis.get(i));
					}

					if ((mScoreAnalysis.get(i).rate_fairway) > 0) {
						tmpKeepScoreBankAnalysisList.add(mScoreAnalysis.get(i));
					}

					if ((mScoreAnalysis.get(i).rate_fairway_right) > 0) {
						tmpRightScoreBankAnalysisList.add(mScoreAnalysis.get(i));
					}
				}
			}

			ArrayList<ScoreBankAnalysis> processedTmpLeftScoreBankAnalysisList = new ArrayList<ScoreBankAnalysis>();

			ArrayList<ScoreBankAnalysis> processedTmpKeepScoreBankAnalysisList = new ArrayList<ScoreBankAnalysis>();

			ArrayList<ScoreBankAnalysis> processedTmpRightScoreBankAnalysisList = new ArrayList<ScoreBankAnalysis>();

			processedTmpLeftScoreBankAnalysisList = AnalysisUtils.processWithBarEntry(tmpLeftScoreBankAnalysisList);
			processedTmpKeepScoreBankAnalysisList = AnalysisUtils.processWithBarEntry(tmpKeepScoreBankAnalysisList);
			processedTmpRightScoreBankAnalysisList = AnalysisUtils.processWithBarEntry(tmpRightScoreBankAnalysisList);

			// Types 0 and 1 pick left and keep; any other value, including 2, gives right.
			if (barType == 0) {
				for (int i = 0; i < processedTmpLeftScoreBankAnalysisList.size(); i++) {
					yVals1.add(new BarEntry(i, processedTmpLeftScoreBankAnalysisList.get(i).rate_fairway_left));
				}

			} else if (barType == 1) {
				for (int i = 0; i < processedTmpKeepScoreBankAnalysisList.size(); i++) {
					yVals1.add(new BarEntry(i, processedTmpKeepScoreBankAnalysisList.get(i).rate_fairway));
				}
			} else {
				for (int i = 0; i < processedTmpRightScoreBankAnalysisList.size(); i++) {
					yVals1.add(new BarEntry(i, processedTmpRightScoreBankAnalysisList.get(i).rate_fairway_right));
				}
			}
			return yVals1;
		}

	}

	/**
	 * Turns the three average rates into shares of their sum, in left, keep, right order to match
	 * FAIRWAY_COLORS. For left 2, keep 6 and right 2 the total is 10, giving slices 20, 60 and 20.
	 * The list is empty when the averages are null or the sum is zero or less; otherwise it always
	 * has three entries, even when one of them is zero.
	 */
	private ArrayList<PieEntry> getPieData() {

		ArrayList<PieEntry> values = new ArrayList<PieEntry>();

		if (mAverageList == null) {
			return values;
		}

		float leftExist = mAverageList.get(9);
		float keepExist = mAverageList.get(8);
		float rightExist = mAverageList.get(10);
		float valueTotal = keepExist + rightExist + leftExist;
		if (valueTotal <= 0) {
			return values;
		}
		values.add(new PieEntry((float) leftExist * 100 / valueTotal, ""));
		if (keepExist > 0) {
			values.add(new PieEntry((float) (keepExist * 100 / valueTotal), ""));
		} else {
			values.add(new PieEntry((float) keepExist * 100 / valueTotal, ""));
		}
		values.add(new PieEntry((float) rightExist * 100 / valueTotal, ""));

		return values;

	}

	/**
	 * Marks the page as having data when there is at least one round, sets the round-count text,
	 * and first shows the popup. initFairwayScreen and switchChart may hide the popup again based
	 * on the averages.
	 */
	private void checkData() {

		if ((mScoreAnalysis == null) || (mScoreAnalysis.size() == 0)) {
			mViewFragmentContent.findViewById(ViewIds.layout_no_data).setVisibility(View.VISIBLE);

			mViewFragmentContent.findViewById(ViewIds.image_popup).setVisibility(View.GONE);
			mViewFragmentContent.findViewById(ViewIds.popup_label).setVisibility(View.GONE);
		} else {

			((TextView) mViewFragmentContent.findViewById(ViewIds.text_round_count)).setText(String.valueOf(mScoreAnalysis.size()));
			mViewFragmentContent.findViewById(ViewIds.layout_no_data).setVisibility(View.GONE);
			mViewFragmentContent.findViewById(ViewIds.image_popup).setVisibility(View.VISIBLE);
			mViewFragmentContent.findViewById(ViewIds.popup_label).setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The parent must be a RelativeLayout for this cast. setMargins takes pixels, and the negative
	 * bottom margin moves the empty lower half of the half-pie out of view.
	 */
	private void moveOffScreen() {

		RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mPieChart.getLayoutParams();

		relativeParams.setMargins(20, 20, 20, -270);
		mPieChart.setLayoutParams(relativeParams);
	}

	/**
	 * The pie view is always tracked as the keep average. The bar view is tracked by mBarType,
	 * where any value other than 0 or 1 counts as right.
	 */
	private void trackViewFairway() {

		Constant.TAB_ANALYSIS analysis = null;

		if (mIsPie) {
			analysis = Constant.TAB_ANALYSIS.FW_KEEP_AV;
		} else {
			if (mBarType == 0) {
				analysis = Constant.TAB_ANALYSIS.FW_LEFT_TR;
			} else if (mBarType == 1) {
				analysis = Constant.TAB_ANALYSIS.FW_KEEP_TR;
			} else {
				analysis = Constant.TAB_ANALYSIS.FW_RIGHT_TR;
			}
		}

		GATrackingUtils.trackViewAnalysis(analysis);
	}
	
	/**
	 * Loads recommendation content into the page's WebView, using id 1 and the placement name
	 * given.
	 */
	private void initRtoaster(){
		WebView containerRtoaster = (WebView) mViewFragmentContent.findViewById(ViewIds.web_view_rtoaster);
		RToasterUtils.recommend(getActivity(), 1L,
				"rtoaster_scoreapp_4", containerRtoaster);
	}

}
