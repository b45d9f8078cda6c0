/*
 * Shows the signed-in user's reserved golf courses and, when a row is tapped, loads that course's
 * details before moving on. At creation the user id and access token come from SessionManager, and
 * TaskGetListReservedGolfCourse fetches and parses the list in the background, then binds it to
 * the recycler through setListAdapter. A tap goes to onItemClick(int), which starts
 * GetGolfCourseDetailTask. That task fills mGCGeneral and the member names, then either broadcasts
 * the course to the competition screen and closes, or opens Input2Activity. Both tasks write
 * activity fields on the background thread that their onPostExecute and later taps read.
 */
package jp.co.bradetix.android.golf.score.activity.input;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;

import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.adapter.Input1SearchReservedGolfCourseAdapter;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.GolfCourseSorted;
import jp.co.bradetix.android.golf.score.entity.ReservedGolfCourse;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.score.login.DialogSocialLogin;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.GolfCourseModel;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;
import jp.co.bradetix.android.golf.score.sync.handler.GetReservedGolfCourseHandler;
import jp.co.bradetix.android.golf.score.sync.io.SyncWebService;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.GolfCourseDetailUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.LayoutIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.StringIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.ViewIds;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;
import account.SessionManager;

public class Input1SearchReservedGolfCourseActivity extends BaseActivity implements OnItemClickListener {
    /**
     * Codes returned by TaskGetListReservedGolfCourse.doInBackground and matched in its
     * onPostExecute; they only need to be distinct from each other.
     */
    private static final int RESULT_SUCCESS = 2;
    private static final int RESULT_NOT_FOUND = 1;
    private static final int RESULT_ERROR = 0;
    private static final int RESULT_INVALID_TOKEN = 3;
    private String mAccessToken;
    private Input1SearchReservedGolfCourseAdapter mSearchReservedGolfCourseAdapter;
    private ArrayList<ReservedGolfCourse> mReservedGolfCourseList;
    private UltimateRecyclerView mUlRecycleView;
    /**
     * Nothing in this class assigns this field, so it stays empty; onPostExecute swaps the empty
     * value for the default error message before showing it.
     */
    private String mErrorText = "";
    /**
     * Stays false unless the intent carries START_FROM_COMPE as true; it chooses between the
     * competition broadcast and Input2Activity after a course loads, and it skips the
     * temporary-score check on tap.
     */
    private boolean mIsFromCompe;
    private String mUserId;
    /**
     * Held so onGetGolfCourseDetail can tell whether a detail fetch is still running.
     */
    private GetGolfCourseDetailTask mGetGolfCourseDetailTask;
    /**
     * Held so onGetReseverdCourseTask does not start a second list fetch while one is running.
     */
    private TaskGetListReservedGolfCourse mTaskGetListReservedGolfCourse;
    /** The course picked last, fetched by GetGolfCourseDetailTask and handed on with it. */
    private GdoGCGeneral mGCGeneral;
    /**メンバーリストの件数**/
    private static final int ZERO_MEMBER = 0;
    private static final int ONE_MEMBER = 1;
    private static final int TWO_MEMBER = 2;
    private static final int THREE_MEMBER = 3;
    private static final int FOUR_MEMBER = 4;

    private View.OnClickListener mOnBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    private Dialog mDialogConfirmError = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.activity_input1_search_reserved_golf_course);
        // The user id and token are read once here; a later login does not refresh them while this
        // screen is open.
        mUserId = SessionManager.getInstance(this).getUserId();
        mAccessToken = SessionManager.getInstance(this).getAccessToken();
        // Without extras, mIsFromCompe keeps its default of false.
        if (this.getIntent().getExtras() != null) {
            Bundle extras = this.getIntent().getExtras();
            mIsFromCompe = extras.getBoolean("START_FROM_COMPE");
        }

        initialViews();
    }

    private void initialViews() {
        String titlePage = this.getResources().getString(StringIds.title_search_reserved_golf_course);
        initHeader(titlePage, true, false);
        HeaderView header = (HeaderView) findViewById(ViewIds.header_view);
        header.setLeftButtonOnClick(mOnBackClickListener);
        mUlRecycleView = findViewById(ViewIds.recycler_reserved_golf_course);
        mUlRecycleView.setLayoutManager(new LinearLayoutManager(this));

        // With no access token no request is made, and the list stays empty with no message.
        if (mAccessToken != null) {
            onGetReseverdCourseTask();
        }
    }

    @Override
    public void onItemClick(final int pos) {
        if (mIsFromCompe) {
            onGetGolfCourseDetail(mReservedGolfCourseList.get(pos));
        } else {
            // If a temporary score of type 1 or 5 is saved, a warning is shown and no detail fetch
            // starts.
            if (AstractScoreBankModel.checkExistedTemp(this, 1)
                    || AstractScoreBankModel.checkExistedTemp(this, 5)) {
                DialogManager.showErrorDialog(this, this.getString(StringIds.dialog_title_warning),
                        this.getString(StringIds.message_temp_score_exists), false);
            } else {
                onGetGolfCourseDetail(mReservedGolfCourseList.get(pos));
            }
        }
    }

    private void onGetGolfCourseDetail(final ReservedGolfCourse reservedGolfCourse) {
        // A new task is created only when none exists or the last one has finished; taps while a
        // fetch runs are ignored.
        if (mGetGolfCourseDetailTask == null
                || mGetGolfCourseDetailTask.getStatus() == AsyncTask.Status.FINISHED) {
            mGetGolfCourseDetailTask = (GetGolfCourseDetailTask) new GetGolfCourseDetailTask().
                    execute(reservedGolfCourse);
        }
    }

    /**
     * Hands Input2Activity the reserved course's fields plus mGCGeneral, which
     * GetGolfCourseDetailTask loaded just before this call; member names are null when the
     * reservation lists fewer companions.
     */
    private void startInput2(final ReservedGolfCourse reservedGolfCourse, final String member1,
                             final String member2, final String member3) {
        Intent intentInput2Activity = new Intent(this, Input2Activity.class);
        intentInput2Activity.putExtra("SCORE_BANK_TYPE", 1);
        intentInput2Activity.putExtra("EXTRAS_GOLF_COURSE_NAME", reservedGolfCourse.getGolfCourse());
        intentInput2Activity.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);
        intentInput2Activity.putExtra("SCORE_BANK_GC_ID_EXTRA", reservedGolfCourse.getGcId());
        intentInput2Activity.putExtra("SCORE_BANK_GC_IDX_EXTRA", reservedGolfCourse.getIdx());
        intentInput2Activity.putExtra("SCORE_BANK_ROUND_DATE_EXTRA",
                reservedGolfCourse.getRoundDate());
        intentInput2Activity.putExtra("EXTRAS_COURSE_ID_DEFAULT",
                reservedGolfCourse.getCourseIdNo());
        intentInput2Activity.putExtra("EXTRAS_IN_OUT_TYPE_DEFAULT",
                reservedGolfCourse.getInoutType());
        intentInput2Activity.putExtra("EXTRAS_MEMBER1", member1);
        intentInput2Activity.putExtra("EXTRAS_MEMBER2", member2);
        intentInput2Activity.putExtra("EXTRAS_MEMBER3", member3);
        startActivityForResult(intentInput2Activity, 100);
    }

    /**
     * The broadcast is limited to this app's package; the activity then returns
     * RESULT_CODE_CLOSED_ALL and finishes, so the caller can close its own screens as well.
     */
    private void startCompe(final ReservedGolfCourse reservedGolfCourse) {
        Intent intent = new Intent();
        intent.putExtra("SCORE_BANK_GC_ID_EXTRA", reservedGolfCourse.getGcId());
        intent.putExtra("SCORE_BANK_GC_IDX_EXTRA", reservedGolfCourse.getIdx());
        intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", mGCGeneral);
        intent.setAction("COMPE_CREATE_BROAD_CAST_ACTION");
        intent.setPackage(this.getPackageName());
        this.sendBroadcast(intent);
        this.setResult(Constant.RESULT_CODE_CLOSED_ALL);
        this.finish();
    }

    private void onGetReseverdCourseTask() {
        // Same single-task guard as onGetGolfCourseDetail, applied to the list fetch.
        if (mTaskGetListReservedGolfCourse == null
                || mTaskGetListReservedGolfCourse.getStatus() == AsyncTask.Status.FINISHED) {
            mTaskGetListReservedGolfCourse = (TaskGetListReservedGolfCourse) new TaskGetListReservedGolfCourse().
                    execute();
        }
    }

    /**
     * Fetches the reservation list for mUserId and turns the outcome into one of the RESULT_
     * codes. It stores the list in mReservedGolfCourseList only on success.
     */
    private class TaskGetListReservedGolfCourse extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is not shown on a finishing activity.
            if (!Input1SearchReservedGolfCourseActivity.this.isFinishing()) {
                ProgressDialogs.showProgress(Input1SearchReservedGolfCourseActivity.this,
                        StringIds.message_loading);
            }
        }

        @Override
        protected Integer doInBackground(String... params) {
            final SyncWebService webService = SyncWebService.getInstance();
            final HttpResponseEntity httpEntity = webService.getReservedGolfCourse(
                    Input1SearchReservedGolfCourseActivity.this, mUserId);
            // A null response, for example after a network failure, is treated like any other
            // error.
            if (httpEntity == null) {
                return RESULT_ERROR;
            }
            GetReservedGolfCourseHandler handler = SyncScoreModel.
                    getInstance().getReservedGolfCourseParser(httpEntity);
            // The API status is stored on the application object so onPostExecute can show it
            // through showError; token failures get their own code so the user is sent to log in
            // again.
            if (handler.getmGDOApiStatus().hasApiError()) {
                ((MyApplication) getApplication()).setError(handler.getmGDOApiStatus());
                if (handler.isInvalidOrExpiredToken()) {
                    return RESULT_INVALID_TOKEN;
                } else {
                    return RESULT_ERROR;
                }
            }

            // Success needs a non-null status and at least one entry; an empty list gives
            // RESULT_NOT_FOUND. The field is assigned here, before onPostExecute runs on the UI
            // thread.
            if (handler.getStatus() != null && handler.getReservedGolfCourseList().size() != 0) {
                mReservedGolfCourseList = handler.getReservedGolfCourseList();
                return RESULT_SUCCESS;
            } else {
                return RESULT_NOT_FOUND;
            }
        }

        @Override
        protected void onPostExecute(final Integer resultCode) {
            super.onPostExecute(resultCode);
            // When the activity is finishing, no dialog is dismissed or shown and the list is not
            // bound.
            if (!Input1SearchReservedGolfCourseActivity.this.isFinishing()) {
                ProgressDialogs.dismissProgress(Input1SearchReservedGolfCourseActivity.this);
                if (resultCode.equals(RESULT_ERROR)) {
                    if ("".equals(mErrorText)) {
                        mErrorText = getString(StringIds.message_error_default);
                    }
                    // An API error recorded in doInBackground takes precedence over the generic
                    // error dialog.
                    if (((MyApplication) getApplication()).hasError()) {
                        ((MyApplication) getApplication()).showError(Input1SearchReservedGolfCourseActivity.this);
                    } else {
                        DialogManager.showErrorDialog(Input1SearchReservedGolfCourseActivity.this,
                                Input1SearchReservedGolfCourseActivity.this.getString(StringIds.dialog_title_error),
                                mErrorText, false);
                    }
                } else if (resultCode.equals(RESULT_NOT_FOUND)) {
                    DialogManager.showErrorDialog(Input1SearchReservedGolfCourseActivity.this,
                            Input1SearchReservedGolfCourseActivity.this.getString(StringIds.dialog_title_warning),
                            Input1SearchReservedGolfCourseActivity.this.getString(
                                    StringIds.message_reserved_golf_course_not_found), true);
                } else if (resultCode.equals(RESULT_INVALID_TOKEN)) {
                    // Marks the session logged out and clears the token before offering the social
                    // login dialog.
                    SessionManager.getInstance(Input1SearchReservedGolfCourseActivity.this).setLoggedIn(false);
                    GolfCourseDetailUtils.resetToken(Input1SearchReservedGolfCourseActivity.this);
                    DialogSocialLogin login = new DialogSocialLogin(Input1SearchReservedGolfCourseActivity.this);
                    login.createLoginDialog(null).show();
                } else {
                    setListAdapter();
                }
            }
        }
    }

    private void setListAdapter() {
        // A new adapter is built on each success, with this activity as its listener, so row taps
        // arrive at onItemClick(int).
        mSearchReservedGolfCourseAdapter = new Input1SearchReservedGolfCourseAdapter(this,
                mReservedGolfCourseList, this);
        mUlRecycleView.setAdapter(mSearchReservedGolfCourseAdapter);
        mSearchReservedGolfCourseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(String text, int pos) {

    }

    @Override
    public void onItemClick(GolfCourseSorted golfCourseSorted, int pos) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records the screen view each time the activity comes to the foreground.
        Utilities.trackEvent(this, StringIds.event_input1_search_reserved_golf_course, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Takes one ReservedGolfCourse. In the background it reads the member names, loads mGCGeneral
     * from the local model and fetches the course detail. Its result decides between navigating on
     * and an error dialog.
     */
    private class GetGolfCourseDetailTask extends AsyncTask<ReservedGolfCourse, String, Boolean> {
        private ReservedGolfCourse mReservedGolfCourse;
        private String mMember1;
        private String mMember2;
        private String mMember3;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialogs.showProgress(Input1SearchReservedGolfCourseActivity.this,
                    StringIds.message_loading);
        }

        @Override
        protected Boolean doInBackground(ReservedGolfCourse... params) {
            // Each tap runs a new task instance, so the member fields start null on every run.
            mReservedGolfCourse = params[0];
            parseMemberName();
            SyncScoreModel model = SyncScoreModel.getInstance();
            // mGCGeneral is an activity field written here; startInput2 and startCompe later put
            // it into their intents.
            mGCGeneral = GolfCourseModel.getGdoGCGeneralByGcid(Input1SearchReservedGolfCourseActivity.this,
                    mReservedGolfCourse.getGcId());
            // Only the Boolean from getDetailGolfCourse decides success; mGCGeneral is not
            // checked.
            return model.getDetailGolfCourse(Input1SearchReservedGolfCourseActivity.this,
                    mReservedGolfCourse.getGcId(), mReservedGolfCourse.getIdx());
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            ProgressDialogs.dismissProgress(Input1SearchReservedGolfCourseActivity.this);
            if (result) {
                if (mIsFromCompe) {
                    startCompe(mReservedGolfCourse);
                } else {
                    startInput2(mReservedGolfCourse, mMember1, mMember2, mMember3);
                }
            } else {
                DialogManager.showErrorDialog(Input1SearchReservedGolfCourseActivity.this,
                        Input1SearchReservedGolfCourseActivity.this.getString(StringIds.dialog_title_error),
                        Input1SearchReservedGolfCourseActivity.this.getString(
                                StringIds.message_get_golf_course_detail_failed), false);
            }
        }

        /**
         * Skips index 0 and copies entries 1 to 3 into mMember1 to mMember3. With a three-entry
         * list, mMember1 is entry 1, mMember2 is entry 2 and mMember3 stays null. Entries past
         * index 3 are ignored, and a null list leaves all three members null.
         */
        private void parseMemberName() {
            final ArrayList<String> memberList = mReservedGolfCourse.getMemberList();
            if (null == memberList) {
                return;
            }
            int size = memberList.size();
            switch (size) {
                case ZERO_MEMBER:
                case ONE_MEMBER:
                    break;
                case TWO_MEMBER:
                    mMember1 = memberList.get(1);
                    break;
                case THREE_MEMBER:
                    mMember1 = memberList.get(1);
                    mMember2 = memberList.get(2);
                    break;
                default:
                    mMember1 = memberList.get(1);
                    mMember2 = memberList.get(2);
                    mMember3 = memberList.get(3);
            }
        }
    }
}
