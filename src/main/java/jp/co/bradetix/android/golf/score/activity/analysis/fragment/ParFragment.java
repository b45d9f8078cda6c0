/*
 * Shows a golf player's par-on and bogey-on rates in two modes. One mode is a custom graph fed by
 * the averages list, and the other is a bar chart of per-round rates over the last ten rounds at
 * most. It also shows the sand-save rate, a recommendation web view and score-up content fetched
 * from the network through a loader. newInstance stores the data, onCreateView only inflates the
 * layout, and initParScreen must then run to look up and wire every view. Two shared fields decide
 * what is drawn: mPieType (0 par-on, otherwise bogey-on) and mIsPie (graph or bar mode). Both
 * graph tabs and bar tabs write mPieType, so the chosen type carries over when the mode switches,
 * and trackViewParOn reports the current combination.
 */
package jp.co.bradetix.android.golf.score.activity.analysis.fragment;

import android.content.Intent;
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
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.Loader;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

import jp.co.fennevo.reserve.library.loader.BackgroundTask;
import jp.co.fennevo.reserve.library.loader.TaskLoader;
import jp.co.bradetix.android.golf.score.activity.analysis.NewAnalysisActivity;
import jp.co.bradetix.android.golf.score.activity.analysis.utils.AnalysisUtils;
import jp.co.bradetix.android.golf.score.activity.analysis.utils.ParPercentFormatter;
import jp.co.bradetix.android.golf.score.activity.analysis.utils.ScoreUpDetail;
import jp.co.bradetix.android.golf.score.activity.analysis.view.GalleryView;
import jp.co.bradetix.android.golf.score.activity.analysis.view.ParGraphView;
import jp.co.bradetix.android.golf.score.activity.analysis.view.ParTabView;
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
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

import org.json.JSONException;
import jp.co.bradetix.android.golf.score.activity.loader.LoaderConstants;

/**
 * @description : 分析/パーオン率 fragment
 */
public class ParFragment extends Fragment implements
        LoaderCallbacks<ArrayList<ScoreUpDetail>>,
        BackgroundTask<ArrayList<ScoreUpDetail>> {

    /**
     * Single-colour arrays that setBarData applies to the whole bar data set, one for par-on bars
     * and one for bogey-on bars.
     */
    private static final int[] PAR_ON_COLOR = new int[]{ColorTemplate.rgb("#00ABEB")};
    private static final int[] BOGEY_ON_COLOR = new int[]{ColorTemplate.rgb("#79d49b")};

    /**
     * Root view inflated in onCreateView; every findViewById in the init methods goes through it,
     * so initParScreen must not run before onCreateView.
     */
    private View mViewFragmentContent;

    // パーオン率テキスト
    private ParTabView mParTabView;

    // tab view for bar chart
    private ParTabView mParTabBarView;

    // 砂からのセーブテキスト
    private TextView mSandsaveTxt;

    // パーオン率グラフ
    private ParGraphView mParGraphView;

    // average data
    private ArrayList<Float> mAverageList;

    // score analysis
    private ArrayList<ScoreBankAnalysis> mScoreAnalysis;

    /**
     * Container that initParView adds the ParGraphView to; switchChart shows it in graph mode and
     * hides it in bar mode.
     */
    private RelativeLayout mRelativeChart;

    // title chart
    private TextView mTvTitle;

    // pop up analysis
    private ImageView mImageViewPopUp;
    /**
     * Info icon next to the sand-save value; tapping it opens the analysis pop-up with the
     * sand-save text.
     */
    private ImageView mImageViewPopUpSandSave;

    /**
     * Looked up and configured in initBarChart; setBarData fills it and switchChart decides when
     * it is drawn.
     */
    private BarChart mBarChart;

    // pie type
    private int mPieType = 0;

    // タブボタン
    private TabButton mTabButton;

    // flag for switch chart
    private boolean mIsPie = true;

    /**
     * Scrolled back to the top each time initView runs.
     */
    private ScrollView mScrollViewPar;

    // page buttons
    private ImageButton mImageButtonLeft;
    /**
     * Both page buttons share turnLeltRightListener, which tells them apart by view id.
     */
    private ImageButton mImageButtonRight;

    // score up
    private ScoreUpView mScoreUpView;
    /**
     * Tappable area that opens the score-up screen on its approach tab.
     */
    private LinearLayout mLayoutOsusume;

    private boolean mIsOneRound;

    /**
     * Creates a new instance with the given analysis data.
     */
    public static ParFragment newInstance(final ArrayList<Float> averages,
                                          final ArrayList<ScoreBankAnalysis> scoreBankAnalysisList,
                                          final boolean isOneRound) {
        // The data lives in plain fields rather than the arguments bundle, so it exists only on
        // instances built here. initView reads mAverageList index 7 without a null check, so the
        // averages list must be non-null and hold at least eight entries.
        ParFragment fragment = new ParFragment();
        fragment.mAverageList = averages;
        fragment.mScoreAnalysis = scoreBankAnalysisList;
        fragment.mIsOneRound = isOneRound;
        return fragment;
    }

    /**
     * Only inflates the layout and wraps the tab-button area; no data is bound here, which is left
     * to initParScreen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // VIEW create.
        mViewFragmentContent = inflater.inflate(AppResources.LayoutIds.fragmentPar, container, false);
        // set tab button
        mTabButton = new TabButton(mViewFragmentContent.findViewById(AppResources.ViewIds.layoutTabButton));
        // The returned view becomes mViewFragmentContent, which all later lookups depend on.
        return mViewFragmentContent;
    }

    /**
     * Order matters here. initView must come first because it sets mRelativeChart and mTvTitle,
     * which later steps use. initParTabBarView and initBarChart must run before switchChart uses
     * their views, and initParView must come before checkData, which shows or hides the graph it
     * creates.
     */
    public void initParScreen() {
        initView();
        setTabButton();
        initParTabView();
        initParTabBarView();
        setGalleryView();
        initBarChart();
        // mParGraphView is null only on the first call; after that the old graph is cleared and
        // hidden before initParView creates and adds a fresh one.
        if (mParGraphView != null) {
            mParGraphView.clearData();
            mParGraphView.setVisibility(View.GONE);
        }
        initParView();
        checkData();
        initRtoaster();
        initScoreUpView();
        // Removes bars left from an earlier call, so switchChart starts from a hidden, empty bar
        // chart and redraws it only in bar mode.
        if (mBarChart != null && mBarChart.getData() != null) {
            mBarChart.setData(null);
            mBarChart.setVisibility(View.GONE);
        }
        // switch data
        switchChart(mIsPie);
        // add GA track view
        trackViewParOn();
    }

    /**
     * recommend product
     */
    private void initRtoaster() {
        /** recommend **/
        WebView web = (WebView) mViewFragmentContent.findViewById(AppResources.ViewIds.webViewRecommend);
        // Loads recommendation content into the web view found in this layout.
        RToasterUtils.recommend(getActivity(), 1L, "rtoaster_scoreapp_4", web);
    }

    private void initView() {
        // Each re-initialisation returns the screen to its top.
        mScrollViewPar = (ScrollView) mViewFragmentContent.findViewById(AppResources.ViewIds.scrollViewPar);
        // update top
        mScrollViewPar.smoothScrollTo(0, 0);
        mRelativeChart = (RelativeLayout) mViewFragmentContent.findViewById(AppResources.ViewIds.layoutChart);
        mTvTitle = (TextView) mViewFragmentContent.findViewById(AppResources.ViewIds.textTitle);
        // The title starts as par-on; setParGraph switches it to bogey-on when mPieType is not 0.
        mTvTitle.setText(getActivity().getResources().getText(AppResources.StringIds.titleParOn));
        mImageViewPopUp = (ImageView) mViewFragmentContent.findViewById(AppResources.ViewIds.imagePopUp);
        mImageViewPopUpSandSave = (ImageView) mViewFragmentContent.findViewById(AppResources.ViewIds.imagePopUpSandSave);
        // turn on analysis
        mImageViewPopUp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The pop-up text follows the current type: mPieType 0 shows the par-on
                // explanation, and any other value shows the bogey-on one.
                final String titlepopup = (mPieType == 0) ? getActivity().getResources()
                        .getString(AppResources.StringIds.popUpParOn) : getActivity().getResources()
                        .getString(AppResources.StringIds.popUpBogeyOn);
                DialogManager.getInstance().showPopUpAnalysis(getActivity(), titlepopup);
            }
        });
        mImageViewPopUpSandSave.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                final String titlepopup = getActivity().getResources().getString(AppResources.StringIds.popUpSandSave);
                DialogManager.getInstance().showPopUpAnalysis(getActivity(), titlepopup);
            }
        });

        mSandsaveTxt = (TextView) mViewFragmentContent.findViewById(AppResources.ViewIds.textSandSave);
        // Index 7 of the averages holds the sand-save rate; a negative value means no rate and
        // shows "--". For example, 42.36 is formatted as "42.4%".
        if (mAverageList.get(7) >= 0)
            mSandsaveTxt.setText(String.format("%.1f%%", mAverageList.get(7)));
        else
            mSandsaveTxt.setText("--");
        // Shows the round count early; when there is usable putt data, checkData writes the same
        // count again.
        if (mScoreAnalysis != null)
            ((TextView) mViewFragmentContent.findViewById(AppResources.ViewIds.textRoundCount)).setText("" + mScoreAnalysis.size());

        mImageButtonLeft = (ImageButton) mViewFragmentContent.findViewById(AppResources.ViewIds.imageButtonLeft);
        mImageButtonRight = (ImageButton) mViewFragmentContent.findViewById(AppResources.ViewIds.imageButtonRight);

        // Left and right share a listener, which switches on the clicked view's id.
        mImageButtonLeft.setOnClickListener(turnLeltRightListener);
        mImageButtonRight.setOnClickListener(turnLeltRightListener);

        mLayoutOsusume = (LinearLayout) mViewFragmentContent.findViewById(AppResources.ViewIds.layoutOsusume);
        // Opens the score-up screen with the tab extra set to "approach", matching the approach
        // content that the loader fetches for this screen.
        mLayoutOsusume.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // score up tab
                Intent intent = new Intent(getActivity(), ScoreUpActivity.class);
                // score up tab
                intent.putExtra("SCORE_UP_TAB_NAME", "approach");
                // start activity score up
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Casts the host activity to NewAnalysisActivity, so this fragment must be hosted by that
     * activity; any other host throws ClassCastException on tap.
     */
    private OnClickListener turnLeltRightListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The case labels compile only because AppResources.ViewIds values are constants.
            switch (v.getId()) {
                case AppResources.ViewIds.imageButtonLeft: {
                    ((NewAnalysisActivity) getActivity()).setPreviousPage();
                    break;
                }
                case AppResources.ViewIds.imageButtonRight: {
                    ((NewAnalysisActivity) getActivity()).setNextPage();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * The left tab selects graph mode and the right tab selects bar mode. mIsPie is stored so that
     * a later initParScreen restores the same mode and trackViewParOn reports it.
     */
    private void setTabButton() {
        // listener for left button.
        mTabButton.setLeftListener(new OnClickListener() {
            public void onClick(View v) {
                // pie mode
                mTabButton.setLeftFocus(false);
                // falg pie click
                mIsPie = true;
                // switch chart
                switchChart(true);
                // Tracked after switchChart, so the event carries the mode just chosen together
                // with the current mPieType.
                trackViewParOn();
            }
        });
        // listener for right button.
        mTabButton.setRightListener(new OnClickListener() {
            public void onClick(View v) {
                // bar mode
                mTabButton.setLeftFocus(true);
                // falg is not pie click
                mIsPie = false;
                // switch chart
                switchChart(false);
                // Reports the bar-mode label for the type in mPieType.
                trackViewParOn();
            }
        });

    }

    /**
     * init bar graph tab view
     */
    private void initParTabBarView() {
        // Unlike the graph tabs, these tabs only move the focus and redraw the bars; they send no
        // tracking event. Because mPieType is shared, the type picked here is also shown when the
        // user returns to graph mode.
        mParTabBarView = new ParTabView(mViewFragmentContent.findViewById(AppResources.ViewIds.layoutParTabBar), 1);
        // listener for 1st button.
        mParTabBarView.setLeftListener(new OnClickListener() {
            public void onClick(View v) {
                // set type
                mPieType = 0;
                // focus change
                mParTabBarView.onFocusChange(mPieType);
                // set graph
                setBarData();
            }
        });
        // listener for 2nd button.
        mParTabBarView.setRightListener(new OnClickListener() {
            public void onClick(View v) {
                // set type
                mPieType = 1;
                // focus change
                mParTabBarView.onFocusChange(mPieType);
                // set graph
                setBarData();
            }
        });
    }

    /**
     * init par graph tab view
     */
    private void initParTabView() {
        // Both values start as "--" and are replaced below when the averages allow it.
        mParTabView = new ParTabView(mViewFragmentContent.findViewById(AppResources.ViewIds.layoutParTab), 0);
        mParTabView.setLeftText("--");
        mParTabView.setRightText("--");
        // listener for 1st button.
        mParTabView.setLeftListener(new OnClickListener() {
            public void onClick(View v) {
                // set type
                mPieType = 0;
                // set graph
                setParGraph();
                // add GA track view
                trackViewParOn();
            }
        });
        // listener for 2nd button.
        mParTabView.setRightListener(new OnClickListener() {
            public void onClick(View v) {
                // set type
                mPieType = 1;
                // focus change
                setParGraph();
                // add GA track view
                trackViewParOn();
            }
        });

        // Indices 5 and 6 hold the par-on and bogey-on averages. Each is shown only when it is
        // non-negative and at least one round has total_pat > 0. That check iterates
        // mScoreAnalysis, so the round list must be non-null whenever the averages are.
        if (mAverageList != null) {
            if (mAverageList.get(5) >= 0f && checkPuttDataAnalysisValid(mScoreAnalysis))
                mParTabView.setLeftText(String.format("%.1f%%", mAverageList.get(5)));
            else
                mParTabView.setLeftText("--");
            if (mAverageList.get(6) >= 0f && checkPuttDataAnalysisValid(mScoreAnalysis))
                mParTabView.setRightText(String.format("%.1f%%", mAverageList.get(6)));
            else
                mParTabView.setRightText("--");
        }

    }

    /**
     * init par graph view
     */
    private void initParView() {
        // init par graph view
        mParGraphView = new ParGraphView(getActivity(), mAverageList);
        // add par graph
        mRelativeChart.addView(mParGraphView);
        // Always starts with par-on data (true); setParGraph, called from switchChart in graph
        // mode, then applies the type stored in mPieType.
        mParGraphView.setDataChart(mAverageList, true);
    }

    /**
     * set view for left and right in gallery view
     */
    private void setGalleryView() {
        // Both gallery views get the same display setting.
        GalleryView galleryLeftView = new GalleryView(mViewFragmentContent.findViewById(AppResources.ViewIds.galleryLeft));
        galleryLeftView.setDisplay(3);
        GalleryView galleryRightView = new GalleryView(mViewFragmentContent.findViewById(AppResources.ViewIds.galleryRight));
        galleryRightView.setDisplay(3);
    }

    /**
     * switch chart
     *
     * @param isPie
     */
    private void switchChart(final boolean isPie) {
        // Does nothing when there are no rounds or no round has putt data, which leaves the
        // no-data state set by checkData. Otherwise graph mode shows the pie layout and calls
        // setParGraph, and bar mode hides it, refocuses the bar tabs and calls setBarData.
        if (mScoreAnalysis != null && mScoreAnalysis.size() != 0) {
            if (checkPuttDataAnalysisValid(mScoreAnalysis)) {
                if (isPie) {
                    // show chart
                    mViewFragmentContent.findViewById(AppResources.ViewIds.layoutPieChart).setVisibility(View.VISIBLE);
                    // hide bar chart
                    mViewFragmentContent.findViewById(AppResources.ViewIds.layoutBarChart).setVisibility(View.GONE);
                    // show tab par view
                    mViewFragmentContent.findViewById(AppResources.ViewIds.layoutPieTab).setVisibility(View.VISIBLE);
                    // set focus tab par view
                    setParGraph();
                    // show pie chart
                    mRelativeChart.setVisibility(View.VISIBLE);
                } else {
                    // hide chart
                    mViewFragmentContent.findViewById(AppResources.ViewIds.layoutPieChart).setVisibility(View.GONE);
                    // show bar chart
                    mViewFragmentContent.findViewById(AppResources.ViewIds.layoutBarChart).setVisibility(View.VISIBLE);
                    // hide tab par view
                    mViewFragmentContent.findViewById(AppResources.ViewIds.layoutPieTab).setVisibility(View.GONE);
                    // focus tab bar view
                    mParTabBarView.onFocusChange(mPieType);
                    // hide chart
                    mRelativeChart.setVisibility(View.GONE);
                    // show bar chart
                    setBarData();
                }
            }
        }
    }

    /**
     * check data manager
     */
    private void checkData() {
        // check data
        if (mScoreAnalysis == null || mScoreAnalysis.size() == 0) {
            // show no data
            mViewFragmentContent.findViewById(AppResources.ViewIds.textNoData).setVisibility(View.VISIBLE);
            // set text for layout no data
            setTextNoData();
            // hide par graph view
            mParGraphView.setVisibility(View.GONE);
            // hide pop up analysis
            mViewFragmentContent.findViewById(AppResources.ViewIds.imagePopUp).setVisibility(View.GONE);
        } else if (!checkPuttDataAnalysisValid(mScoreAnalysis)) {
            // show no data
            mViewFragmentContent.findViewById(AppResources.ViewIds.textNoData).setVisibility(View.VISIBLE);
            // set text for layout no data
            setTextNoData();
            // hide par graph view
            mParGraphView.setVisibility(View.GONE);
            // hide pop up analysis
            mViewFragmentContent.findViewById(AppResources.ViewIds.imagePopUp).setVisibility(View.GONE);
        } else {
            ((TextView) mViewFragmentContent.findViewById(AppResources.ViewIds.textRoundCount)).setText("" + mScoreAnalysis.size());
            // hide no data
            mViewFragmentContent.findViewById(AppResources.ViewIds.textNoData).setVisibility(View.GONE);
            // show data par graph view
            mParGraphView.setVisibility(View.VISIBLE);
            // show pop up analysis
            mViewFragmentContent.findViewById(AppResources.ViewIds.imagePopUp).setVisibility(View.VISIBLE);
        }
    }

    // -----------------------------------------------------------------------------------------
    // BAR CHART

    private void initBarChart() {
        // Configured as a display-only chart: touch, highlighting, axes and legend are off. Zero
        // viewport offsets let the bars use the full view, and the left axis minimum of 0 makes
        // every bar start at zero.
        mBarChart = (BarChart) mViewFragmentContent.findViewById(AppResources.ViewIds.barChart);
        mBarChart.getDescription().setText("");
        mBarChart.setPinchZoom(false);

        mBarChart.setDrawGridBackground(false);
        mBarChart.setDrawBarShadow(false);

        mBarChart.setDrawValueAboveBar(true);
        mBarChart.setHighlightFullBarEnabled(false);

        mBarChart.getAxisLeft().setAxisMinimum(0f);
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
     * Builds the bar entries for one type, or returns null when there are no rounds. Only the last
     * ten rounds with total_pat > 0 are considered. A round goes into the par-on list if its
     * par-on rate is positive and into the bogey-on list if its bogey-on rate is positive, so one
     * round can appear in both. Both lists pass through AnalysisUtils.processWithBarEntry, but
     * only the list matching pieType becomes entries.
     */
    private ArrayList<BarEntry> getBarData(int pieType) {
        if (mScoreAnalysis == null || mScoreAnalysis.size() == 0)
            return null;

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        ArrayList<ScoreBankAnalysis> arrParOn = new ArrayList<ScoreBankAnalysis>();
        ArrayList<ScoreBankAnalysis> arrBogeyOn = new ArrayList<ScoreBankAnalysis>();

        // With ten rounds or fewer, every round is scanned.
        if (mScoreAnalysis.size() <= 10) {
            for (int i = 0; i < mScoreAnalysis.size(); i++) {
                if (mScoreAnalysis.get(i).total_pat > 0) {
                    if (mScoreAnalysis.get(i).rate_par_on > 0)
                        arrParOn.add(mScoreAnalysis.get(i));
                    if (mScoreAnalysis.get(i).rate_bogey_on > 0)
                        arrBogeyOn.add(mScoreAnalysis.get(i));
                }
            }
        } else {
            // only the last 10 rounds
            for (int i = mScoreAnalysis.size() - 10; i <= mScoreAnalysis.size() - 1; i++) {
                // With 14 rounds, for example, i runs from 4 to 13, which is exactly the ten most
                // recent positions.
                if (mScoreAnalysis.get(i).total_pat > 0) {
                    if (mScoreAnalysis.get(i).rate_par_on > 0)
                        arrParOn.add(mScoreAnalysis.get(i));
                    if (mScoreAnalysis.get(i).rate_bogey_on > 0)
                        arrBogeyOn.add(mScoreAnalysis.get(i));
                }
            }
        }

        // The empty list is replaced at once by the result of processWithBarEntry.
        ArrayList<ScoreBankAnalysis> parOn = new ArrayList<ScoreBankAnalysis>();
        parOn = AnalysisUtils.processWithBarEntry(arrParOn);

        ArrayList<ScoreBankAnalysis> bogeyOn = new ArrayList<ScoreBankAnalysis>();
        bogeyOn = AnalysisUtils.processWithBarEntry(arrBogeyOn);

        // A pieType of 0 reads rate_par_on; any other value reads rate_bogey_on.
        if (pieType == 0) {
            for (int i = 0; i < parOn.size(); i++) {
                float val = parOn.get(i).rate_par_on;
                // The x value is the position in the processed list, not a round number, so bars
                // sit one unit apart in list order.
                entries.add(new BarEntry(i, val));
            }
        } else {
            for (int i = 0; i < bogeyOn.size(); i++) {
                float val = bogeyOn.get(i).rate_bogey_on;
                entries.add(new BarEntry(i, val));
            }
        }
        return entries;
    }

    /**
     * Redraws the bars for mPieType. It returns early with no rounds, and it clears the chart when
     * no round qualifies.
     */
    private void setBarData() {
        if (mScoreAnalysis == null || mScoreAnalysis.size() == 0)
            return;

        ArrayList<BarEntry> entries;
        entries = getBarData(mPieType);

        // Clears the chart when no round qualifies, so no earlier bars stay drawn.
        if (entries == null || entries.size() == 0) {
            mBarChart.clear();
            return;
        }

        BarDataSet set1;
        set1 = new BarDataSet(entries, "");

        // The colour and the no-data text both follow mPieType; setTextNoData below writes the
        // same text again.
        if (mPieType == 0) {
            set1.setColors(PAR_ON_COLOR);

            ((TextView) mViewFragmentContent.findViewById(AppResources.ViewIds.textNoData)).setText(getResources().getString(AppResources.StringIds.noDataParOn));
        } else {
            set1.setColors(BOGEY_ON_COLOR);

            ((TextView) mViewFragmentContent.findViewById(AppResources.ViewIds.textNoData)).setText(getResources().getString(AppResources.StringIds.noDataBogeyOn));
        }

        setTextNoData();
        // A raw list is used here; BarData accepts it as a list of data sets.
        ArrayList dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        // Value labels above the bars are formatted by ParPercentFormatter. A bar width of 0.9
        // with x values one unit apart leaves a gap of 0.1 between bars.
        data.setValueFormatter(new ParPercentFormatter());
        data.setValueTextSize(10f);
        data.setBarWidth(0.9f);

        // Made visible here, since initParScreen and switchChart can leave the chart hidden.
        mBarChart.setData(data);
        mBarChart.setVisibility(View.VISIBLE);

        // fit the bars into the chart
        mBarChart.setFitBars(true);
        // Animates both axes over 1000 ms each, so the bars grow in every time the data is set.
        mBarChart.animateXY(1000, 1000);
        mBarChart.invalidate();
    }

    /**
     * Applies mPieType to the graph mode. It moves the tab focus, gives the graph par-on data
     * (true) or bogey-on data (false), and sets the matching title and no-data text.
     */
    private void setParGraph() {
        // set tab par view
        mParTabView.onFocusChange(mPieType);
        // par on type
        if (mPieType == 0) {
            mParGraphView.setDataChart(mAverageList, true);

            mTvTitle.setText(getActivity().getResources().getText(AppResources.StringIds.titleParOn));
            ((TextView) mViewFragmentContent.findViewById(AppResources.ViewIds.textNoData)).setText(getResources().getString(AppResources.StringIds.noDataParOn));
        }
        // bogey on type
        else {
            mParGraphView.setDataChart(mAverageList, false);

            mTvTitle.setText(getActivity().getResources().getText(AppResources.StringIds.titleBogeyOn));
            ((TextView) mViewFragmentContent.findViewById(AppResources.ViewIds.textNoData)).setText(getResources().getString(AppResources.StringIds.noDataBogeyOn));
        }
    }

    /**
     * Chooses the no-data message from mPieType, so the message names whichever rate is currently
     * selected.
     */
    private void setTextNoData() {
        if (mPieType == 0) {
            ((TextView) mViewFragmentContent.findViewById(AppResources.ViewIds.textNoData)).setText(getResources().getString(AppResources.StringIds.noDataParOn));
        } else {
            ((TextView) mViewFragmentContent.findViewById(AppResources.ViewIds.textNoData)).setText(getResources().getString(AppResources.StringIds.noDataBogeyOn));
        }
    }

    // -----------------------------------------------------------------------------------------
    // SCORE UP

    private void initScoreUpView() {
        // The score-up view is built for the approach type, matching the approach list file that
        // handlerTaskInBackground fetches.
        mScoreUpView = new ScoreUpView(getActivity(), mViewFragmentContent.findViewById(AppResources.ViewIds.layoutScoreUp), Constant.TYPE_APPROACH);
        onLoadScoreUp();
    }

    private void onLoadScoreUp() {
        // Offline, no loader starts and the score-up view keeps whatever it showed when it was
        // built.
        if (!Utilities.isNetworkAvailable(getActivity()))
            return;

        // Destroying the loader first forces a new load on every call; initLoader alone would
        // reuse an existing loader and hand back its earlier result.
        getLoaderManager().destroyLoader(LoaderConstants.LOADER_ANALYSIS_PAR);
        getLoaderManager().initLoader(LoaderConstants.LOADER_ANALYSIS_PAR, null, this);
    }

    /**
     * The String overload returns null; only the no-argument overload below fetches data.
     */
    @Override
    public ArrayList<ScoreUpDetail> handlerTaskInBackground(String param) {
        return null;
    }

    /**
     * Only LOADER_ANALYSIS_PAR gets a loader; any other id returns null.
     */
    @Override
    public Loader<ArrayList<ScoreUpDetail>> onCreateLoader(int id, Bundle args) {
        // if it is show detail
        if (id == LoaderConstants.LOADER_ANALYSIS_PAR) {
            // load approach
            TaskLoader<ArrayList<ScoreUpDetail>> loader = new TaskLoader<ArrayList<ScoreUpDetail>>(getActivity());
            // The fragment is its own background task, so the loader's work comes from
            // handlerTaskInBackground in this class.
            loader.setTask(this);
            return loader;
        }
        // default loader
        return null;
    }

    /**
     * Only the first parsed entry is shown.
     */
    @Override
    public void onLoadFinished(Loader<ArrayList<ScoreUpDetail>> loader, ArrayList<ScoreUpDetail> data) {
        // A null result, from a failed fetch or parse, or an empty one leaves the score-up view
        // unchanged.
        if (data == null || data.isEmpty())
            return;
        // approach
        mScoreUpView.setData(data.get(0));
    }

    /**
     * Nothing is held from the loader result, so there is nothing to release on reset.
     */
    @Override
    public void onLoaderReset(Loader<ArrayList<ScoreUpDetail>> arg0) {
    }

    /**
     * Fetches the approach list JSON from the score-up base URL and parses it. It returns null
     * when no response comes back or when parsing throws JSONException, and onLoadFinished then
     * ignores the result.
     */
    @Override
    public ArrayList<ScoreUpDetail> handlerTaskInBackground() {
        // fetch score up content
        String json = SyncWebService.getInstance().getMaintainContent(
                ConfigURL.getInstance().getScoreUpUrl() + "listtype_approach.json");
        // check json is null
        if (json == null)
            return null;
        // score up details
        ArrayList<ScoreUpDetail> list = null;
        // JSONException is the only checked exception caught, so its path returns null just like a
        // missing response.
        try {
            // parse detail score up
            list = AnalysisUtils.parseDetail(json, 1);
        } catch (JSONException e) {
            return null;
        }
        return list;
    }

    /**
     * check whether any round has putt data
     *
     * @param list
     * @return true/false
     */
    private boolean checkPuttDataAnalysisValid(final ArrayList<ScoreBankAnalysis> list) {
        // Returns true at the first round with total_pat > 0, and false for an empty list; a null
        // list throws NullPointerException.
        for (ScoreBankAnalysis data : list) {
            // total_pat > 0
            if (data.total_pat > 0)
                return true;
        }
        return false;
    }

    /**
     * track view on tab approach
     */
    private void trackViewParOn() {
        // The label is chosen from both shared flags: graph mode gives PAR_ON_AV or BOGEY_ON_AV,
        // and bar mode gives PAR_ON_TR or BOGEY_ON_TR, with mPieType 0 meaning par-on.
        Constant.TAB_ANALYSIS gaLabel = Constant.TAB_ANALYSIS.PAR_ON_AV;
        if (mIsPie) {
            if (mPieType == 0) {
                gaLabel = Constant.TAB_ANALYSIS.PAR_ON_AV;
            } else {
                gaLabel = Constant.TAB_ANALYSIS.BOGEY_ON_AV;
            }
        } else {
            if (mPieType == 0) {
                gaLabel = Constant.TAB_ANALYSIS.PAR_ON_TR;
            } else {
                gaLabel = Constant.TAB_ANALYSIS.BOGEY_ON_TR;
            }
        }
        // Sends one analysis view event with the chosen label each time this method is called.
        GATrackingUtils.trackViewAnalysis(gaLabel);
    }
}
