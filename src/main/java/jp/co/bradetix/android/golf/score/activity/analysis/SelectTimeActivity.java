/*
 * Lets the user pick a duration period from a list and returns its list position to the caller as
 * the result code. onCreate reads the incoming duration code and list type, then finds the
 * position of that code in the code list from ScoreAnalysisUtils. initialViews builds the adapter
 * from the matching name list, then scrolls to and checks that position. A click or back finishes
 * with the selected position.
 */
package jp.co.bradetix.android.golf.score.activity.analysis;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.adapter.AnalysisSelectTimeAdapter;
import jp.co.bradetix.android.golf.score.entity.GolfCourseSorted;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.score.utils.ScoreAnalysisUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

public class SelectTimeActivity extends BaseActivity implements OnItemClickListener {

    public static final String RESULT_EXTRA_TIME_CODE = "RESULT_EXTRA_TIME_CODE";

    /**
     * Stays -1 when no code matches the incoming one, and back then returns -1 as the result code.
     */
    private int mSelectedPos = -1;
    private int mRoundNum;
    private AnalysisSelectTimeAdapter mAnalysisSelectTimeAdapter;
    private int mSelectType;
    /**
     * Indexed by the same positions as the adapter's name list, so the code list and name list
     * from ScoreAnalysisUtils are expected to line up entry for entry.
     */
    private ArrayList<String> mListCode;

    private View.OnClickListener mOnBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The result is the list position, not the duration code.
            setResult(mSelectedPos);
            finish();
        }
    };

    /**
     * 初期表示.
     */
    private void initialViews() {
        // header
        if (mSelectType == SelectGolfCourseActivity.ANALYSIS_TYPE) {
            initHeader(getResources().getString(AppResources.StringIds.analysisTitle), true, false);
        }
        // This test is the complement of the one above, so exactly one header is set.
        if (mSelectType != SelectGolfCourseActivity.ANALYSIS_TYPE) {
            initHeader(getResources().getString(AppResources.StringIds.selectTimeTitle), true, false);
        }
        HeaderView mViewHeader = (HeaderView) findViewById(AppResources.ViewIds.header);
        mViewHeader.setLeftButtonOnClick(mOnBackClickListener);

        ArrayList<String> listName = ScoreAnalysisUtils.getDurationTimeNameList(SelectTimeActivity.this, mSelectType);
        mAnalysisSelectTimeAdapter = new AnalysisSelectTimeAdapter(this, listName, this);
        UltimateRecyclerView recyclerView = (UltimateRecyclerView) findViewById(AppResources.ViewIds.timeList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAnalysisSelectTimeAdapter);
        layoutManager.scrollToPositionWithOffset(mSelectedPos, 0);
        setSelection(mSelectedPos);
    }

    private void setSelection(int pos) {
        mAnalysisSelectTimeAdapter.setCheckedPosition(pos);
        mAnalysisSelectTimeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        setResult(mSelectedPos);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(AppResources.LayoutIds.selectTime);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The incoming value is a duration code, not a position; Bundle.getInt gives 0 when it
            // is missing.
            mRoundNum = bundle.getInt(RESULT_EXTRA_TIME_CODE);
            mSelectType = bundle.getInt(SelectGolfCourseActivity.SELECT_GOLF_COURSE_TYPE);
        } else if (savedInstanceState != null) {
            mRoundNum = savedInstanceState.getInt(RESULT_EXTRA_TIME_CODE);
            mSelectType = savedInstanceState.getInt(SelectGolfCourseActivity.SELECT_GOLF_COURSE_TYPE);
        }

        mListCode = ScoreAnalysisUtils.getDurationTimeCodeList(this);
        int size = mListCode.size();
        // Finds the first code whose parsed value equals mRoundNum; for example, codes "1", "3",
        // "6" with mRoundNum 3 give mSelectedPos 1.
        for (int i = 0; i < size; i++) {
            int time = Utilities.getInstance().tryParseInt(mListCode.get(i));
            if (time == mRoundNum) {
                mSelectedPos = i;
                break;
            }
        }
        initialViews();
    }

    @Override
    public void onItemClick(int index) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the duration code is saved; onCreate finds the position from it again.
        outState.putInt(RESULT_EXTRA_TIME_CODE, mRoundNum);
    }

    @Override
    public void onItemClick(GolfCourseSorted golfCourseSorted, int index) {

    }

    /**
     * on item click
     */
    @Override
    public void onItemClick(String timeStr, int pos) {
        // The adapter position indexes mListCode directly. A code that parses to a negative value
        // is ignored, and the screen stays open.
        int time = Utilities.getInstance().tryParseInt(mListCode.get(pos));
        if (time > -1) {
            mSelectedPos = pos;
            setSelection(mSelectedPos);
            // As with back, the result code is the position, not the parsed code.
            setResult(mSelectedPos);
            finish();
        }
    }
}
