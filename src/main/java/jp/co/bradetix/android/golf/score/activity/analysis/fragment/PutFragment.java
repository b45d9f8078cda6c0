/*
 * Shows putting statistics for a list of scored rounds, as a donut chart of 0/1/2/3+ putt shares
 * with average, best and worst putts, or as a stacked bar chart of recent rounds. The host creates
 * it with newInstance and must call initPuttScreen after onCreateView has inflated the layout.
 * initPuttScreen fills the views in order: calculateParam sums the putt-count fields that
 * setDataPieChart then reads, and checkData and the switch methods toggle layouts by the shared
 * NewAnalysisActivity.mPutPie mode. A loader separately fetches score-up tips as JSON and passes
 * the first entry to the ScoreUpView.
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
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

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
import jp.co.bradetix.android.golf.smartgolfnavi.R;

import org.json.JSONException;
import jp.co.bradetix.android.golf.score.activity.loader.LoaderConstants;

/**
 * Also serves as its own loader task, so handlerTaskInBackground runs the network fetch for the
 * loader created in onCreateLoader.
 */
public class PutFragment extends Fragment implements LoaderManager.LoaderCallbacks<ArrayList<ScoreUpDetail>>, BackgroundTask<ArrayList<ScoreUpDetail>> {

    /**
     * Root of the inflated layout; set in onCreateView and used by every findViewById here, so all
     * setup methods need it non-null.
     */
    private View mViewFragmentContent;
    private BarChart mBarChart;
    private PieChart mPieChart;

    private TextView mTvPercent_ZeroPutt;
    private TextView mTvPercent_OnePutt;
    private TextView mTvPercent_TwoPutt;
    private TextView mTvPercent_ThreePutt;

    private TextView mTvPuttAvg;
    private TextView mTvBestPutt;
    private TextView mTvWorstPutt;
    private TextView mTvTimeBest;
    private TextView mTvTimeWorst;
    private TextView mTvNameCourseBest;
    private TextView mTvNameCourseWorst;
    private ImageView mImageViewPopUp;

    /**
     * Hole counts summed by calculateParam over rounds with putts; they start at zero and are
     * added to, never reset, so calculateParam must run once per instance and before
     * setDataPieChart.
     */
    private int mTotalZeroPat;
    private int mTotalOnePat;
    private int mTotalTwoPat;
    private int mTotalThreePatPlus;

    /**
     * Average putts per round with putt data, kept as a float before it is formatted for display.
     */
    private float mAveragePuttWithDecimal;

    private ImageButton mImageButtonLeft;
    private ImageButton mImageButtonRight;
    private LinearLayout mLayoutOsusume;
    private ScoreUpView mScoreUpView;

    private boolean mIsOneRound;

    private TabButton mTabButton;
    private ArrayList<Float> mAverageList = new ArrayList<Float>();
    private ArrayList<ScoreBankAnalysis> mScoreAnalysis = new ArrayList<ScoreBankAnalysis>();
    private ScrollView mScrollViewPut;

    /**
     * Stack colours in bar order: the three-plus segment is stacked first, so the first colour
     * goes with three or more putts and the last with zero putts.
     */
    private int[] COLOR_BAR = {Color.parseColor("#8B8B8B"),
            Color.parseColor("#449DDA"), Color.parseColor("#E67171"),
            Color.parseColor("#E4AD38")};

    /**
     * Slice colours in pie entry order (zero, one, two, three-plus putts); the order reverses
     * COLOR_BAR so each category keeps the same colour in both charts.
     */
    private int[] COLOR_PIE = { Color.parseColor("#E4AD38"),
            Color.parseColor("#E67171"), Color.parseColor("#449DDA"),
            Color.parseColor("#8B8B8B")};

    /**
     * Stores the given lists by reference rather than copying them; clearing the fresh instance's
     * empty lists first has no effect on the caller's data.
     */
    public static PutFragment newInstance(ArrayList<Float> averageList, ArrayList<ScoreBankAnalysis> scoreAnalysis, boolean isOneRound) {
        PutFragment fragment = new PutFragment();
        fragment.mAverageList.clear();
        fragment.mScoreAnalysis.clear();

        fragment.mAverageList = averageList;
        fragment.mScoreAnalysis = scoreAnalysis;
        fragment.mIsOneRound = isOneRound;
        return fragment;
    }

    @Override
    public ArrayList<ScoreUpDetail> handlerTaskInBackground(String dataSync) {
        return null;
    }

    @Override
    public ArrayList<ScoreUpDetail> handlerTaskInBackground() {
        SyncWebService syncWebService = SyncWebService.getInstance();
        ConfigURL mURL = ConfigURL.getInstance();
        String urlScoreUp = mURL.getScoreUpUrl() + "listtype_putt.json";
        String strResult = syncWebService.getMaintainContent(urlScoreUp);
        if (strResult == null) {
            return null;
        } else {
            try {
                return AnalysisUtils.parseDetail(strResult, 1);

            } catch (JSONException e) {
                return null;
            }
        }
    }

    /**
     * Step order matters: views must be found before defaults are set, totals computed before the
     * pie chart reads them, and both charts built before checkData changes their visibility.
     */
    public void initPuttScreen() {
         initView();
         setDefaulValues();
         setTabButton();
         calculateParam();
         setGalleryView();
         initPieChartView();
         initBarChartView();
         initRtoaster();
         initScoreUpView();

        /**
         * Switch graph Bar or Pie
         */
        switchChartLayout(NewAnalysisActivity.mPutPie);

        checkData();

        trackingPutt();
    }

    private void initView() {
        // Resets the scroll position to the top each time the screen is built.
        mScrollViewPut = (ScrollView) mViewFragmentContent.findViewById(R.id.scrollViewPut);
        mScrollViewPut.smoothScrollTo(0, 0);

        mTvPercent_ZeroPutt = (TextView) mViewFragmentContent.findViewById(R.id.item4_txt_percent_0_putt);
        mTvPercent_OnePutt = (TextView) mViewFragmentContent.findViewById(R.id.item4_txt_percent_1_putt);
        mTvPercent_TwoPutt = (TextView) mViewFragmentContent.findViewById(R.id.item4_txt_percent_2_putt);
        mTvPercent_ThreePutt = (TextView) mViewFragmentContent.findViewById(R.id.item4_txt_percent_3_putt);

        mTvPuttAvg = (TextView) mViewFragmentContent.findViewById(R.id.item4_txt_put_avr);
        mTvBestPutt = (TextView) mViewFragmentContent.findViewById(R.id.item4_txt_beet_patti);
        mTvWorstPutt = (TextView) mViewFragmentContent.findViewById(R.id.item4_txt_worst_patt);
        mTvTimeBest = (TextView) mViewFragmentContent.findViewById(R.id.item4_txt_time_beets);
        mTvTimeWorst = (TextView) mViewFragmentContent.findViewById(R.id.item4_txt_worst_time);
        mTvNameCourseBest = (TextView) mViewFragmentContent.findViewById(R.id.item4_txt_name_course_beets);
        mTvNameCourseWorst = (TextView) mViewFragmentContent.findViewById(R.id.item4_txt_name_course_worst);
        mImageViewPopUp = (ImageView) mViewFragmentContent.findViewById(R.id.item4_imgPopUpAve);

        // The question icon opens a dialog with the putt explanation text.
        mImageViewPopUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogManager.getInstance().showPopUpAnalysis(getActivity(), getActivity().getResources().getString(R.string.puttPopUpText));
            }
        });

        mImageButtonLeft = (ImageButton) mViewFragmentContent.findViewById(R.id.item4_img_btn_left);
        mImageButtonRight = (ImageButton) mViewFragmentContent.findViewById(R.id.item4_img_btn_right);
        // Both paging buttons share one listener that tells the buttons apart by view id.
        mImageButtonLeft.setOnClickListener(turnLeltRightListener);
        mImageButtonRight.setOnClickListener(turnLeltRightListener);

        mLayoutOsusume = (LinearLayout) mViewFragmentContent.findViewById(R.id.layout_ponppunpon);
        // Tapping the recommendation area opens ScoreUpActivity with the putt tab selected through
        // the SCORE_UP_TAB_NAME extra.
        mLayoutOsusume.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent scoreUpActivity = new Intent(getActivity(), ScoreUpActivity.class);
                scoreUpActivity.putExtra("SCORE_UP_TAB_NAME", "putt");
                getActivity().startActivity(scoreUpActivity);
            }
        });
    }

    /**
     * Listener for button left and right on infomation
     */
    private View.OnClickListener turnLeltRightListener = new View.OnClickListener() {

        // Casts the host to NewAnalysisActivity, so this fragment must only be attached to that
        // activity for paging to work.
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.item4_img_btn_left) {
                ((NewAnalysisActivity) getActivity()).setPreviousPage();
            } else if (id == R.id.item4_img_btn_right) {
                ((NewAnalysisActivity) getActivity()).setNextPage();
            }
        }
    };

    /**
     * Chooses between the no-data layout and the chart area; a list that has rounds but none with
     * putts counts as no data.
     */
    private void checkData() {
        if (mScoreAnalysis == null || mScoreAnalysis.size() == 0) {
            mViewFragmentContent.findViewById(R.id.layoutNoDataPutt).setVisibility(View.VISIBLE);
            mViewFragmentContent.findViewById(R.id.layoutPutChart).setVisibility(View.GONE);
        } else {
            if (!checkPuttDataAnalysisValid(mScoreAnalysis)) {
                mViewFragmentContent.findViewById(R.id.layoutNoDataPutt).setVisibility(View.VISIBLE);
                mViewFragmentContent.findViewById(R.id.layoutPutChart).setVisibility(View.GONE);
            } else {
                TextView tvRounds = (TextView) mViewFragmentContent.findViewById(R.id.item4_txt_roundnumber);
                // Shows the size of the whole list, which includes rounds without putts, unlike
                // the round count calculateParam divides by.
                tvRounds.setText("" + mScoreAnalysis.size());
                mViewFragmentContent.findViewById(R.id.layoutNoDataPutt).setVisibility(View.GONE);
                // In pie mode the chart container is shown; in bar mode it is hidden and only the
                // bar chart view is made visible.
                if(NewAnalysisActivity.mPutPie) {
                    mViewFragmentContent.findViewById(R.id.layoutPutChart).setVisibility(View.VISIBLE);
                    mPieChart.setVisibility(View.VISIBLE);
                } else {
                    mBarChart.setVisibility(View.VISIBLE);
                    mViewFragmentContent.findViewById(R.id.layoutPutChart).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * check is has putt data on round analysis
     * filter to check validation.
     * Return true if there has a round contain putt data.
     * <p/>
     * Return false if all round's data don't contain putt
     *
     * @param scoreAnalysisList
     * @return boolean
     */
    private boolean checkPuttDataAnalysisValid(ArrayList<ScoreBankAnalysis> scoreAnalysisList) {
        // Returns at the first round with a positive putt total; an empty list returns false.
        for (ScoreBankAnalysis scoreBank : scoreAnalysisList) {
            if (scoreBank.total_pat > 0) {
                return true;
            }
        }
        return false;
    }

    private void initRtoaster() {
        //init rtoaster here
        WebView wvTop = (WebView) mViewFragmentContent.findViewById(R.id.item4_rtoaster);
        // Loads a recommendation into the WebView with the given placement key.
        RToasterUtils.recommend(getActivity(), 1L, "rtoaster_scoreapp_4", wvTop);
    }

    private void initScoreUpView() {
        // The view must exist before loading starts, since onLoadFinished writes the fetched
        // detail into it.
        mScoreUpView = new ScoreUpView(getActivity(), mViewFragmentContent.findViewById(R.id.base_scoreup_putt), Constant.TYPE_PUTT);
        onLoadScoreUp();
    }

    private void initPieChartView() {
        mPieChart = (PieChart) mViewFragmentContent.findViewById(R.id.pie_chart);
        // Percent mode makes slices show shares of the total rather than raw hole counts.
        mPieChart.setUsePercentValues(true);
        mPieChart.setExtraOffsets(0, 0, 0, 0);
        mPieChart.setDragDecelerationFrictionCoef(0.95f);
        mPieChart.setTransparentCircleColor(android.R.color.transparent);
        mPieChart.setTransparentCircleAlpha(0);
        // A hole radius of 70 percent draws the pie as a ring.
        mPieChart.setHoleRadius(70f);
        mPieChart.getDescription().setEnabled(false);

        // Sets the data first because getData below would otherwise have nothing to iterate;
        // passing the fields is equivalent to the ones the method reads.
        setDataPieChart(mAverageList, mScoreAnalysis);
        PieData mPieData = (PieData) mPieChart.getData();
        // Hides slice value labels; the percentages are shown in the separate text views instead.
        for (IPieDataSet mDataSet : mPieData.getDataSets()) {
            mDataSet.setDrawValues(false);
        }

        mPieChart.animateXY(1000, 1000);
        mPieChart.setDrawEntryLabels(false);
        mPieChart.setRotationEnabled(false);
        // Touch, rotation and click are all off, so the chart is display only.
        mPieChart.setTouchEnabled(false);
        mPieChart.setClickable(false);
        mPieChart.getLegend().setEnabled(false);
    }

    private void initBarChartView() {
        /******************* Special for bar chart chart *********************/
        mBarChart = (BarChart) mViewFragmentContent.findViewById(R.id.putt_bar_chart);
        mBarChart.getDescription().setEnabled(false);
        mBarChart.setPinchZoom(false);
        mBarChart.setDrawGridBackground(false);
        mBarChart.setDrawBarShadow(false);
        mBarChart.setDrawValueAboveBar(true);
        mBarChart.setHighlightFullBarEnabled(false);
        // Bars start at zero so each stacked bar height equals the round's putt total.
        mBarChart.getAxisLeft().setAxisMinimum(0f);
        mBarChart.getAxisRight().setEnabled(false);
        mBarChart.getAxisLeft().setEnabled(false);
        mBarChart.getXAxis().setEnabled(false);
        mBarChart.setTouchEnabled(false);
        mBarChart.setHighlightPerDragEnabled(false);
        mBarChart.setHighlightPerTapEnabled(false);
        mBarChart.getLegend().setEnabled(false);
        // Zero offsets let the bars fill the chart area with no axis space, since all axes are
        // disabled.
        mBarChart.setViewPortOffsets(0, 0, 0, 0);
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<ScoreBankAnalysis> listScoreAnalysiss = new ArrayList<>();
        // Only the last 10 rounds that have putt data are charted
        if (mScoreAnalysis != null) {
            // The 10-round window is taken before filtering, so rounds without putts inside it
            // reduce the bar count; with 12 rounds of which 3 of the last 10 lack putts, 7 bars
            // are drawn.
            if (mScoreAnalysis.size() <= 10) {
                for (int i = 0; i < mScoreAnalysis.size(); i++) {
                    if (mScoreAnalysis.get(i).total_pat > 0) {
                        listScoreAnalysiss.add(mScoreAnalysis.get(i));
                    }
                }
            } else {
                // For a list of 15 rounds this loop reads indices 5 to 14.
                for (int i = mScoreAnalysis.size() - 10; i <= mScoreAnalysis.size() - 1; i++) {
                    if (mScoreAnalysis.get(i).total_pat > 0) {
                        listScoreAnalysiss.add(mScoreAnalysis.get(i));
                    }
                }
            }

        }

        String str = "" + listScoreAnalysiss.size();
        ArrayList<String> yValsXAxis = new ArrayList<>();
        // The filtered list is replaced by whatever AnalysisUtils.processWithBarEntry returns, and
        // only that result is charted.
        listScoreAnalysiss = AnalysisUtils.processWithBarEntry(listScoreAnalysiss);
        for (int i = 0; i < listScoreAnalysiss.size(); i++) {
            float val_1 = 0;
            float val_2 = 0;
            float val_3 = 0;
            float val_4 = 0;

            // Sums the hole counts per category; when it is 0 all four segments stay 0 and the
            // round gets an empty bar.
            float totalTemp = listScoreAnalysiss.get(i).total_zero_pat
                    + listScoreAnalysiss.get(i).total_one_pat
                    + listScoreAnalysiss.get(i).total_two_pat
                    + listScoreAnalysiss.get(i).total_three_pat_plus;
            if (totalTemp > 0) {
                // Scales each category's share of holes to the round's putt total so the segments
                // add up to total_pat; with counts 2, 6, 9, 1 (18 holes) and 34 putts, the
                // segments are about 3.78, 11.33, 17 and 1.89, summing to 34.
                val_1 = (float) (listScoreAnalysiss.get(i).total_zero_pat / totalTemp)
                        * listScoreAnalysiss.get(i).total_pat;
                val_2 = (float) (listScoreAnalysiss.get(i).total_one_pat / totalTemp)
                        * listScoreAnalysiss.get(i).total_pat;
                val_3 = (float) (listScoreAnalysiss.get(i).total_two_pat / totalTemp)
                        * listScoreAnalysiss.get(i).total_pat;
                val_4 = (float) (listScoreAnalysiss.get(i).total_three_pat_plus / totalTemp)
                        * listScoreAnalysiss.get(i).total_pat;
            }

            // Stacks three-plus putts first and zero putts last, which is the order COLOR_BAR
            // assigns colours in.
            yVals1.add(new BarEntry(i, new float[]{val_4, val_3,
                    val_2, val_1}));
        }

        BarDataSet set1;
        set1 = new BarDataSet(yVals1, "");

        set1.setColors(COLOR_BAR);

        ArrayList dataSets = new ArrayList();
        dataSets.add(set1);

        BarData data = new BarData(
                dataSets);
        data.setBarWidth(0.9f);
        data.setValueTextSize(13f);
        data.setValueTextColor(Color.BLACK);
        // Formats bar values with no decimal places.
        data.setValueFormatter(new com.github.mikephil.charting.formatter.DefaultValueFormatter(0));

        mBarChart.setData(data);
        mBarChart.setFitBars(true);
        mBarChart.animateXY(1000, 1000);
        mBarChart.invalidate();
    }

    private void setGalleryView() {
        GalleryView itemGallery = new GalleryView(
                mViewFragmentContent.findViewById(R.id.item4_gallery_tips_porro));
        // Both tip galleries are set to display mode 1.
        itemGallery.setDisplay(1);
        GalleryView itemGallery_2 = new GalleryView(
                mViewFragmentContent.findViewById(R.id.item4_gallery_tips_porro_iron));
        itemGallery_2.setDisplay(1);
    }

    /**
     * Computes totals, per-category percentages, average, best and worst putt rounds and their
     * courses, and writes them to the text views; rounds with a putt total of 0 are skipped
     * throughout.
     */
    private void calculateParam() {

        String nameCourseBest = "";
        String nameCourseWorset = "";
        float total_zero_pat = 0;
        float total_pat = 0;

        float bestPatt = 0;
        float worstPatt = 0;
        float puttAvg = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        int total_round = 0;
        ScoreBankAnalysis i_scoreBankAnalysisBest = null;
        ScoreBankAnalysis i_scoreBankAnalysisWorst = null;
        long dateWorstTemp = 0;
        long dateBestTemp = 0;
        if (mScoreAnalysis != null && mScoreAnalysis.size() > 0) {
            for (int i = 0; i < mScoreAnalysis.size(); i++) {
                if (mScoreAnalysis.get(i).total_pat > 0) {
                    total_pat += (float) mScoreAnalysis.get(i).total_pat;
                    mTotalZeroPat += mScoreAnalysis.get(i).total_zero_pat;
                    mTotalOnePat += mScoreAnalysis.get(i).total_one_pat;
                    mTotalTwoPat += mScoreAnalysis.get(i).total_two_pat;
                    mTotalThreePatPlus += mScoreAnalysis.get(i).total_three_pat_plus;
                    // Worst is the highest putt total; the strict comparison keeps the first round
                    // in list order when totals tie.
                    if (worstPatt < mScoreAnalysis.get(i).total_pat) {
                        worstPatt = mScoreAnalysis.get(i).total_pat;
                        dateWorstTemp = mScoreAnalysis.get(i).round_date;
                        i_scoreBankAnalysisWorst = mScoreAnalysis.get(i);
                    }
                    // Best uses 0 as "not set yet" so the first round with putts always sets it,
                    // then keeps the lowest total with the same first-wins rule on ties.
                    if (bestPatt == 0 || bestPatt > mScoreAnalysis.get(i).total_pat) {
                        bestPatt = mScoreAnalysis.get(i).total_pat;
                        dateBestTemp = mScoreAnalysis.get(i).round_date;
                        i_scoreBankAnalysisBest = mScoreAnalysis.get(i);
                    }
                }
                if (mScoreAnalysis.get(i).total_pat > 0) {
                    total_round++;
                }
            }
            // Percentages are shares of all holes across counted rounds; totals of 5, 60, 100 and
            // 15 (180 holes) display as 2.8%, 33.3%, 55.6% and 8.3%.
            if (mTotalZeroPat + mTotalOnePat + mTotalTwoPat
                    + mTotalThreePatPlus > 0) {
                total_zero_pat = (float) mTotalZeroPat
                        / (float) (mTotalZeroPat + mTotalOnePat + mTotalTwoPat
                        + mTotalThreePatPlus) * 100;
                float percentNbOnePatt = (float) mTotalOnePat
                        / (float) (mTotalZeroPat + mTotalOnePat + mTotalTwoPat
                        + mTotalThreePatPlus) * 100;
                float percent_two_pat = (float) mTotalTwoPat
                        / (float) (mTotalZeroPat + mTotalOnePat + mTotalTwoPat
                        + mTotalThreePatPlus) * 100;
                float percent_three_pat = (float) mTotalThreePatPlus
                        / (float) (mTotalZeroPat + mTotalOnePat + mTotalTwoPat
                        + mTotalThreePatPlus) * 100;

                String strPercent_0 = String.format("%.1f%%",
                        total_zero_pat);
                mTvPercent_ZeroPutt.setText(strPercent_0);
                String strPercent_1 = String.format("%.1f%%", percentNbOnePatt);
                mTvPercent_OnePutt.setText(strPercent_1);
                String strPercent_2 = String.format("%.1f%%", percent_two_pat);
                mTvPercent_TwoPutt.setText(strPercent_2);
                String strPercent_3 = String.format("%.1f%%",
                        percent_three_pat);
                mTvPercent_ThreePutt.setText(strPercent_3);
            }

            // The course name is looked up only when a stored score record exists for the round's
            // course id and date; otherwise it stays an empty string.
            if (i_scoreBankAnalysisBest != null) {
                boolean check = AstractScoreBankModel.getScoreBank(
                        getActivity(), i_scoreBankAnalysisBest.gc_id,
                        i_scoreBankAnalysisBest.round_date, 0) != null;
                if (check) {
                    // Resolves the course type from the course id and the round's idx, then reads
                    // the course's general info with that type to get its name.
                    int gcType = GolfCourseModel.getGCType(getActivity(),
                            i_scoreBankAnalysisBest.gc_id,
                            i_scoreBankAnalysisBest.idx);
                    GCGeneral gc_general = GolfCourseModel.getGCGeneralById(
                            getActivity(), i_scoreBankAnalysisBest.gc_id,
                            gcType);
                    if (gc_general != null) {
                        nameCourseBest = gc_general.gc_name;
                    }
                }
            }
            if (i_scoreBankAnalysisWorst != null) {
                boolean check = AstractScoreBankModel.getScoreBank(
                        getActivity(), i_scoreBankAnalysisWorst.gc_id,
                        i_scoreBankAnalysisWorst.round_date, 0) != null;
                if (check) {
                    int gcType = GolfCourseModel.getGCType(getActivity(),
                            i_scoreBankAnalysisWorst.gc_id,
                            i_scoreBankAnalysisWorst.idx);
                    GCGeneral gc_general = GolfCourseModel.getGCGeneralById(
                            getActivity(), i_scoreBankAnalysisWorst.gc_id,
                            gcType);
                    if (gc_general != null) {
                        nameCourseWorset = gc_general.gc_name;
                    }
                }
            }

        }
        // Title and help icon are hidden first and shown again below only when the list has
        // rounds.
        mViewFragmentContent.findViewById(R.id.item4_layout_title).setVisibility(View.GONE);
        mViewFragmentContent.findViewById(R.id.item4_imgPopUpAve).setVisibility(View.GONE);
        if (mScoreAnalysis != null && mScoreAnalysis.size() > 0) {
            if (total_round > 0) {
                // Divides by rounds with putts only; totals of 34, 30 and 38 over 3 rounds give
                // 34.0.
                puttAvg = total_pat / (float) total_round;
                mAveragePuttWithDecimal = puttAvg;
                setValueForTextView(puttAvg, mTvPuttAvg);

            }
            mViewFragmentContent.findViewById(R.id.item4_layout_title).setVisibility(View.VISIBLE);
            mViewFragmentContent.findViewById(R.id.item4_imgPopUpAve).setVisibility(View.VISIBLE);
        }

        // Best and worst are printed with no decimals; when no round has putts they keep the "--"
        // set by setDefaulValues.
        if (bestPatt > 0) {
            mTvBestPutt.setText("" + String.format("%.0f", bestPatt));
        }
        if (worstPatt > 0) {
            mTvWorstPutt.setText("" + String.format("%.0f", worstPatt));
        }
        // Dates are written only when a round was found, leaving the layout's text otherwise.
        if (dateBestTemp > 0) {
            mTvTimeBest.setText(DateTimeUtils.getDateFormatyyyyMMddEE(dateBestTemp));
        }
        if (dateWorstTemp > 0) {
            mTvTimeWorst.setText(DateTimeUtils.getDateFormatyyyyMMddEE(dateWorstTemp));
        }

        // Course names are always set, so a failed lookup shows an empty label.
        mTvNameCourseBest.setText(nameCourseBest);
        mTvNameCourseWorst.setText(nameCourseWorset);

    }

    private void trackingPutt() {
        // Reports a different analysis view event for the average (pie) and trend (bar) modes.
        if (NewAnalysisActivity.mPutPie) {
            GATrackingUtils.trackViewAnalysis(Constant.TAB_ANALYSIS.PUTT_AV);
        } else {
            GATrackingUtils.trackViewAnalysis(Constant.TAB_ANALYSIS.PUTT_TR);
        }
    }

    private void setTabButton() {
        // The left tab selects the pie mode and the right tab the bar mode; the choice is stored
        // in the static NewAnalysisActivity.mPutPie so it survives into later builds of this
        // screen.
        mTabButton.setLeftListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTabButton.setLeftFocus(false);
                NewAnalysisActivity.mPutPie = true;
                switchChart(true);
                trackingPutt();
            }
        });

        mTabButton.setRightListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTabButton.setLeftFocus(true);
                NewAnalysisActivity.mPutPie = false;
                switchChart(false);
                trackingPutt();
            }
        });

        // Sets the initial tab focus from the stored mode before any click.
        if (NewAnalysisActivity.mPutPie) {
            mTabButton.setLeftFocus(false);
        } else {
            mTabButton.setLeftFocus(true);
        }
    }

    private void setValueForTextView(float value, TextView textView) {
        // Formats the value with display type 1; a null result leaves the text view unchanged.
        CharSequence text = AnalysisUtils.getTextWithType(getActivity(), value, 1, 0f);
        if (text == null) {
            return;
        }
        textView.setText(text);
    }

    private void setDataPieChart(ArrayList<Float> mAverageList, ArrayList<ScoreBankAnalysis> mScoreAnalysis) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        // Adding 0.001 keeps every slice positive, so the percent total is never 0; with all
        // counts 0 the four slices come out equal.
        entries.add(new PieEntry(mTotalZeroPat + 0.001f, "0 Putt"));
        entries.add(new PieEntry(mTotalOnePat + 0.001f, "1 putt"));
        entries.add(new PieEntry(mTotalTwoPat + 0.001f, "2 putt"));
        entries.add(new PieEntry(mTotalThreePatPlus + 0.001f, "3 putt"));
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0);
        dataSet.setSelectionShift(1);
        dataSet.setValueLineColor(0x112233);
        dataSet.setColors(COLOR_PIE);
        PieData data = new PieData(dataSet);
        mPieChart.setData(data);
        // Clears any selected slice before redrawing.
        mPieChart.highlightValues(null);
        mPieChart.invalidate();
    }

    /**
     * Sets placeholders that calculateParam overwrites only when rounds with putts exist; the
     * average, dates and course names are not reset here.
     */
    private void setDefaulValues() {
        mTvPercent_ZeroPutt.setText("--");
        mTvPercent_OnePutt.setText("--");
        mTvPercent_TwoPutt.setText("--");
        mTvPercent_ThreePutt.setText("--");

        mTvBestPutt.setText("--");
        mTvWorstPutt.setText("--");
    }

    /**
     * Does nothing for a null or empty list, or when no round has putts, so the no-data layout set
     * by checkData stays as it is.
     */
    private void switchChart(boolean showPie) {

        if (mScoreAnalysis == null || mScoreAnalysis.size() == 0 || !checkPuttDataAnalysisValid(mScoreAnalysis)) {
            //Don not handle on this case
        } else {
            // Pie mode shows the average and info blocks and hides the bar chart block; bar mode
            // does the reverse.
            if (showPie) {

                mViewFragmentContent.findViewById(R.id.puttBarChartLayout).setVisibility(View.GONE);
                mViewFragmentContent.findViewById(R.id.puttAvg).setVisibility(View.VISIBLE);
                mViewFragmentContent.findViewById(R.id.puttInfo).setVisibility(View.VISIBLE);

                mViewFragmentContent.findViewById(R.id.puttAvg).setVisibility(View.VISIBLE);
                mViewFragmentContent.findViewById(R.id.layoutPutChart).setVisibility(View.VISIBLE);
                mViewFragmentContent.findViewById(R.id.item4_txt_put_avr).setVisibility(View.VISIBLE);
                mViewFragmentContent.findViewById(R.id.item4_layout_title).setVisibility(View.VISIBLE);
                mViewFragmentContent.findViewById(R.id.item4_imgPopUpAve).setVisibility(View.VISIBLE);

            } else {

                mViewFragmentContent.findViewById(R.id.layoutPutChart).setVisibility(View.GONE);
                mViewFragmentContent.findViewById(R.id.item4_txt_put_avr).setVisibility(View.GONE);
                mViewFragmentContent.findViewById(R.id.item4_layout_title).setVisibility(View.GONE);
                mViewFragmentContent.findViewById(R.id.item4_imgPopUpAve).setVisibility(View.GONE);

                mViewFragmentContent.findViewById(R.id.puttBarChartLayout).setVisibility(View.VISIBLE);
                mViewFragmentContent.findViewById(R.id.puttAvg).setVisibility(View.GONE);
                mViewFragmentContent.findViewById(R.id.puttInfo).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same visibility rules as switchChart, without its putt data check; used once at setup with
     * the stored mode.
     */
    private void switchChartLayout(boolean isPieChart) {

        // Unlike switchChart, a non-empty list with no putt data still gets its layout switched
        // here.
        if (mScoreAnalysis == null || mScoreAnalysis.size() == 0) {
            //Don not handle on this case
        } else {
            if (isPieChart) {

                mViewFragmentContent.findViewById(R.id.puttBarChartLayout).setVisibility(View.GONE);
                mViewFragmentContent.findViewById(R.id.puttAvg).setVisibility(View.VISIBLE);
                mViewFragmentContent.findViewById(R.id.puttInfo).setVisibility(View.VISIBLE);

                mViewFragmentContent.findViewById(R.id.puttAvg).setVisibility(View.VISIBLE);
                mViewFragmentContent.findViewById(R.id.layoutPutChart).setVisibility(View.VISIBLE);
                mViewFragmentContent.findViewById(R.id.item4_txt_put_avr).setVisibility(View.VISIBLE);
                mViewFragmentContent.findViewById(R.id.item4_layout_title).setVisibility(View.VISIBLE);
                mViewFragmentContent.findViewById(R.id.item4_imgPopUpAve).setVisibility(View.VISIBLE);

            } else {
                mViewFragmentContent.findViewById(R.id.layoutPutChart).setVisibility(View.GONE);
                mViewFragmentContent.findViewById(R.id.item4_txt_put_avr).setVisibility(View.GONE);
                mViewFragmentContent.findViewById(R.id.item4_layout_title).setVisibility(View.GONE);
                mViewFragmentContent.findViewById(R.id.item4_imgPopUpAve).setVisibility(View.GONE);

                mViewFragmentContent.findViewById(R.id.puttBarChartLayout).setVisibility(View.VISIBLE);
                mViewFragmentContent.findViewById(R.id.puttAvg).setVisibility(View.GONE);
                mViewFragmentContent.findViewById(R.id.puttInfo).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout and builds the tab helper; initPuttScreen is not called here,
        // so the host must call it once the view exists.
        mViewFragmentContent = inflater.inflate(R.layout.fragment_put, container, false);
        mTabButton = new TabButton(mViewFragmentContent.findViewById(R.id.layout_tab_putt));
        return mViewFragmentContent;
    }

    @Override
    public Loader<ArrayList<ScoreUpDetail>> onCreateLoader(int id, Bundle args) {
        // Only the putt loader id gets a loader, one that runs this fragment's task; any other id
        // returns null.
        if (id == LoaderConstants.LOADER_ANALYSIS_PUT) {
            TaskLoader<ArrayList<ScoreUpDetail>> taskLoader = new TaskLoader<>(getActivity());
            taskLoader.setTask(this);
            return taskLoader;
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<ScoreUpDetail>> loader, ArrayList<ScoreUpDetail> data) {
        // A failed or empty fetch leaves the score-up view as it is.
        if (data == null || data.isEmpty()) {
            return;
        }
        // Only the first tip entry is shown.
        ScoreUpDetail scoreUpDetail = data.get(0);
        mScoreUpView.setData(scoreUpDetail);

    }

    @Override
    public void onLoaderReset(Loader<ArrayList<ScoreUpDetail>> loader) {

    }

    private void onLoadScoreUp() {
        // Without a network connection no loader starts and the score-up view is never filled.
        if (!Utilities.isNetworkAvailable(getActivity())) {
            return;

        }
        // Destroying the loader first makes initLoader create a new one and fetch again, rather
        // than reuse a loader and result kept under the same id.
        getLoaderManager().destroyLoader(LoaderConstants.LOADER_ANALYSIS_PUT);
        getLoaderManager().initLoader(LoaderConstants.LOADER_ANALYSIS_PUT, null, PutFragment.this);
    }
}
