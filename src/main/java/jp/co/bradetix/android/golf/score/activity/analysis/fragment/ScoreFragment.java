/*
 * Shows a golf score analysis screen built from the per-round score records passed to newInstance.
 * It draws a pie chart of eagle, birdie, par, bogey and bogey-plus totals with percentages, the
 * average, the best and worst rounds, and a stacked bar chart of recent rounds. onCreateView
 * inflates the layout, and initScoreScreen, called afterwards, binds the views, computes the
 * totals and builds both charts, keeping shared state in the m-prefixed fields. The static
 * NewAnalysisActivity.mScorePie flag picks which chart is visible and which view is tracked, and
 * the sub-tab buttons flip it. A loader, started only when the network is available, fetches
 * score-up details and fills the score-up panel with the first one.
 */
package jp.co.bradetix.android.golf.score.activity.analysis.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import jp.co.fennevo.reserve.library.loader.BackgroundTask;
import jp.co.fennevo.reserve.library.loader.TaskLoader;
import jp.co.bradetix.android.golf.score.activity.analysis.NewAnalysisActivity;
import jp.co.bradetix.android.golf.score.activity.analysis.utils.AnalysisUtils;
import jp.co.bradetix.android.golf.score.activity.analysis.utils.ScoreUpDetail;
import jp.co.bradetix.android.golf.score.activity.analysis.view.GalleryView;
import jp.co.bradetix.android.golf.score.activity.analysis.view.ScoreUpView;
import jp.co.bradetix.android.golf.score.activity.analysis.view.TabButton;
import jp.co.bradetix.android.golf.score.activity.scoreup.ScoreUpActivity;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.ScoreBankAnalysis;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCGeneral;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.GolfCourseModel;
import jp.co.bradetix.android.golf.score.sync.io.SyncWebService;
import jp.co.bradetix.android.golf.score.utils.ConfigURL;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.GATrackingUtils;
import jp.co.bradetix.android.golf.score.utils.RToasterUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

import org.json.JSONException;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import jp.co.bradetix.android.golf.score.activity.loader.LoaderConstants;

/**
 * Serves as its own loader callback and as the background task of the TaskLoader it creates.
 */
public class ScoreFragment extends Fragment implements LoaderManager.LoaderCallbacks<ArrayList<ScoreUpDetail>>, BackgroundTask<ArrayList<ScoreUpDetail>> {

    /**
     * Root of the inflated layout, set in onCreateView; every view lookup in this class goes
     * through it.
     */
    private View mViewFragmentContent;
    private TabButton mTabButton;
    private float mAverageScoreWithDecimal;
    private PieChart mPieChart;
    private BarChart mBarChart;
    private ScrollView mScrollViewScoreUp;

    private TextView mTvPercent_Eagle, mTvPercent_Birdie, mTvPercent_Par, mTvPercent_Bogey, mTvPercent_BogeyPlus,
            mTvScoreAvg, mTvBestScore, mTvWorstScore, mTvNameCourseBest, mTvNameCourseWorst, mTvTimeBest, mTvTimeWorst;

    private ScoreUpView mScoreUpView;
    private ImageView mImageViewPopUp;
    private ImageButton mImageButtonLeft, mImageButtonRight;
    private LinearLayout mLayoutOsusume;

    /**
     * Hole counts per result category, summed over every round in calculateParam and then read by
     * the percentages and by setDataPieChart.
     */
    private int mTotalEaglePlus, mTotalBirdie, mTotalPar, mTotalBogey, mTotalBogeyPlus;

    public static final int ANIM_FADEIN_TIME = 400;
    public static final int ANIM_FADEOUT_TIME = 400;
    /**
     * Duration in milliseconds, passed for both axes of each chart's animateXY.
     */
    public static final int TIME_ANIMATION = 1000;
    private boolean mIsOneRound;

    /**
     * Set by newInstance; calculateParam reads index 2 as the best score, so the list needs at
     * least three entries.
     */
    private ArrayList<Float> mAverageList = new ArrayList<Float>();
    /**
     * Per-round records set by newInstance; every method that reads this list treats null and
     * empty alike as no data.
     */
    private ArrayList<ScoreBankAnalysis> mScoreAnalysis = new ArrayList<ScoreBankAnalysis>();

    /**
     * Stack colors in bar order: bogey-plus, bogey, par, birdie, eagle. COLOR_PIE holds the same
     * five colors reversed to match the pie's eagle-first order, so each category keeps one color
     * in both charts.
     */
    private int[] COLOR_BAR = new int[]{Color.parseColor("#8B8B8B"), Color.parseColor("#6ABA83"), Color.parseColor("#449DDA"), Color.parseColor("#E67171"), Color.parseColor("#E4AD38")};
    private int[] COLOR_PIE = new int[]{Color.parseColor("#E4AD38"), Color.parseColor("#E67171"), Color.parseColor("#449DDA"), Color.parseColor("#6ABA83"), Color.parseColor("#8B8B8B")};

    public ScoreFragment() {
    }

    /**
     * Binds views from mViewFragmentContent, so onCreateView must already have run; also scrolls
     * the score-up scroll view back to the top.
     */
    private void initView() {
        mScrollViewScoreUp = (ScrollView) mViewFragmentContent.findViewById(AppResources.ViewIds.scroll_view_score_up);
        mScrollViewScoreUp.smoothScrollTo(0, 0);
        mTvPercent_Eagle = (TextView) mViewFragmentContent.findViewById(AppResources.ViewIds.tv_percent_eagle);
        mTvPercent_Birdie = (TextView) mViewFragmentContent.findViewById(AppResources.ViewIds.tv_percent_birdie);
        mTvPercent_Par = (TextView) mViewFragmentContent.findViewById(AppResources.ViewIds.tv_percent_par);
        mTvPercent_Bogey = (TextView) mViewFragmentContent.findViewById(AppResources.ViewIds.tv_percent_bogey);
        mTvPercent_BogeyPlus = (TextView) mViewFragmentContent.findViewById(AppResources.ViewIds.tv_percent_bogey_plus);
        mTvScoreAvg = (TextView) mViewFragmentContent.findViewById(AppResources.ViewIds.tv_score_avg);
        mTvBestScore = (TextView) mViewFragmentContent.findViewById(AppResources.ViewIds.tv_best_score);
        mTvWorstScore = (TextView) mViewFragmentContent.findViewById(AppResources.ViewIds.tv_worst_score);
        mTvTimeBest = (TextView) mViewFragmentContent.findViewById(AppResources.ViewIds.tv_time_best);
        mTvTimeWorst = (TextView) mViewFragmentContent.findViewById(AppResources.ViewIds.tv_time_worst);
        mTvNameCourseBest = (TextView) mViewFragmentContent.findViewById(AppResources.ViewIds.tv_name_course_best);
        mTvNameCourseWorst = (TextView) mViewFragmentContent.findViewById(AppResources.ViewIds.tv_name_course_worst);
        mImageViewPopUp = (ImageView) mViewFragmentContent.findViewById(AppResources.ViewIds.img_popup);
        mImageViewPopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager dialogManager = DialogManager.getInstance();
                String string = getActivity().getResources().getString(AppResources.StringIds.popup_analysis_score);
                dialogManager.showPopUpAnalysis(getActivity(), string);
            }
        });

        mImageButtonLeft = (ImageButton) mViewFragmentContent.findViewById(AppResources.ViewIds.img_btn_left);
        mImageButtonRight = (ImageButton) mViewFragmentContent.findViewById(AppResources.ViewIds.img_btn_right);
        // Both arrow buttons share one listener that dispatches on the clicked view's id.
        mImageButtonLeft.setOnClickListener(turnLeltRightListener);
        mImageButtonRight.setOnClickListener(turnLeltRightListener);

        mLayoutOsusume = (LinearLayout) mViewFragmentContent.findViewById(AppResources.ViewIds.layout_osusume);
        mLayoutOsusume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the score-up screen with the tab name extra set to osusume.
                Intent intent = new Intent(getActivity(), ScoreUpActivity.class);
                intent.putExtra("SCORE_UP_TAB_NAME", "osusume");
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Casts the host to NewAnalysisActivity to change pages, so any other host activity would
     * throw ClassCastException.
     */
    private View.OnClickListener turnLeltRightListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == AppResources.ViewIds.img_btn_left) {
                ((NewAnalysisActivity) getActivity()).setPreviousPage();
            } else if (id == AppResources.ViewIds.img_btn_right) {
                ((NewAnalysisActivity) getActivity()).setNextPage();
            }
        }
    };

    /**
     * The left tab selects the pie view and the right tab the bar view. Each writes the shared
     * static flag before switching, so trackingScore reads the new value. Initial focus comes from
     * the same flag, so the last choice survives a rebuild of this fragment.
     */
    private void setTabButton() {
        mTabButton.setLeftListener(new View.OnClickListener() {
            public void onClick(View v) {
                mTabButton.setLeftFocus(false);
                NewAnalysisActivity.mScorePie = true;
                switchChart(true);
                trackingScore();
            }
        });
        mTabButton.setRightListener(new View.OnClickListener() {
            public void onClick(View v) {
                mTabButton.setLeftFocus(true);
                NewAnalysisActivity.mScorePie = false;
                switchChart(false);
                trackingScore();
            }
        });
        if (NewAnalysisActivity.mScorePie) {
            mTabButton.setLeftFocus(false);
        } else {
            mTabButton.setLeftFocus(true);
        }
    }

    /**
     * Wraps the two gallery containers and sets each to display index 0.
     */
    private void setGalleryView() {
        GalleryView galleryView2 = new GalleryView(mViewFragmentContent.findViewById(AppResources.ViewIds.gallery_first));
        galleryView2.setDisplay(0);

        GalleryView galleryView = new GalleryView(mViewFragmentContent.findViewById(AppResources.ViewIds.gallery_second));
        galleryView.setDisplay(0);
    }

    /**
     * Builds a stacked bar chart with axes, legend and touch all off, and zero viewport offsets so
     * the bars fill the view.
     */
    private void initBarChartView() {
        mBarChart = (BarChart) mViewFragmentContent.findViewById(AppResources.ViewIds.bar_chart);
        mBarChart.getDescription().setEnabled(false);

        mBarChart.setPinchZoom(false);
        mBarChart.setDrawGridBackground(false);
        mBarChart.setDrawBarShadow(false);
        mBarChart.setDrawValueAboveBar(true);

        mBarChart.setHighlightFullBarEnabled(false);
        // A minimum of 0 scales the bars from zero, even though the axis itself is hidden below.
        mBarChart.getAxisLeft().setAxisMinimum(0.0f);

        mBarChart.getAxisRight().setEnabled(false);
        mBarChart.getAxisLeft().setEnabled(false);
        mBarChart.getXAxis().setEnabled(false);
        mBarChart.setTouchEnabled(false);
        mBarChart.setHighlightPerDragEnabled(false);
        mBarChart.setHighlightPerTapEnabled(false);
        mBarChart.getLegend().setEnabled(false);

        mBarChart.setViewPortOffsets(0f, 0f, 0f, 0f);
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        // Only the last 10 rounds are shown in the bar chart
        ArrayList<ScoreBankAnalysis> mScoreBarAnalysis = new ArrayList<ScoreBankAnalysis>();
        // With 15 rounds the loop copies indexes 5 through 14. With 10 or fewer, every round is
        // copied; a null list leaves this one empty.
        if (mScoreAnalysis != null) {
            if (mScoreAnalysis.size() <= 10) {
                mScoreBarAnalysis.addAll(mScoreAnalysis);
            } else {
                for (int i = mScoreAnalysis.size() - 10; i <= mScoreAnalysis.size() - 1; i++) {
                    mScoreBarAnalysis.add(mScoreAnalysis.get(i));
                }
            }
        }

        ArrayList<ScoreBankAnalysis> mScoreList = new ArrayList<ScoreBankAnalysis>();
        // The list returned by AnalysisUtils.processWithBarEntry replaces the empty one just
        // created, and each returned record becomes one bar at x equal to its list index.
        mScoreList = AnalysisUtils.processWithBarEntry(mScoreBarAnalysis);

        for (int i = 0; i < mScoreList.size(); i++) {
            float total_score_eagle = mScoreList.get(i).total_score_eagle;
            float total_score_birdie = mScoreList.get(i).total_score_birdie;
            float total_score_par = mScoreList.get(i).total_score_par;
            float total_score_bogey = mScoreList.get(i).total_score_bogey;
            float total_score_bogey_plus = mScoreList.get(i).total_score_bogey_plus;

            // Stack order here must match COLOR_BAR, with bogey-plus at the bottom and eagle on
            // top.
            yVals1.add(new BarEntry(i, new float[]{total_score_bogey_plus, total_score_bogey, total_score_par, total_score_birdie, total_score_eagle}));
        }
        BarDataSet set1;
        set1 = new BarDataSet(yVals1, "");
        set1.setColors(COLOR_BAR);

        ArrayList dataSets = new ArrayList();
        dataSets.add(set1);
        BarData data = new BarData(dataSets);
        data.setBarWidth(0.9f);
        data.setValueTextSize(13f);
        data.setValueTextColor(Color.BLACK);
        // Zero decimal places, so stack values show as whole counts.
        data.setValueFormatter(new DefaultValueFormatter(0));
        mBarChart.setData(data);
        // Pads the x range so the 0.9-wide bars at both ends are not clipped.
        mBarChart.setFitBars(true);
        mBarChart.animateXY(TIME_ANIMATION, TIME_ANIMATION);
        mBarChart.invalidate();
    }

    /**
     * setDataPieChart must run before the loop below, because the chart has no data sets to
     * iterate until then. Slice values and entry labels are hidden, so the percentages appear only
     * in the text views set by calculateParam.
     */
    private void initPieChartView() {
        mPieChart = (PieChart) mViewFragmentContent.findViewById(AppResources.ViewIds.pie_chart);
        mPieChart.setUsePercentValues(true);
        mPieChart.setExtraOffsets(0.f, 0.f, 0.f, 0.f);
        mPieChart.setDragDecelerationFrictionCoef(0.95f);

        mPieChart.setTransparentCircleColor(android.R.color.transparent);
        mPieChart.setTransparentCircleAlpha(0);

        // Hole radius is a percent of the chart radius, leaving a ring 30 percent thick.
        mPieChart.setHoleRadius(70f);

        mPieChart.getDescription().setEnabled(false);
        setDataPieChart();

        for (IPieDataSet set : ((PieData) mPieChart.getData()).getDataSets()) {
            set.setDrawValues(false);
        }
        mPieChart.animateXY(TIME_ANIMATION, TIME_ANIMATION);
        mPieChart.setDrawEntryLabels(false);
        mPieChart.setRotationEnabled(false);
        mPieChart.setTouchEnabled(false);
        mPieChart.setClickable(false);
        mPieChart.getLegend().setEnabled(false);
        mPieChart.setDrawSlicesUnderHole(false);
        mPieChart.setHoleColor(Color.WHITE);
    }

    private void initRtoaster() {
        WebView webView = (WebView) mViewFragmentContent.findViewById(AppResources.ViewIds.webview_rtoaster);
        RToasterUtils.recommend(getActivity(), 1, "rtoaster_scoreapp_4", webView);
    }

    /**
     * The score-up view must exist before onLoadScoreUp runs, since onLoadFinished writes into it.
     */
    private void initScoreUpView() {
        mScoreUpView = new ScoreUpView(getActivity(), mViewFragmentContent.findViewById(AppResources.ViewIds.layout_score_up), Constant.TYPE_OSUSUME);
        onLoadScoreUp();
    }

    /**
     * Called on tab clicks and gives the same visibility as switchChartLayout. Like it, it does
     * nothing when there are no rounds, which leaves the no-data layout from checkData in place.
     */
    private void switchChart(boolean isPie) {
        if (mScoreAnalysis != null && mScoreAnalysis.size() != 0) {
            if (isPie) {
                mViewFragmentContent.findViewById(AppResources.ViewIds.layout_bar_summary).setVisibility(View.GONE);

                mViewFragmentContent.findViewById(AppResources.ViewIds.layout_pie_chart).setVisibility(View.VISIBLE);
                mViewFragmentContent.findViewById(AppResources.ViewIds.layout_pie_detail).setVisibility(View.VISIBLE);
                mViewFragmentContent.findViewById(AppResources.ViewIds.layout_pie_chart).setVisibility(View.VISIBLE);

                mViewFragmentContent.findViewById(AppResources.ViewIds.layout_pie_summary).setVisibility(View.VISIBLE);
                mViewFragmentContent.findViewById(AppResources.ViewIds.tv_score_avg).setVisibility(View.VISIBLE);
                mViewFragmentContent.findViewById(AppResources.ViewIds.layout_best_score).setVisibility(View.VISIBLE);
                mViewFragmentContent.findViewById(AppResources.ViewIds.img_popup).setVisibility(View.VISIBLE);
            } else {
                mViewFragmentContent.findViewById(AppResources.ViewIds.layout_pie_summary).setVisibility(View.GONE);
                mViewFragmentContent.findViewById(AppResources.ViewIds.tv_score_avg).setVisibility(View.GONE);
                mViewFragmentContent.findViewById(AppResources.ViewIds.layout_best_score).setVisibility(View.GONE);
                mViewFragmentContent.findViewById(AppResources.ViewIds.img_popup).setVisibility(View.GONE);

                mViewFragmentContent.findViewById(AppResources.ViewIds.layout_bar_summary).setVisibility(View.VISIBLE);
                mViewFragmentContent.findViewById(AppResources.ViewIds.layout_pie_chart).setVisibility(View.GONE);
                mViewFragmentContent.findViewById(AppResources.ViewIds.layout_pie_detail).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Used by initScoreScreen with the stored flag. The bar branch hides the average text,
     * best-score block and popup icon that calculateParam may have just made visible.
     */
    private void switchChartLayout(boolean isPie) {
        if (mScoreAnalysis != null && mScoreAnalysis.size() != 0) {
            if (isPie) {
                mViewFragmentContent.findViewById(AppResources.ViewIds.layout_bar_summary).setVisibility(View.GONE);

                mViewFragmentContent.findViewById(AppResources.ViewIds.layout_pie_chart).setVisibility(View.VISIBLE);
                mViewFragmentContent.findViewById(AppResources.ViewIds.layout_pie_detail).setVisibility(View.VISIBLE);
                mViewFragmentContent.findViewById(AppResources.ViewIds.layout_pie_chart).setVisibility(View.VISIBLE);

                mViewFragmentContent.findViewById(AppResources.ViewIds.layout_pie_summary).setVisibility(View.VISIBLE);
                mViewFragmentContent.findViewById(AppResources.ViewIds.tv_score_avg).setVisibility(View.VISIBLE);
                mViewFragmentContent.findViewById(AppResources.ViewIds.layout_best_score).setVisibility(View.VISIBLE);
                mViewFragmentContent.findViewById(AppResources.ViewIds.img_popup).setVisibility(View.VISIBLE);
            } else {
                mViewFragmentContent.findViewById(AppResources.ViewIds.layout_pie_summary).setVisibility(View.GONE);
                mViewFragmentContent.findViewById(AppResources.ViewIds.layout_bar_summary).setVisibility(View.VISIBLE);
                mViewFragmentContent.findViewById(AppResources.ViewIds.layout_pie_chart).setVisibility(View.GONE);
                mViewFragmentContent.findViewById(AppResources.ViewIds.layout_pie_detail).setVisibility(View.GONE);

                mViewFragmentContent.findViewById(AppResources.ViewIds.tv_score_avg).setVisibility(View.GONE);
                mViewFragmentContent.findViewById(AppResources.ViewIds.layout_best_score).setVisibility(View.GONE);
                mViewFragmentContent.findViewById(AppResources.ViewIds.img_popup).setVisibility(View.GONE);
            }
        }
    }

    private void setDataPieChart() {

        ArrayList<PieEntry> list = new ArrayList<PieEntry>();

        // Adding 0.001 keeps every slice above zero, so all five entries exist even when a
        // category has no holes. Counts 0, 2 and 10 give slices 0.001, 2.001 and 10.001; all-zero
        // counts split evenly into fifths.
        float total_score_eagle = mTotalEaglePlus + 0.001f;
        float total_score_birdie = mTotalBirdie + 0.001f;
        float total_score_par = mTotalPar + 0.001f;
        float total_score_bogey = mTotalBogey + 0.001f;
        float total_score_bogey_plus = mTotalBogeyPlus + 0.001f;

        // Entry order, eagle first and bogey-plus last, must match COLOR_PIE.
        list.add(new PieEntry(total_score_eagle, "EAGLE"));
        list.add(new PieEntry(total_score_birdie, "BIRDIE"));
        list.add(new PieEntry(total_score_par, "PAR"));
        list.add(new PieEntry(total_score_bogey, "BOGEY"));
        list.add(new PieEntry(total_score_bogey_plus, "BOGEYPLUS"));

        PieDataSet dataSet = new PieDataSet(list, "");

        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(1f);

        dataSet.setValueLineColor(0x112233);
        dataSet.setColors(COLOR_PIE);

        PieData data;
        data = new PieData(dataSet);
        mPieChart.setData(data);
        // Clears any highlighted slice before the redraw.
        mPieChart.highlightValues(null);
        mPieChart.invalidate();
    }

    /**
     * Sums all rounds into the category counters and finds the highest and lowest total scores. It
     * then fills the percentage, average, best, worst, date and course-name views; any view it
     * skips keeps the dashes from setDefaultValues.
     */
    private void calculateParam() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");

        float sumTotalScore = 0;
        long bestRoundDate = 0;
        long worstRoundDate = 0;
        float maxScore = 0;
        float minScore = 0;
        ScoreBankAnalysis maxScoreBankAnalysis = null;
        ScoreBankAnalysis minScoreBankAnalysis = null;
        float total = 0;

        if (mScoreAnalysis != null && mScoreAnalysis.size() > 0) {
            for (int i = 0; i < mScoreAnalysis.size(); i++) {
                sumTotalScore = sumTotalScore + mScoreAnalysis.get(i).total_score;
                mTotalEaglePlus = mTotalEaglePlus + mScoreAnalysis.get(i).total_eagle;
                mTotalBirdie = mTotalBirdie + mScoreAnalysis.get(i).total_birdie;
                mTotalPar = mTotalPar + mScoreAnalysis.get(i).total_par;
                mTotalBogey = mTotalBogey + mScoreAnalysis.get(i).total_bogey;
                mTotalBogeyPlus = mTotalBogeyPlus + mScoreAnalysis.get(i).total_bogey_plus;

                // maxScore starts at 0, so the first positive score is taken, and the strict
                // comparison keeps the earliest round on ties.
                if (maxScore < mScoreAnalysis.get(i).total_score) {
                    maxScore = mScoreAnalysis.get(i).total_score;
                    worstRoundDate = mScoreAnalysis.get(i).round_date;
                    maxScoreBankAnalysis = mScoreAnalysis.get(i);
                }

                // minScore == 0 makes the first round the starting minimum, and ties again keep
                // the earliest round. This only picks the date and course of the best round.
                if (minScore == 0 || minScore > mScoreAnalysis.get(i).total_score) {
                    minScore = mScoreAnalysis.get(i).total_score;
                    bestRoundDate = mScoreAnalysis.get(i).round_date;
                    minScoreBankAnalysis = mScoreAnalysis.get(i);
                }
            }
            total = mTotalEaglePlus + mTotalBirdie + mTotalPar + mTotalBogey + mTotalBogeyPlus;
        }

        String nameOfCourseBest = "";
        // The course name is looked up only when a score bank row exists for this course id and
        // round date. The course type comes from gc_id and idx and is then used to fetch the
        // general record; the name stays empty if any step finds nothing.
        if (minScoreBankAnalysis != null
                && AstractScoreBankModel.getScoreBank(getActivity(), minScoreBankAnalysis.gc_id, minScoreBankAnalysis.round_date, 0) != null) {
            int typeGC1 = GolfCourseModel.getGCType(getActivity(), minScoreBankAnalysis.gc_id, minScoreBankAnalysis.idx);
            GCGeneral gcGeneral1 = GolfCourseModel.getGCGeneralById(getActivity(), minScoreBankAnalysis.gc_id, typeGC1);
            if (gcGeneral1 != null) {
                nameOfCourseBest = gcGeneral1.gc_name;
            }
        }

        String nameOfCourseWorst = "";
        if (maxScoreBankAnalysis != null
                && AstractScoreBankModel.getScoreBank(getActivity(), maxScoreBankAnalysis.gc_id, maxScoreBankAnalysis.round_date, 0) != null) {
            int typeGC2 = GolfCourseModel.getGCType(getActivity(), maxScoreBankAnalysis.gc_id, maxScoreBankAnalysis.idx);
            GCGeneral gcGeneral2 = GolfCourseModel.getGCGeneralById(getActivity(), maxScoreBankAnalysis.gc_id, typeGC2);
            if (gcGeneral2 != null) {
                nameOfCourseWorst = gcGeneral2.gc_name;
            }
        }

        // total is 0 when there are no rounds or no counted holes, and the check keeps the
        // division from running. Counts 1, 3, 8, 4 and 2 give a total of 18, so par is 8 / 18 *
        // 100 = 44.4%.
        if (total > 0) {
            float percent_eagle = (mTotalEaglePlus / total) * 100;
            float percent_birdie = (mTotalBirdie / total) * 100;
            float percent_par = (mTotalPar / total) * 100;
            float percent_bogey = (mTotalBogey / total) * 100;
            float percent_bogey_plus = (mTotalBogeyPlus / total) * 100;

            mTvPercent_Eagle.setText(String.format("%.1f%%", percent_eagle));
            mTvPercent_Birdie.setText(String.format("%.1f%%", percent_birdie));
            mTvPercent_Par.setText(String.format("%.1f%%", percent_par));
            mTvPercent_Bogey.setText(String.format("%.1f%%", percent_bogey));
            mTvPercent_BogeyPlus.setText(String.format("%.1f%%", percent_bogey_plus));
        }

        if (mScoreAnalysis != null && mScoreAnalysis.size() > 0) {
            // Rounds of 90, 95 and 100 sum to 285 and average 95.0; setValueForTextView handles
            // the display text.
            mAverageScoreWithDecimal = sumTotalScore / mScoreAnalysis.size();
            setValueForTextView(mAverageScoreWithDecimal, mTvScoreAvg);
            String str = mAverageScoreWithDecimal + "";
        }

        // NOTE: SET VALUE FOR BEST SCORE, WORST SCORE
        if (mAverageList.get(2) > 0) {
            // The shown best score is the third entry of mAverageList, not minScore. A positive
            // value also reveals the best-score block and popup icon.
            mTvBestScore.setText(String.format("%.0f", mAverageList.get(2)) + "");
            mViewFragmentContent.findViewById(AppResources.ViewIds.layout_best_score).setVisibility(View.VISIBLE);
            mViewFragmentContent.findViewById(AppResources.ViewIds.img_popup).setVisibility(View.VISIBLE);
        }
        // maxScore stays 0 when there are no rounds, so the worst score keeps its dash.
        if (maxScore > 0) {
            mTvWorstScore.setText(String.format("%.0f", maxScore) + "");
        }
        // NOTE: SET VALUE FOR ROUND DATE AND COURSE NAME
        if (bestRoundDate > 0) {
            // A date of 0 means no round was picked, and the date view is then left unchanged.
            mTvTimeBest.setText(DateTimeUtils.getDateFormatyyyyMMddEE(bestRoundDate));
        }
        if (worstRoundDate > 0) {
            mTvTimeWorst.setText(DateTimeUtils.getDateFormatyyyyMMddEE(worstRoundDate));
        }
        // Course names are always written, as empty strings when no name was found.
        mTvNameCourseBest.setText(nameOfCourseBest);
        mTvNameCourseWorst.setText(nameOfCourseWorst);
    }

    /**
     * Needs onCreateView to have run, since it reads the inflated layout and mTabButton. Order
     * matters: defaults go in before calculateParam so missing values stay as dashes, and
     * calculateParam fills the counters that initPieChartView reads.
     */
    public void initScoreScreen() {
        initView();
        setDefaultValues();
        setTabButton();
        calculateParam();
        setGalleryView();
        initPieChartView();
        initBarChartView();
        initRtoaster();
        initScoreUpView();

        switchChartLayout(NewAnalysisActivity.mScorePie);
        checkData();
        trackingScore();
    }

    /**
     * Reports Constant.TAB_ANALYSIS.SCORE_AV for the pie view and SCORE_TR for the bar view.
     */
    private void trackingScore() {

        if (NewAnalysisActivity.mScorePie) {
            GATrackingUtils.trackViewAnalysis(Constant.TAB_ANALYSIS.SCORE_AV);
        } else {
            GATrackingUtils.trackViewAnalysis(Constant.TAB_ANALYSIS.SCORE_TR);
        }
    }

    private void setDefaultValues() {
        mTvBestScore.setText("--");
        mTvWorstScore.setText("--");
        mTvPercent_Eagle.setText("--");
        mTvPercent_Birdie.setText("--");
        mTvPercent_Par.setText("--");
        mTvPercent_Bogey.setText("--");
        mTvPercent_BogeyPlus.setText("--");
    }

    /**
     * With rounds, writes the round count and shows the chart matching the pie flag; without
     * rounds, shows the no-data layout and hides the pie summary.
     */
    private void checkData() {
        if (mScoreAnalysis == null || mScoreAnalysis.size() == 0) {
            mViewFragmentContent.findViewById(AppResources.ViewIds.layout_no_data).setVisibility(View.VISIBLE);
            mViewFragmentContent.findViewById(AppResources.ViewIds.layout_pie_summary).setVisibility(View.GONE);
        } else {
            TextView mTvCount = (TextView) mViewFragmentContent.findViewById(AppResources.ViewIds.tv_round_count);
            mTvCount.setText(mScoreAnalysis.size() + "");

            mViewFragmentContent.findViewById(AppResources.ViewIds.layout_no_data).setVisibility(View.GONE);
            if (NewAnalysisActivity.mScorePie) {
                mPieChart.setVisibility(View.VISIBLE);
                mViewFragmentContent.findViewById(AppResources.ViewIds.layout_pie_summary).setVisibility(View.VISIBLE);
            } else {
                mBarChart.setVisibility(View.VISIBLE);
                mViewFragmentContent.findViewById(AppResources.ViewIds.layout_pie_summary).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Leaves the view's current text unchanged when AnalysisUtils.getTextWithType returns null.
     */
    private void setValueForTextView(float value, TextView view) {
        CharSequence text = AnalysisUtils.getTextWithType(getActivity(), value, 1, 0.0f);

        if (text == null) {
            return;
        }
        view.setText(text);
    }

    /**
     * The fragment keeps the caller's list references, not copies, so later changes by the caller
     * show up here. The clear calls act only on the fragment's initial empty lists.
     */
    public static ScoreFragment newInstance(ArrayList<Float> averageList, ArrayList<ScoreBankAnalysis> listScoreAnalysis, boolean isOneRound) {

        ScoreFragment scoreFragment = new ScoreFragment();
        scoreFragment.mAverageList.clear();
        scoreFragment.mScoreAnalysis.clear();
        scoreFragment.mAverageList = averageList;
        scoreFragment.mScoreAnalysis = listScoreAnalysis;
        scoreFragment.mIsOneRound = isOneRound;
        return scoreFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container. The tab button wraps the sub-tab container
        // here so setTabButton can use it later.
        mViewFragmentContent = inflater.inflate(AppResources.LayoutIds.fragment_score, container, false);
        View subTabContainer = mViewFragmentContent.findViewById(AppResources.ViewIds.layout_sub_tab);

        mTabButton = new TabButton(subTabContainer);
        return mViewFragmentContent;
    }

    @Override
    public ArrayList<ScoreUpDetail> handlerTaskInBackground(String TAG) {
        return null;
    }

    @Override
    public Loader<ArrayList<ScoreUpDetail>> onCreateLoader(int id, Bundle args) {
        // Only LOADER_ANALYSIS_SCORE is handled, with a TaskLoader whose task is this fragment;
        // any other id returns null.
        if (id == LoaderConstants.LOADER_ANALYSIS_SCORE) {
            TaskLoader<ArrayList<ScoreUpDetail>> mTaskLoader = new TaskLoader<ArrayList<ScoreUpDetail>>(getActivity());
            mTaskLoader.setTask(this);
            return mTaskLoader;
        }
        return null;
    }

    private void onLoadScoreUp() {
        // Destroying the loader first makes initLoader create a new one and fetch again instead of
        // reusing earlier results. With no network nothing loads, and the score-up view keeps its
        // initial state.
        if (Utilities.isNetworkAvailable(getActivity())) {
            getLoaderManager().destroyLoader(LoaderConstants.LOADER_ANALYSIS_SCORE);
            getLoaderManager().initLoader(LoaderConstants.LOADER_ANALYSIS_SCORE, null, this);
        }
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<ScoreUpDetail>> loader, ArrayList<ScoreUpDetail> data) {
        // Null or empty results, such as from a failed fetch or parse, are ignored; only the first
        // detail is shown.
        if (data == null || data.isEmpty()) {
            return;
        }
        mScoreUpView.setData(data.get(0));
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<ScoreUpDetail>> loader) {
    }

    @Override
    public ArrayList<ScoreUpDetail> handlerTaskInBackground() {
        // Appends the list file name to the configured score-up base URL, fetches it and parses it
        // with AnalysisUtils.parseDetail. A null response or a JSONException yields null.
        SyncWebService syncWebService = SyncWebService.getInstance();
        String pathUrl = ConfigURL.getInstance().getScoreUpUrl();

        pathUrl = pathUrl + "listtype_osusume.json";
        String response = syncWebService.getMaintainContent(pathUrl);
        if (response == null) {
            return null;
        }
        try {
            return AnalysisUtils.parseDetail(response, 1);
        } catch (JSONException e) {
        }
        return null;
    }
}
