/*
 * Lists the user's past rounds within a month range, page by page, in a recycler view, and lets
 * the user pick one to start a new score entry. onCreate builds the views, sets the default range
 * from the start of last month to the end of this month, and starts TaskGetListPlayedGolfCourse;
 * the load-more listener fetches further pages from the offsets that displayData saves. Picking a
 * type 0 row runs GetGolfCourseDetailTask, which then opens Input2Activity or broadcasts to the
 * compe screen, while other score types open Input2FreeActivity directly. Confirming a new date in
 * the dialog resets the offsets and the list and fetches again, and onPause cancels a running
 * fetch and records its progress mode so that onResume can restart it.
 */
package jp.co.bradetix.android.golf.score.activity.input;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.adapter.ScoreListAdapter;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankParent;
import jp.co.bradetix.android.golf.score.entity.GolfCourseSorted;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.GolfCourseModel;
import jp.co.bradetix.android.golf.score.model.ScoreListModel;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;

/**
 * Activity search played golf course in new score
 * 
 */
public class Input1SearchPlayedGolfCourseActivity extends BaseActivity implements OnItemClickListener, View.OnClickListener {
    // GUI
    private UltimateRecyclerView mUlRecycleView;
    /**
     * Picker of the dialog that is currently open; displayDialogSelectTime replaces it each time
     * it builds a dialog, and onClickButtonDone reads the chosen date from it.
     */
    private DatePicker mDatePicker;

    // tasks
    private TaskGetListPlayedGolfCourse mTaskGetListPlayedGolfCourse;
    /**
     * Kept so that onGetGolfCourseDetail can ignore taps while a detail fetch is still running.
     */
    private GetGolfCourseDetailTask mGetGolfCourseDetailTask;
    /** Progress mode of a list fetch stopped in onPause, or null when none is waiting for onResume. */
    private Boolean mPausedFetchShowProgress = null;
    /** The course picked last, fetched by GetGolfCourseDetailTask and handed on with it. */
    private GdoGCGeneral mGCGeneral;

    // time from and to
    private long mStartTime = -1;
    /**
     * Range bounds in epoch milliseconds; -1 means unset, and initialTime then fills in the
     * default month range.
     */
    private long mEndTime = -1;

    /**
     * Earliest date the picker accepts, checked in onClickButtonDone.
     */
    private Date mMinDate;
    /**
     * Set to the moment initialTime runs; onClickButtonDone accepts dates up to 31 December of the
     * year after this one.
     */
    private Date mMaxDate;

    /**
     * The same instance is handed to the adapter, so rows that displayData appends show up after
     * notifyDataSetChanged; onItemClick indexes into it.
     */
    private ArrayList<ScoreListModel> mListPlayedGolfCourseModel = new ArrayList<ScoreListModel>();

    /**
     * Page size passed to getLimitScoreList; set back to 20 whenever a new date is confirmed.
     */
    private int mLimit = 20;
    /**
     * Non-null while the date dialog is open, so displayDialogSelectTime opens no second one; the
     * cancel button, the cancel listener and a confirmed date all set it back to null.
     */
    private Dialog mDialogSearchByDate = null;

    // adapter
    private ScoreListAdapter mPlayedGolfCourseAdapter;

    /**
     * Paging cursors passed into the ScoreListModel of the next fetch and read back from it after
     * each page; zero for both means the first page.
     */
    private int mQueryOffset;
    private int mFreeOffset;

    /**
     * Model of the latest fetch, created on the background thread; displayData reads the advanced
     * cursors from it afterwards.
     */
    private ScoreListModel mScoreListModel;

    /**
     * Spinner row shown during load-more fetches, which run without the modal progress dialog.
     */
    private View mFooterView;

    /**
     * Taken from the START_FROM_COMPE extra; when true, a pick skips the temp score check, the
     * detail result goes out by broadcast, and the negated value is passed to getLimitScoreList.
     */
    private boolean mIsFromCompe;

    /**
     * btn back click
     */
    private View.OnClickListener mOnBackClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Only finishes; unlike onBackPressed, this path does not call onCancelGetData.
            finish();

        }
    };

    @Override
    public void onBackPressed() {
        // Besides finishing, the system back key dismisses the progress dialog and cancels the
        // list fetch.
        super.onBackPressed();
        onCancelGetData();
    }

    /**
     * --------------------------------------------------------- METHOD OVERRIDE -------------------------------------------------------------
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView or the framework rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_input_1);

        // Without extras, mIsFromCompe keeps its default of false.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            mIsFromCompe = b.getBoolean("START_FROM_COMPE");
        }
        // initialViews must run before the first fetch, because the task's onPreExecute and
        // onPostExecute use mFooterView and the adapter it creates.
        initialViews();
        // initial time
        initialTime();
        // The first page is fetched with the progress dialog, so an empty result shows the
        // no-played-course message.
        startGetListPlayedGolfCourse(true);
    }

    @Override
    protected void onDestroy() {
        // The list is cleared and then dropped; startInput checks it for null before using it.
        super.onDestroy();
        // clear data
        mListPlayedGolfCourseModel.clear();
        mListPlayedGolfCourseModel = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A fetch is cancelled whenever the activity pauses, and its reference is cleared so that
        // startGetListPlayedGolfCourse can start a fresh one.
        if (null != mTaskGetListPlayedGolfCourse) {
            if (mTaskGetListPlayedGolfCourse.getStatus() != TaskGetListPlayedGolfCourse.Status.FINISHED) {
                // Recorded only for an unfinished task, so a finished fetch is not repeated on
                // resume; true or false keeps its progress mode.
                mPausedFetchShowProgress = mTaskGetListPlayedGolfCourse.mShowProgress;
                if (mTaskGetListPlayedGolfCourse.mShowProgress) {
                    ProgressDialogs.dismissProgress(this);
                }
                // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the footer
                // and the dialog would otherwise stay on screen.
                mFooterView.setVisibility(View.GONE);
            }
            mTaskGetListPlayedGolfCourse.cancel(true);
            mTaskGetListPlayedGolfCourse = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before restarting so a later resume without a new pause fetches nothing.
        if (null != mPausedFetchShowProgress) {
            boolean showProgress = mPausedFetchShowProgress;
            mPausedFetchShowProgress = null;
            startGetListPlayedGolfCourse(showProgress);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sends the analytics event on every start, including returns from the opened screens.
        Utilities.trackEvent(this, R.string.google_ANALYTICS_NEW_SCORE_SEARCH, 0);
    }

    @Override
    public void onItemClick(String id, int position) {

    }
    @Override
    public void onItemClick(GolfCourseSorted golfCourse, int position) {

    }

    /**
     * --------------------------------------------------------- EVENT HANDLER -------------------------------------------------------------
     */

    @Override
    public void onItemClick(int position) {
        // The click position is one ahead of the list index, so it is shifted back; position 1
        // reads element 0 of mListPlayedGolfCourseModel.
        int newPosition = position - 1 ;
        if (mIsFromCompe) {
            startInput(newPosition);
        } else {
            // Outside the compe flow, a pick is blocked with a message while a temp score bank of
            // type 1 or 5 exists.
            if (!AstractScoreBankModel.checkExistedTemp(this, 1)
                    && !AstractScoreBankModel.checkExistedTemp(this, 5)) {
                startInput(newPosition);
            } else {
                DialogManager.showErrorDialog(this, getString(R.string.CONFIRM_TITLE),
                        getString(R.string.MESSAGE_PRESS_INPUT_RECORD), false);
            }

        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both date labels open the same dialog; the flag tells onClickButtonDone which bound to
        // set.
        if (id == R.id.date_start) {
            displayDialogSelectTime(true, mMinDate, mMaxDate);

        } else if (id == R.id.date_end) {
            displayDialogSelectTime(false, mMinDate, mMaxDate);

        }
    }

    /**
     * --------------------------------------------------------- SUB-THREAD -------------------------------------------------------------
     */

    /**
     * task GET DATA
     */
    private class TaskGetListPlayedGolfCourse extends AsyncTask<String, Void, ArrayList<ScoreListModel>> {
        /**
         * True shows the modal progress dialog and reports an empty first page; false shows the
         * footer spinner and stays silent on an empty page. onPause reads it to restart in the
         * same mode.
         */
        private boolean mShowProgress;

        public TaskGetListPlayedGolfCourse(boolean showProgress) {
            mShowProgress = showProgress;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mShowProgress) {
                ProgressDialogs.showProgress(Input1SearchPlayedGolfCourseActivity.this, R.string.MESSAGE_LOADING_TRANSLATE);
            } else {
                mFooterView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected ArrayList<ScoreListModel> doInBackground(String... params) {

            // A new model is built from the current cursors on each fetch and stored in the
            // activity field so displayData can read its updated offsets on the UI thread.
            mScoreListModel = new ScoreListModel(mQueryOffset, mFreeOffset);
            final ArrayList<ScoreListModel> listScore = mScoreListModel.getLimitScoreList(Input1SearchPlayedGolfCourseActivity.this,
                    mStartTime,
                    mEndTime,
                    !mIsFromCompe,
                    false, mLimit);
            if (null == listScore) {
                return null;
            }
            // Sorts newest round date first and, on equal dates, the later client modify time
            // first; dates 20 and 10 give 20 then 10, and equal dates with modify times 5 and 9
            // give 9 then 5. Only this page is sorted, since pages are appended as they come.
            Collections.sort(listScore, new Comparator<ScoreListModel>() {

                @Override
                public int compare(ScoreListModel old, ScoreListModel newS) {
                    if (old.getRoundDate() > newS.getRoundDate()) {
                        return -1;
                    } else if (old.getRoundDate() == newS.getRoundDate()) {
                        if (old.getModifyDateTimeClient() > newS.getModifyDateTimeClient()) {
                            return -1;
                        } else if (old.getModifyDateTimeClient() < newS.getModifyDateTimeClient()) {
                            return 1;
                        }
                    } else {
                        return 1;
                    }
                    return 0;
                }

            });
            return listScore;
        }

        @Override
        protected void onPostExecute(ArrayList<ScoreListModel> result) {
            super.onPostExecute(result);
            // A null or empty page reports an error only in progress mode, so reaching the end
            // while loading more shows nothing.
            if (result == null || result.size() == 0) {
                if (mShowProgress) {
                    DialogManager.showErrorDialog(Input1SearchPlayedGolfCourseActivity.this,
                            getString(R.string.CONFIRM_TITLE),
                            getString(R.string.MESSAGE_PLAYED_COURSE), false);
                }
            } else {
                displayData(result);
            }
            // Both indicators are hidden whatever the result, since either one may have been shown
            // in onPreExecute.
            mFooterView.setVisibility(View.GONE);
            ProgressDialogs.dismissProgress(Input1SearchPlayedGolfCourseActivity.this);
        }

    }

    /**
     * Appends a page to the shared list, then moves the cursors forward so the next load-more
     * continues after it.
     */
    private void displayData(ArrayList<ScoreListModel> listScore) {
        int size = listScore.size();
        for (int i = 0; i < size; i++) {
            mListPlayedGolfCourseModel.add(listScore.get(i));
        }
        mPlayedGolfCourseAdapter.notifyDataSetChanged();
        // The cursors come from the model that produced this page, set during getLimitScoreList.
        mQueryOffset = mScoreListModel.getQueryOffset();
        mFreeOffset = mScoreListModel.getFreeOffset();
        // Rewrites the date labels from the current bounds.
        displayDate();
    }

    /**
     * ---------------------------------------------------------------- PRIVATE METHOD ------------------------------------------------------------
     */

    /**
     * Initialises the search period and the selectable date range.
     */
    private void initialTime() {
        // Computes the range bounds and the picker limits and writes both labels.
        final Calendar calendarToday = Calendar.getInstance();

        Calendar firstDateOfPreviousMonth = Calendar.getInstance();
        // Today moved back one month; for a date in March this gives February, so the default
        // start is the first of February.
        firstDateOfPreviousMonth.add(Calendar.MONTH, -1);

        // initial start time
        if (mStartTime == -1) {
            // The start is only defaulted when unset; a start chosen in the picker is kept as it
            // is.
            mStartTime = DateTimeUtils.getFirstDateOfMonth(firstDateOfPreviousMonth.getTimeInMillis());
        }
        // The end is always moved to the end of its month, which also turns the first-of-month
        // value from onClickButtonDone into a whole month; by default the current month ends the
        // range.
        if (mEndTime == -1) {
            mEndTime = DateTimeUtils.endDateOfMonth(calendarToday.getTimeInMillis());
        } else {
            mEndTime = DateTimeUtils.endDateOfMonth(mEndTime);
        }
        // initial min date
        mMinDate = DateTimeUtils.getMinDate();

        // initial max date
        mMaxDate = Calendar.getInstance().getTime();

        // display on screen
        ((TextView) findViewById(R.id.date_start)).setText(DateTimeUtils.getdateFormatyyyyMM(mStartTime));
        ((TextView) findViewById(R.id.date_end)).setText(DateTimeUtils.getdateFormatyyyyMM(mEndTime));
    }

    /**
     * ---------------------------------------------------------------- INITIAL -------------------------------------------------------------
     */

    private void initialViews() {
        // Sets the header title to the score bank label and wires its left button to finish.
        initHeader(getResources().getString(R.string.SCORE_BANK), true, false);
        ((HeaderView) findViewById(R.id.header_view)).setLeftButtonOnClick(mOnBackClickListener);
        findViewById(R.id.date_start).setOnClickListener(this);
        findViewById(R.id.date_end).setOnClickListener(this);
        // The activity itself is the click listener, so row taps arrive at onItemClick(int).
        mPlayedGolfCourseAdapter = new ScoreListAdapter(Input1SearchPlayedGolfCourseActivity.this, null, false, false,
                mListPlayedGolfCourseModel, this);
        mUlRecycleView = (UltimateRecyclerView) findViewById(R.id.ultimate_recycle_view);
        mUlRecycleView.setLayoutManager(new LinearLayoutManager(Input1SearchPlayedGolfCourseActivity.this));

        // The footer starts hidden and is shown only by load-more fetches.
        mFooterView = (View) findViewById(R.id.footer_progress);
        mFooterView.setVisibility(View.GONE);
        mUlRecycleView.setAdapter(mPlayedGolfCourseAdapter);
        mPlayedGolfCourseAdapter.notifyDataSetChanged();
        // Registers the load-more listener once the adapter is attached.
        onLoadMoreData();
    }

    private void initDialog() {
        // Builds a new untitled date dialog that outside taps cannot close; the back key still
        // cancels it through setEventCancelDialog.
        mDialogSearchByDate = new Dialog(this);
        mDialogSearchByDate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogSearchByDate.setContentView(R.layout.dialog_select_date);
        mDialogSearchByDate.setCanceledOnTouchOutside(false);

        setEventCancelDialog();
    }

    // ---------------------------------- start new activity ----------------------------------------------//
    private void startInput2(int gcId, int gc_idx, String gcName) {
        // Opens the score input screen with the course id, its index, its name and the mGCGeneral
        // that the detail task fetched, using request code 100.
        Intent intent = new Intent(Input1SearchPlayedGolfCourseActivity.this, Input2Activity.class);

        intent.putExtra("SCORE_BANK_GC_ID_EXTRA", gcId);
        intent.putExtra("SCORE_BANK_GC_IDX_EXTRA", gc_idx);
        intent.putExtra("EXTRAS_GOLF_COURSE_NAME", gcName);
        intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);

        startActivityForResult(intent, 100);
    }

    /**
     * For the compe flow, the course goes out as a broadcast to this package and the activity
     * closes with RESULT_CODE_CLOSED_ALL instead of opening another screen.
     */
    private void startCompe(int golfCourseId, int maxIdx) {
        Intent intent = new Intent();

        // golf course ID
        intent.putExtra("SCORE_BANK_GC_ID_EXTRA", golfCourseId);
        // golf course index
        intent.putExtra("SCORE_BANK_GC_IDX_EXTRA", maxIdx);
        intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);

        intent.setAction("COMPE_CREATE_BROAD_CAST_ACTION");
        // setPackage limits delivery of the broadcast to receivers inside this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        setResult(Constant.RESULT_CODE_CLOSED_ALL);
        finish();
    }

    private void startInput(int position) {
        // Nothing happens after onDestroy has dropped the list or while it is still empty.
        if (mListPlayedGolfCourseModel == null || mListPlayedGolfCourseModel.size() == 0) {
            return;
        }
        ScoreListModel golfCourse = mListPlayedGolfCourseModel.get(position);
        // Score type 0 needs the course detail first; any other type opens Input2FreeActivity with
        // the course id and round date, and the free-played flag set.
        if (golfCourse.getScoreType() == 0) {
            onGetGolfCourseDetail(golfCourse);
        } else {
            Intent intent = new Intent(Input1SearchPlayedGolfCourseActivity.this, Input2FreeActivity.class);
            intent.putExtra("SCORE_BANK_GC_ID_EXTRA", golfCourse.getGcId());
            intent.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", golfCourse.getRoundDate());
            intent.putExtra("SCORE_BANK_FREE_PLAYED", true);

            startActivityForResult(intent, 100);
        }

    }

    /**
     * -------------------------------------------- DIALOG, CALLBACK ---------------------------------------------------------
     */
    private void setOnClickForButtonDate(Button done, Button cancel, final Date minDate, final Date maxDate, final boolean isStartTime, final Dialog dialog) {
        // Done validates and applies the date; cancel closes the dialog and clears the field so
        // the dialog can be opened again.
        done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onClickButtonDone(minDate, maxDate, isStartTime, dialog);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                mDialogSearchByDate = null;
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void onClickButtonDone(final Date minDate, final Date maxDate, final boolean isStartTime, final Dialog dialog) {
        // java.util.Date counts years from 1900 and months from 0, as DatePicker does for months;
        // picking 2024 gives year 124.
        int year = mDatePicker.getYear() - 1900;
        // Upper limit is 31 December of the year after mMaxDate; with mMaxDate in 2024 the limit
        // is 31 December 2025.
        Date newMaxDate = new Date(maxDate.getYear() + 1, Calendar.DECEMBER, 31);
        int month = mDatePicker.getMonth();
        int day = mDatePicker.getDayOfMonth();
        Date temp = new Date(year, month, day);
        // An out-of-range date shows the error and returns with the dialog still open and nothing
        // changed.
        if (temp.before(minDate) || temp.after(newMaxDate)) {
            String err = String.format(getResources().getString(R.string.TIME_DATE_VALIDATE),
                    DateTimeUtils.getdateFormatyyyyMM(DateTimeUtils.getLastDateOfNextYear()));
            DialogManager.showErrorDialog(this, getString(R.string.CONFIRM_TITLE), err, false);
            return;
        }
        if (isStartTime) {
            // The start is moved to the first day of the chosen month.
            mStartTime = DateTimeUtils.getFirstDateOfMonth(temp.getTime());
            if (null != dialog) {
                dialog.dismiss();
            }
        } else {
            // The end is also set to the first of its month here; initialTime below moves it to
            // the end of that month.
            mEndTime =DateTimeUtils.getFirstDateOfMonth(temp.getTime());
            if (null != dialog) {
                dialog.dismiss();
            }
        }
        // Clears the dialog field first so the labels can open a new dialog once this one is gone.
        mDialogSearchByDate = null;
        displayDate();
        // With both bounds already set, initialTime only moves the end to its month end, resets
        // mMaxDate to now and rewrites the labels.
        initialTime();
        // Cancelling before the reset keeps a page from the old range from being appended to the
        // emptied list.
        onCancelGetData();
        mLimit = 20;
        // Zero cursors, an empty list and a refreshed adapter make the new range start from its
        // first page.
        mQueryOffset = 0;
        mFreeOffset = 0;
        mListPlayedGolfCourseModel.clear();
        mPlayedGolfCourseAdapter.notifyDataSetChanged();
        startGetListPlayedGolfCourse(true);
    }

    @SuppressWarnings("deprecation")
    private void displayDialogSelectTime(boolean isStartTime, final Date minDate, final Date maxDate) {
        Date temp;
        // A second tap while the dialog is open is ignored.
        if (mDialogSearchByDate == null) {
            if (isStartTime) {
                // The picker opens at the bound that is being edited.
                temp = new Date(mStartTime);
            } else {
                temp = new Date(mEndTime);
            }
            initDialog();
            mDatePicker = null;
            mDatePicker = (DatePicker) mDialogSearchByDate.findViewById(R.id.dpick_hour_min);
            // getYear counts from 1900, so 1900 is added back for the picker.
            mDatePicker.init(temp.getYear() + 1900, temp.getMonth(), temp.getDate(), null);
            // keep the picker's child views from taking focus
            mDatePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
            DateTimeUtils.setVisibleDateElement(mDatePicker, false);
            mDialogSearchByDate.show();
            Button done = (Button) mDialogSearchByDate.findViewById(R.id.btn_OK);
            Button cancel = (Button) mDialogSearchByDate.findViewById(R.id.btn_CANCEL);
            // The button handlers keep this dialog and the date limits, so each dialog checks
            // against the values it was opened with.
            setOnClickForButtonDate(done, cancel, minDate, maxDate, isStartTime, mDialogSearchByDate);
        }
    }

    private void displayDate() {
        ((TextView) findViewById(R.id.date_start)).setText(DateTimeUtils.getdateFormatyyyyMM(new Date(mStartTime)));

        ((TextView) findViewById(R.id.date_end)).setText(DateTimeUtils.getdateFormatyyyyMM(new Date(mEndTime)));
    }

    /**
     * set event cancel dialog
     */
    private void setEventCancelDialog() {
        // When the dialog is cancelled, the field is cleared so the labels can open a new one.
        mDialogSearchByDate.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                mDialogSearchByDate = null;
            }
        });
    }

    // gets the golf course detail and updates the score bank name
    private class GetGolfCourseDetailTask extends AsyncTask<ScoreListModel, String, Integer> {
        /**
         * Row passed to execute, read again in onPostExecute for its course id.
         */
        private ScoreListModel scoreListModelData;
        /**
         * Course name looked up in the background, passed to startInput2.
         */
        private String mGcName;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The modal progress dialog blocks other taps while the detail is fetched.
            ProgressDialogs.showProgress(Input1SearchPlayedGolfCourseActivity.this, R.string.MESSAGE_GETTING_GPS_INFORMATION);
        }

        @Override
        public Integer doInBackground(ScoreListModel... params) {
            boolean isSuccess = false;
            int maxIDX;
            scoreListModelData = params[0];
            // Types 4 and 5 return -1 without any fetch, which leads to the error dialog.
            if (scoreListModelData.getScoreType() != 5
                    && scoreListModelData.getScoreType() != 4) {
                isSuccess = SyncScoreModel.getInstance().getDetailGolfCourse(Input1SearchPlayedGolfCourseActivity.this,
                        scoreListModelData.getGcId(), scoreListModelData.getIdx());
                if (isSuccess) {
                    // When the row has no course name, the name is written into the stored score
                    // bank record.
                    if (scoreListModelData.getGcName() == null) {
                        updateScoreBankName(Input1SearchPlayedGolfCourseActivity.this, scoreListModelData.getGcId(), scoreListModelData.getIdx(),
                                scoreListModelData.getRoundDate(), scoreListModelData.getScoreType());
                    }
                    // The highest index of the course sets the type, and with it the name;
                    // mGCGeneral is also loaded here for the extras of the next screen.
                    maxIDX = GolfCourseModel.getMaxIdx(Input1SearchPlayedGolfCourseActivity.this, scoreListModelData.getGcId());
                    int type = GolfCourseModel.getGCType(Input1SearchPlayedGolfCourseActivity.this, scoreListModelData.getGcId(), maxIDX);
                    mGcName = GolfCourseModel.getGCName(Input1SearchPlayedGolfCourseActivity.this, scoreListModelData.getGcId(), type);
                    mGCGeneral = GolfCourseModel.getGdoGCGeneralByGcid(Input1SearchPlayedGolfCourseActivity.this, scoreListModelData.getGcId());
                    return maxIDX;
                } else {
                    // A failed fetch returns -1 so onPostExecute shows the error.
                    return -1;
                }
            }
            return -1;
        }

        private void updateScoreBankName(final Context context, final int gcId, final int gc_idx, final long roundDate, final int scoreType) {
            // With no matching record there is nothing to rename.
            final AstractScoreBankParent model = AstractScoreBankModel.getScoreBank(context, gcId, roundDate, scoreType);
            if (null == model) {
                return;
            }
            // The name is looked up by the type of the given index, and the record is then written
            // back.
            model.gc_name = GolfCourseModel.getGCName(context, gcId,
                    GolfCourseModel.getGCType(context, gcId, gc_idx));
            DatabaseManager.update(context, model);
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // Only a positive index counts as success; 0 or -1 shows the error. In the compe flow
            // the course goes out as a broadcast, otherwise Input2Activity opens with the index.
            if (result > 0) {
                if (mIsFromCompe) {
                    startCompe(scoreListModelData.getGcId(), result);
                } else {
                    startInput2(scoreListModelData.getGcId(), result, mGcName);
                }
            } else {
                DialogManager.showErrorDialog(Input1SearchPlayedGolfCourseActivity.this, getString(R.string.CONFIRM_TITLE),
                        getString(R.string.MESSAGE_CANT_GET_INFO_GOLF_COURSE), false);
            }
            // The progress dialog from onPreExecute is dismissed after either outcome.
            ProgressDialogs.dismissProgress(Input1SearchPlayedGolfCourseActivity.this);
        }

    }

    private void onGetGolfCourseDetail(ScoreListModel golfCourse) {
        // At most one detail fetch runs at a time; taps during a fetch are dropped.
        if ((mGetGolfCourseDetailTask == null) || (mGetGolfCourseDetailTask.getStatus() == GetGolfCourseDetailTask.Status.FINISHED)) {
            mGetGolfCourseDetailTask = (GetGolfCourseDetailTask) new GetGolfCourseDetailTask().execute(golfCourse);
        }
    }

    private void onLoadMoreData() {
        mUlRecycleView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // Waits one second and then fetches the next page with the footer spinner; if a
                // fetch is still running, startGetListPlayedGolfCourse ignores the request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startGetListPlayedGolfCourse(false);

                    }
                }, 1000);
            }
        });
    }

    private void startGetListPlayedGolfCourse(boolean showProgress) {
        // Starts a fetch only when none exists or the last one has finished, so overlapping
        // requests are dropped instead of queued.
        if ((mTaskGetListPlayedGolfCourse == null) || (mTaskGetListPlayedGolfCourse.getStatus() == TaskGetListPlayedGolfCourse.Status.FINISHED)) {
            mTaskGetListPlayedGolfCourse = (TaskGetListPlayedGolfCourse) new TaskGetListPlayedGolfCourse(showProgress).execute();
        }
    }

    private void onCancelGetData() {
        // Dismisses the progress dialog and cancels the list fetch; the footer is left as it is.
        ProgressDialogs.dismissProgress(this);
        if (null != mTaskGetListPlayedGolfCourse) {
            mTaskGetListPlayedGolfCourse.cancel(true);
            mTaskGetListPlayedGolfCourse = null;
        }
    }
}
