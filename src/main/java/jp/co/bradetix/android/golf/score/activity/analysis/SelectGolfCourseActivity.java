/*
 * Lets the user pick one golf course from the courses that have score records, with an
 * "unselected" row at the top, and returns the choice to the calling activity. The caller passes
 * the current course id and a list type in the extras. onResume starts a background task that
 * reads the score records for that type, keeps one entry per course id, looks up each course's
 * name and kana, and sorts by kana. onPostExecute then refills the list the adapter was built on.
 * A pick finishes with the course id as the result code and the course name as an extra.
 */
package jp.co.bradetix.android.golf.score.activity.analysis;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.adapter.AnalysisSelectGolfCourseAdapter;
import jp.co.bradetix.android.golf.score.entity.GolfCourseSorted;
import jp.co.bradetix.android.golf.score.entity.ScoreCourseInfo;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.score.model.GolfCourseModel;
import jp.co.bradetix.android.golf.score.utils.ScoreAnalysisUtils;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class SelectGolfCourseActivity extends BaseActivity implements OnItemClickListener {
    /**
     * The list type sets the header title and also which score records ScoreAnalysisUtils reads;
     * because it is 0, a missing extra falls back to it.
     */
    public static final int ANALYSIS_TYPE = 0;
    public static final int SCORE_LIST_TYPE = 1;
    public static final String RESULT_EXTRA_GOLF_COURSE_NAME = "RESULT_EXTRA_GOLF_COURSE_NAME";
    public static final String RESULT_EXTRA_GOLF_COURSE_CODE = "RESULT_EXTRA_GOLF_COURSE_CODE";
    public static final String SELECT_GOLF_COURSE_TYPE = "SELECT_GOLF_COURSE_TYPE";

    /**
     * The course id that the list shows as checked; 0 stands for the "unselected" row, which
     * onPostExecute always puts first.
     */
    private int mSelectedGcId = 0;
    private ArrayList<GolfCourseSorted> mGolfCourseSortedList = new ArrayList<GolfCourseSorted>();
    private AnalysisSelectGolfCourseAdapter mAnalysisSelectGolfCourseAdapter;
    private ProgressDialog mPd;
    /**
     * Kept so onGetListPlayedGolfCourse can tell whether a load is still pending or running.
     */
    private GetListPlayedGolfCourse mTaskGetListPlayedGolfCourse;
    private int mSelectType;
    /**
     * Set on the background thread when the incoming id appears among the score records, then read
     * in onPostExecute to decide whether the incoming selection still applies.
     */
    private boolean mCourseExisted = false;

    private View.OnClickListener mOnBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * 初期表示.
     */
    private void initialViews() {
        // header
        if (mSelectType == ANALYSIS_TYPE) {
            initHeader(getResources().getString(AppResources.StringIds.analysisTitle), true, false);
        } else {
            initHeader(getResources().getString(AppResources.StringIds.selectGolfCourseTitle), true, false);
        }
        HeaderView mViewHeader = (HeaderView) findViewById(AppResources.ViewIds.header);
        mViewHeader.setLeftButtonOnClick(mOnBackClickListener);

        // The adapter holds this same list object, which onPostExecute clears and refills in
        // place. initialViews runs in onCreate, before onResume starts a load, so the adapter
        // exists by the time onPostExecute notifies it.
        mAnalysisSelectGolfCourseAdapter = new AnalysisSelectGolfCourseAdapter(this, mGolfCourseSortedList, this);
        UltimateRecyclerView recyclerView = (UltimateRecyclerView) findViewById(AppResources.ViewIds.golfCourseList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAnalysisSelectGolfCourseAdapter);
    }

    /**
     * get list golf course played
     */
    private void onGetListPlayedGolfCourse() {
        // A new task starts only when none exists or the last one has finished; a resume while a
        // load is pending or running does not start a second one.
        if (mTaskGetListPlayedGolfCourse == null || mTaskGetListPlayedGolfCourse.getStatus() == AsyncTask.Status.FINISHED) {
            mTaskGetListPlayedGolfCourse = (GetListPlayedGolfCourse) new GetListPlayedGolfCourse().execute();
        }
    }

    /**
     * resort score list by kana name; an entry whose course id equals the compared one is removed
     */
    private ArrayList<GolfCourseSorted> resortScoreList(final ArrayList<GolfCourseSorted> golfCourseSortedList) {
        if (golfCourseSortedList == null) {
            return null;
        }
        // facility name
        Collections.sort(golfCourseSortedList, new Comparator<GolfCourseSorted>() {
            @Override
            public int compare(GolfCourseSorted obj1, GolfCourseSorted obj2) {
                // Entries that are null or have no kana sort after all others, and two such
                // entries compare as equal.
                if (obj1 == null || obj1.mGcNameKana == null) {
                    return (obj2 == null || obj2.mGcNameKana == null) ? 0 : 1;
                }
                if (obj2 == null || obj2.mGcNameKana == null) {
                    return -1;
                }
                if (obj1.mGcId == obj2.mGcId) {
                    golfCourseSortedList.remove(obj2);
                    return 0;
                } else {
                    // Kana names are compared with String.compareTo, so the order follows UTF-16
                    // code units, not locale collation.
                    return obj1.mGcNameKana.compareTo(obj2.mGcNameKana);
                }
            }
        });
        return golfCourseSortedList;
    }

    /**
     * set data trả về
     */
    private void setResult() {
        // Only the "unselected" case sets a result here: code 0 with the placeholder name. For any
        // other id the result is left as it was.
        if (mSelectedGcId == 0) {
            Intent intent = new Intent();
            intent.putExtra(RESULT_EXTRA_GOLF_COURSE_NAME, getString(AppResources.StringIds.unselectedGolfCourseName));
            // Result code 0 doubles as the "no course" id; it has the same value as
            // Activity.RESULT_CANCELED.
            setResult(0, intent);
        }
    }

    @Override
    public void onBackPressed() {
        setResult();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(AppResources.LayoutIds.selectGolfCourse);

        Bundle bundle = getIntent().getExtras();
        // Extras take precedence over saved state. Bundle.getInt returns 0 for a missing key, so
        // an absent id means unselected and an absent type means ANALYSIS_TYPE.
        if (bundle != null) {
            mSelectedGcId = bundle.getInt(RESULT_EXTRA_GOLF_COURSE_CODE);
            mSelectType = bundle.getInt(SELECT_GOLF_COURSE_TYPE);
        } else if (savedInstanceState != null) {
            mSelectedGcId = savedInstanceState.getInt(RESULT_EXTRA_GOLF_COURSE_CODE);
            mSelectType = savedInstanceState.getInt(SELECT_GOLF_COURSE_TYPE);
        }
        initialViews();
    }

    @Override
    public void onItemClick(int index) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the list reflects score records that changed while this
        // screen was in the background.
        onGetListPlayedGolfCourse();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(RESULT_EXTRA_GOLF_COURSE_CODE, mSelectedGcId);
        outState.putInt(SELECT_GOLF_COURSE_TYPE, mSelectType);
    }

    @Override
    public void onItemClick(String text, int index) {

    }

    @Override
    public void onItemClick(GolfCourseSorted golfCourseSorted, int index) {
        int selectedId = golfCourseSorted.mGcId;
        mSelectedGcId = selectedId;
        mAnalysisSelectGolfCourseAdapter.setCheckedGcId(selectedId);
        mAnalysisSelectGolfCourseAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.putExtra(RESULT_EXTRA_GOLF_COURSE_NAME, golfCourseSorted.mGcName);
        // The course id itself is the result code; for example, picking course 1234 finishes with
        // code 1234 and its display name in RESULT_EXTRA_GOLF_COURSE_NAME, while the placeholder
        // row gives code 0.
        setResult(golfCourseSorted.mGcId, intent);
        finish();
    }

    private class GetListPlayedGolfCourse extends AsyncTask<String, Void, ArrayList<GolfCourseSorted>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is built once and reused while mPd is kept; onPostExecute clears mPd
            // after a shown dialog, so the next load builds a fresh one.
            if (mPd == null) {
                mPd = new ProgressDialog(SelectGolfCourseActivity.this, AppResources.StyleIds.progressDialog);
                mPd.setCanceledOnTouchOutside(false);
                mPd.setMessage(getString(AppResources.StringIds.loadingMessage));
            }
            mPd.show();
        }

        @Override
        protected ArrayList<GolfCourseSorted> doInBackground(String... strings) {
            // Runs off the main thread. It returns null when there are no records, which
            // onPostExecute handles like an empty list.
            ArrayList<ScoreCourseInfo> scoreCourseInfoList = ScoreAnalysisUtils.getScoreCourseInfoList(SelectGolfCourseActivity.this, mSelectType);
            if (scoreCourseInfoList == null || scoreCourseInfoList.size() == 0) {
                return null;
            }
            ArrayList<GolfCourseSorted> listData = new ArrayList<GolfCourseSorted>();
            HashSet<Integer> courseIds = new HashSet<>();
            int size = scoreCourseInfoList.size();
            for (int i = 0; i < size; i++) {
                ScoreCourseInfo scoreCourseInfo = scoreCourseInfoList.get(i);
                GolfCourseSorted courseSorted = new GolfCourseSorted();
                courseSorted.mGcId = scoreCourseInfo.mGcId;
                // Checked before the duplicate skip, so a match on any record of a course counts.
                if (mSelectedGcId == scoreCourseInfo.mGcId) {
                    mCourseExisted = true;
                }
                // For example, records with ids 5, 7, 5 yield entries for 5 and 7 only, built from
                // the first record of each.
                if (courseIds.contains(courseSorted.mGcId)) {
                    continue;
                }
                courseIds.add(courseSorted.mGcId);
                String[] nameFull = GolfCourseModel.getGolfHouseNameAndKana(SelectGolfCourseActivity.this, scoreCourseInfo.mGcId);
                // A course whose name lookup returns null is left out of the list, even though its
                // id was already marked as seen.
                if (nameFull != null) {
                    courseSorted.mGcName = nameFull[0];
                    courseSorted.mGcNameKana = nameFull[1];
                    // Falls back to the name stored on the score record when the lookup gives no
                    // name. The kana is kept as looked up; if it is null, the entry sorts last.
                    if (TextUtils.isEmpty(courseSorted.mGcName)) {
                        courseSorted.mGcName = scoreCourseInfo.mGcName;
                    }
                    listData.add(courseSorted);
                }
            }
            return resortScoreList(listData);
        }

        @Override
        protected void onPostExecute(ArrayList<GolfCourseSorted> golfCourseSorteds) {
            super.onPostExecute(golfCourseSorteds);
            if (mPd != null) {
                if (mPd.isShowing()) {
                    // The dialog is dismissed only if the activity behind its context is not
                    // finishing; mPd is cleared either way once the dialog was showing.
                    Context context = ((ContextWrapper) mPd.getContext()).getBaseContext();
                    if (context instanceof Activity) {
                        if (!((Activity) context).isFinishing()) {
                            mPd.dismiss();
                        }
                    }
                    mPd = null;
                }
            }
            mGolfCourseSortedList.clear();

            // The placeholder row with id 0 heads the list, so the user can choose no course even
            // when no records were found.
            GolfCourseSorted golfCourseSorted = new GolfCourseSorted();
            golfCourseSorted.mGcName = getResources().getString(AppResources.StringIds.unselectedGolfCourseName);
            golfCourseSorted.mGcId = 0;
            mGolfCourseSortedList.add(golfCourseSorted);

            if (golfCourseSorteds != null && golfCourseSorteds.size() > 0) {
                mGolfCourseSortedList.addAll(golfCourseSorteds);
            }

            // If the incoming id matched no record, the selection falls back to the placeholder;
            // for example, incoming id 42 with records for 5 and 7 checks the "unselected" row.
            if (!mCourseExisted) {
                mSelectedGcId = 0;
            }

            mAnalysisSelectGolfCourseAdapter.setCheckedGcId(mSelectedGcId);
            mAnalysisSelectGolfCourseAdapter.notifyDataSetChanged();
        }
    }
}
