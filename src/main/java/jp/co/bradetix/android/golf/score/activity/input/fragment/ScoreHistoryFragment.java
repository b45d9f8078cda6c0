/*
 * Shows the user's played rounds as a paged list filtered by a time range and a golf course, lets
 * rows be opened or checked for deletion, and drives a sync with the server. onResume first
 * replays any cached in-progress score through SaveScoreTempTask and then calls onReLoad, or calls
 * onReLoad directly. onReLoad resets paging and restarts a loader whose background call queries
 * ScoreListModel; onLoadFinished fills the shared list, the adapter and the round total. Sync runs
 * as a chain: login or confirm dialog, SyncGettingScoreListTask, SyncCheckingTask, then
 * DeleteClientScoreListTask, with the diff lists and mTotal held in fragment fields that these
 * tasks write and read in turn.
 */
package jp.co.bradetix.android.golf.score.activity.input.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import account.SessionManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;

import jp.co.fennevo.reserve.library.loader.BackgroundTask;
import jp.co.fennevo.reserve.library.loader.TaskLoader;
import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.adapter.ScoreListAdapter;
import jp.co.bradetix.android.golf.score.activity.analysis.SelectGolfCourseActivity;
import jp.co.bradetix.android.golf.score.activity.analysis.SelectTimeActivity;
import jp.co.bradetix.android.golf.score.activity.input.Input4SummaryActivity;
import jp.co.bradetix.android.golf.score.activity.loader.LoaderConstants;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.GolfCourseSorted;
import jp.co.bradetix.android.golf.score.entity.ScoreInputEntity;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.score.login.DialogSocialLogin;
import jp.co.bradetix.android.golf.score.model.ScoreCommonModel;
import jp.co.bradetix.android.golf.score.model.ScoreListModel;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;
import jp.co.bradetix.android.golf.score.sync.entity.AstractSyncScoreBank;
import jp.co.bradetix.android.golf.score.sync.entity.SyncActivityInterface;
import jp.co.bradetix.android.golf.score.sync.handler.SyncScoreListHandler;
import jp.co.bradetix.android.golf.score.sync.io.SyncWebService;
import jp.co.bradetix.android.golf.score.sync.task.DeleteClientScoreListTask;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.Input3SaveScoreUtils;
import jp.co.bradetix.android.golf.score.utils.LocalCacheUtils;
import jp.co.bradetix.android.golf.score.utils.Logger;
import jp.co.bradetix.android.golf.score.utils.SceneAnimation;
import jp.co.bradetix.android.golf.score.utils.ScoreAnalysisUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;

/**
 * Serves as its own click listener, loader callback, BackgroundTask for the TaskLoader and
 * item-click listener for ScoreListAdapter, so all of these callbacks share the fields below.
 */
public class ScoreHistoryFragment extends BaseFragment implements
        View.OnClickListener, LoaderManager.LoaderCallbacks<ArrayList<ScoreListModel>>,
        BackgroundTask<ArrayList<ScoreListModel>>, OnItemClickListener {
    // Constant
    private static final String DURATION_GC_ID = "DURATION_GC_ID";
    private static final String DURATION_GC_NAME = "DURATION_GC_NAME";
    public static final String PREV_PAGE = "previous_page";

    /**
     * Result codes for the sync flow; SyncGettingScoreListTask returns SYNC_CANCEL,
     * SYNC_GET_SCORE_LIST_NO_NETWORK, SYNC_GET_SCORE_LIST_ERROR, SYNC_INVALID_TOKEN or
     * SYNC_SUCCESS, and any code other than success is handed to the host activity's onStopSync.
     */
    public static final int SYNC_NO_NETWORK = 0;
    public static final int SYNC_SUCCESS = 1;
    public static final int SYNC_CANCEL = 2;
    public static final int SYNC_ERROR = 3;
    public static final int SYNC_GET_SCORE_LIST_ERROR = 4;
    public static final int SYNC_REMAIN_ERROR = 5;
    public static final int SYNC_DUPLICATE_ERROR = 6;
    public static final int SYNC_INVALID_TOKEN = 7;
    public static final int SYNC_GET_SCORE_LIST_NO_NETWORK = -1;

    private static final String DURATION_NUMBER = "DURATION_NUMBER";
    private static final String TAG = "ScoreHistoryFragment";

    private SceneAnimation mSceneAnimation;
    private UltimateRecyclerView mUlRecycleView;
    LinearLayoutManager mLayoutManager;
    /**
     * The list handed to the adapter's constructor; displayData clears and appends to this same
     * object and never reassigns the field, then calls notifyDataSetChanged.
     */
    private ArrayList<ScoreListModel> mListPlayedGolfCourseModel = new ArrayList<ScoreListModel>();
    /**
     * Duration codes from ScoreAnalysisUtils; entry 4 is the default filter on first start, and
     * positions in this list are what the time picker returns.
     */
    private ArrayList<String> mArrListValues;

    private ScoreListAdapter mPlayedGolfCourseAdapter;
    private boolean mEditMode = false;
    private DeleteClientScoreListTask mDeleteClientScoreListTask;
    private GetGolfCourseDetailTask mGetGolfCourseDetailTask;
    private TextView mLoadingScoreMessage;
    private TextView mTextAnalysisTimeChange;
    private TextView mTextAnalysisGolfCourse;
    private TextView mTotalRoundView;
    /**
     * Paging offsets passed into each new ScoreListModel; displayData copies the model's next
     * offsets back here, and onReLoad zeroes both to restart at the first page.
     */
    private int mQueryOffset;
    private int mFreeOffset;
    // ProgressBar
    private ProgressDialog mProgressDialog;

    /**
     * Page size passed to getLimitScoreList; onReLoad sets it back to 100.
     */
    private int mLimit = 100;
    /**
     * Whether reaching the list end fetches another page; cleared when a load returns nothing or
     * when mDurationNumber is between 1 and 99.
     */
    private boolean mIsLoadMore = true;
    private int mGcID;
    private String mGcName;
    /**
     * Created on the loader's background thread in handlerTaskInBackground and read later on the
     * main thread by displayData and handlerOnCheckScoreListTaskFinish, so a load must have
     * completed before either of those runs.
     */
    private ScoreListModel mScoreListModel;
    /**
     * -1 marks that no time filter has been chosen yet; setValueInitial replaces it with the
     * default code.
     */
    private int mDurationNumber = -1;
    private HeaderView mHeaderView = null;
    /**
     * True for a fresh load (full-screen loading, list replaced, error dialog on empty), false for
     * an appended page (footer spinner only); also selects the boolean passed to
     * getLimitScoreList.
     */
    private boolean mShowProgress;
    private View mFooterView;
    /**
     * Set after a filter is picked so the next fresh display selects the first row; reset after
     * every finished load.
     */
    private boolean mIsTop = false;
    private Dialog mSyncConfirmDialog;

    private LinearLayout mSyncLayout;
    private LinearLayout mBtnDelete;
    private LinearLayout mBtnDeleteArea;
    /**
     * Gate for onReLoad: onPause sets it true, and a result for request 9997 sets it to whether
     * that result was RESULT_OK.
     */
    private boolean mIsReLoad = true;
    private String mUserId;
    private SyncGettingScoreListTask mGettingScoreTask;

    /**
     * Diff lists filled by SyncCheckingTask on its background thread and then handed to
     * DeleteClientScoreListTask from its onPostExecute.
     */
    private ArrayList<AstractSyncScoreBank> mClientScoreFreeDeleteList;
    private ArrayList<AstractSyncScoreBank> mClientScoreDeleteList;
    private ArrayList<AstractSyncScoreBank> mSeverScoreChangeList;
    private ArrayList<AstractSyncScoreBank> mServerScoreFreeChangeList;
    private ArrayList<AstractSyncScoreBank> mScorePostList;
    private ArrayList<AstractSyncScoreBank> mScoreFreePostList;
    private ArrayList<AstractSyncScoreBank> mSyncScoreBankList;
    private ArrayList<AstractSyncScoreBank> mSyncScoreBankFreeList;
    /**
     * Number of changes found by SyncCheckingTask; its constructor resets it to 0, and a value
     * above 0 enables the sync button.
     */
    private int mTotal;
    // Overlay shown while loading
    private RelativeLayout mLoadingScore;
    private int mLoadingOverlayBackground = AppResources.DrawableIds.bg_loading_overlay;
    private boolean mIsFetchedScore = false;

    /**
     * Lets the anonymous listeners below refer to the fragment, since this inside them is the
     * listener.
     */
    private ScoreHistoryFragment self = this;
    /**
     * Event when sync complete
     */
    private View.OnClickListener mSyncCompleteEvent = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mSyncConfirmDialog != null) {
                mSyncConfirmDialog.dismiss();
                mSyncConfirmDialog = null;
            }
            // Re-shows this fragment through a new transaction after the dialog is gone.
            getFragmentManager().beginTransaction().show(self)
                    .commit();
        }
    };

    private String mErrorText = "";
    private Dialog mDialogLogin;
    private DialogInterface.OnDismissListener mDismissLoginEvent = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Runs whenever the login dialog closes; only a session that now holds an account
            // continues the sync.
            if (SessionManager.getInstance(getActivity()).getAccount() != null) {
                // Notify other screens that the login state has changed
                Intent liveCompeIntent = new Intent();
                liveCompeIntent.setAction("LOGIN_CHANGE_ACTION");
                getActivity().sendBroadcast(liveCompeIntent);

                // Picks up the id of the user who just logged in before showing the sync
                // confirmation, so the fetch runs for that user.
                mUserId = SessionManager.getInstance(getActivity()).getUserId();
                showConfirm();
            }
            // Cleared so the next tap on the sync button is allowed to build a new login dialog.
            mDialogLogin = null;
        }
    };

    /**
     * Event when press cancel
     */
    private View.OnClickListener mOnSyncCancelEvent = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (mSyncConfirmDialog != null) {
                mSyncConfirmDialog.dismiss();
                mSyncConfirmDialog = null;
            }
        }
    };
    /**
     * Click OK button function
     */
    private View.OnClickListener mSyncOkEvent = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (mSyncConfirmDialog != null) {
                mSyncConfirmDialog.dismiss();
                mSyncConfirmDialog = null;
            }
            // Starts the sync only after the confirmation dialog has been dismissed and its
            // reference cleared.
            onStartSync();
        }
    };
    /**
     * Event click edit
     */
    private View.OnClickListener mOnMenuEditClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Toggles edit mode: leaving it hides the delete area and clears checked rows,
            // entering it gives the adapter the delete buttons and swaps the header icon.
            if (mEditMode) {
                mEditMode = false;
                HeaderView header = (HeaderView) viewFragmentContent.findViewById(AppResources.ViewIds.header_view);
                header.setRightBackGround(AppResources.DrawableIds.btn_edit);
                mBtnDeleteArea.setVisibility(View.GONE);
                if (mPlayedGolfCourseAdapter != null) {
                    mPlayedGolfCourseAdapter.clearCheckboxSelected();
                }
            } else {
                // The adapter is used without a null check here; onCreateView assigns it before
                // this listener can be clicked.
                mPlayedGolfCourseAdapter.setButton(mBtnDelete, mBtnDeleteArea);
                mEditMode = true;
                HeaderView header = (HeaderView) viewFragmentContent.findViewById(AppResources.ViewIds.header_view);
                header.setRightBackGround(AppResources.DrawableIds.btn_edit_done);
            }
            // The new mode is written to preferences first and then read back for the adapter, so
            // the adapter always matches the stored value.
            setEditModePreference(mEditMode);
            mPlayedGolfCourseAdapter.setEditMode(getEditModePreference());
            mPlayedGolfCourseAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Fragments are re-created by the framework through this no-argument constructor.
     */
    public ScoreHistoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	// Views are looked up in a fixed order: setValueInitial needs mArrListValues and
    	// mTextAnalysisTimeChange, and initEditMode needs mBtnDeleteArea and mHeaderView, so all
    	// of them are assigned before those calls.
    	viewFragmentContent = inflater.inflate(AppResources.LayoutIds.fragment_score_history, container, false);
        mLoadingScore = (RelativeLayout) viewFragmentContent
                .findViewById(AppResources.ViewIds.loading_score_overlay);
        mLoadingScore.setBackgroundResource(mLoadingOverlayBackground);
        mUserId = SessionManager.getInstance(getActivity()).getUserId();
        mArrListValues = ScoreAnalysisUtils
                .getDurationTimeCodeList(getActivity());
        ((TextView) viewFragmentContent.findViewById(AppResources.ViewIds.text_analysis_label))
                .setText(getResources().getString(AppResources.StringIds.analysis_label));
        mTextAnalysisTimeChange = (TextView) viewFragmentContent
                .findViewById(AppResources.ViewIds.text_analysis_time);
        mTextAnalysisGolfCourse = (TextView) viewFragmentContent
                .findViewById(AppResources.ViewIds.text_analysis_golf_course);
        viewFragmentContent.findViewById(AppResources.ViewIds.btn_select_time).setOnClickListener(
                this);
        viewFragmentContent.findViewById(AppResources.ViewIds.btn_select_golf_course).setOnClickListener(
                this);
        setValueInitial(savedInstanceState);

        mUlRecycleView = (UltimateRecyclerView) viewFragmentContent
                .findViewById(AppResources.ViewIds.score_recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mUlRecycleView.setLayoutManager(mLayoutManager);

        mBtnDeleteArea = (LinearLayout) viewFragmentContent
                .findViewById(AppResources.ViewIds.delete_button_area);
        mBtnDelete = (LinearLayout) viewFragmentContent
                .findViewById(AppResources.ViewIds.delete_button);
        mFooterView = viewFragmentContent.findViewById(AppResources.ViewIds.footer_loading);
        // The footer spinner stays hidden until an appended page is being loaded.
        mFooterView.setVisibility(View.GONE);
        mHeaderView = (HeaderView) viewFragmentContent
                .findViewById(AppResources.ViewIds.header_view);
        mHeaderView.setRightButtonOnClick(mOnMenuEditClickListener);
        mLoadingScoreMessage = (TextView) viewFragmentContent
                .findViewById(AppResources.ViewIds.text_loading_score);

        mTotalRoundView = (TextView) viewFragmentContent
                .findViewById(AppResources.ViewIds.text_total_round);
        // Must follow the lookups of mBtnDeleteArea and mHeaderView, which initEditMode uses.
        initEditMode();
        mSyncLayout = (LinearLayout) viewFragmentContent.findViewById(AppResources.ViewIds.sync_button_layout);
        mSyncLayout.setOnClickListener(this);
        // The adapter is built with the shared list object, so later changes in displayData reach
        // it through notifyDataSetChanged.
        mPlayedGolfCourseAdapter = new ScoreListAdapter(getActivity(), this,
                mEditMode, true, mListPlayedGolfCourseModel, this);
        mUlRecycleView.setAdapter(mPlayedGolfCourseAdapter);
        return viewFragmentContent;
    }

    /**
     * Reads the stored edit flag into mEditMode and sets the header icon to match; the delete area
     * is hidden only when edit mode is off, and it also sets the title and a back button that
     * forwards to the activity.
     */
    private void initEditMode() {
        mEditMode = getEditModePreference();
        if (!mEditMode) {
            // user is not in EditMode
            mBtnDeleteArea.setVisibility(View.GONE);
            mHeaderView.setRightBackGround(AppResources.DrawableIds.btn_edit);
        } else {// User is in EditMode
            mHeaderView.setRightBackGround(AppResources.DrawableIds.btn_edit_done);
        }
        initHeader(getResources().getString(AppResources.StringIds.score_history_title), true,
                true);
        mHeaderView.setLeftButtonOnClick(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Set EditMode
     *
     * @param mode
     */
    private void setEditModePreference(boolean mode) {
        // commit writes synchronously, so the read right after it in the edit listener already
        // sees the new value.
        SharedPreferences.Editor mEditor = Constant.getPrefsEditor(getActivity());
        mEditor.putBoolean("editMode", mode);
        mEditor.commit();
    }

    /**
     * Get editMode
     */
    private boolean getEditModePreference() {
        // Returns false when the flag has never been stored.
        return Constant.getPrefs(getActivity()).getBoolean("editMode",
                false);
    }

    /**
     * Restores the time code, course id and name from a saved state, then sets the time label from
     * the code.
     */
    private void setValueInitial(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mDurationNumber = savedInstanceState.getInt(DURATION_NUMBER);
            mGcID = savedInstanceState.getInt(DURATION_GC_ID);
            mGcName = savedInstanceState.getString(DURATION_GC_NAME);
        }

        // Example: on first start mDurationNumber is -1, so the code at index 4 of mArrListValues
        // is parsed and the label is built for position 4; a restored code is instead mapped back
        // to its position by getTimePos.
        if (mDurationNumber == -1) { // Get the first start
            mDurationNumber = Utilities.getInstance().tryParseInt(
                    mArrListValues.get(4));
            mTextAnalysisTimeChange.setText(ScoreAnalysisUtils
                    .changeTimeAnalysis(getActivity(), 4, 1));
        } else {
            mTextAnalysisTimeChange.setText(ScoreAnalysisUtils
                    .changeTimeAnalysis(getActivity(),
                            ScoreAnalysisUtils.getTimePos(mArrListValues, mDurationNumber),
                            1));
        }

    }

    @Override
    public void onItemClick(int position) {
        // Example: a click at 1 reads row 0; a click at 0 becomes -1 and get throws
        // IndexOutOfBoundsException, which the catch below turns into a silent return.
        position = position - 1; // Position start at 1

        // Position error: > max or < 0
        try {
            if (mListPlayedGolfCourseModel == null
                    || mListPlayedGolfCourseModel.size() == 0) {
                return;
            }

            // Outside edit mode a click opens the round's detail; in edit mode it toggles that
            // row's checkbox.
            if (!mEditMode) {
                onGetGolfCourseDetail(mListPlayedGolfCourseModel.get(position));
            } else {// EditMode

                mPlayedGolfCourseAdapter.setChecked(position);
            }
        } catch (IndexOutOfBoundsException e) {
            return;
        }

    }

    /**
     * The string and golf-course overloads of the listener do nothing on this screen.
     */
    @Override
    public void onItemClick(String id, int position) {
        // nothing
    }

    @Override
    public void onItemClick(GolfCourseSorted golfCourse, int position) {
        // nothing
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the time picker: resultCode carries the chosen position, which sets both
        // the label and mDurationNumber. The list reloads in onResume, because onPause already set
        // mIsReLoad.
        if (requestCode == 1) {
            mTextAnalysisTimeChange.setText(ScoreAnalysisUtils
                    .changeTimeAnalysis(getActivity(), resultCode, 1));
            mDurationNumber = ScoreAnalysisUtils.changeTimeAnalysisValue(
                    mArrListValues, resultCode);
            mIsTop = true;
        } else if (data != null && requestCode == 2) {
            Bundle bundle = data.getExtras();
            mGcID = resultCode;
            mGcName = bundle.getString("RESULT_EXTRA_GOLF_COURSE_NAME");
            mTextAnalysisGolfCourse.setText(mGcName);
            mIsTop = true;
        } else if (requestCode == 9997) {
            // Results arrive before onResume, so a non-OK result here stops the onResume reload
            // that onPause armed.
            mIsReLoad = resultCode == Activity.RESULT_OK;
        }
    }

    /**
     * Starts a list load: a fresh load shows the full-screen loading view and replaces the list,
     * an append shows only the footer.
     */
    private void onGetData(boolean isClearData) {
        // Also guards the delayed load-more runnable, which can fire after the fragment has been
        // detached.
        if (!isAdded())
            return;
        mShowProgress = isClearData;
        if (isClearData) {
            showLoading();
        } else {
            mFooterView.setVisibility(View.VISIBLE);
        }

        // Clears the recycler's scroll listener during the load; displayData installs the
        // load-more listener again through onScrollListView once data arrives.
        mUlRecycleView.setOnScrollListener(null);
        // The loader is destroyed before initLoader because initLoader reuses an existing loader
        // with the same id and would hand back its old result instead of running a new query.
        onCancelGetData();

        getLoaderManager().initLoader(LoaderConstants.SCOREHISTORY_FRAGMENT_GET_LIST_PLAY_GOLF_COURSE, null, this);

    }

    /**
     * Also called from onPause so no load finishes into a paused screen.
     */
    public void onCancelGetData() {
        getLoaderManager().destroyLoader(LoaderConstants.SCOREHISTORY_FRAGMENT_GET_LIST_PLAY_GOLF_COURSE);
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<ScoreListModel>> loader,
                               ArrayList<ScoreListModel> data) {
        // Order matters: the list handler ends by storing mTotalScore, which the next call then
        // uses for the total label.
        handlerGetListPlayedGolfCourseTaskFinish(data);
        handlerOnCheckScoreListTaskFinish(mTotalScore);
    }

    private void handlerGetListPlayedGolfCourseTaskFinish(
            ArrayList<ScoreListModel> arrListPlayedGolfCourseModel) {
        stopAnimation();
        // A null result finishes the host activity rather than showing an empty screen.
        if (arrListPlayedGolfCourseModel == null) {
            getActivity().finish();
            return;
        }

        mLoadingScore.setVisibility(View.GONE);
        // Course id 0 stands for all courses, so the label uses the all-courses string instead of
        // a stored name.
        if (mGcID == 0)
            mGcName = getString(AppResources.StringIds.all_golf_courses);
        mTextAnalysisGolfCourse.setText(mGcName);

        // An empty result on a fresh load clears the list and shows a no-score error; on an append
        // it only stops further paging.
        if (arrListPlayedGolfCourseModel.size() == 0) {
            if (mShowProgress) {
                mListPlayedGolfCourseModel.clear();
                if (mPlayedGolfCourseAdapter != null) {
                    mPlayedGolfCourseAdapter.notifyDataSetChanged();
                }
            }
            mIsLoadMore = false;
            if (mShowProgress) {
                if (getActivity() == null)
                    return;

                DialogManager.getInstance().showMainError(getActivity(), getString(AppResources.StringIds.error_title),
                        getString(AppResources.StringIds.no_score_message), false);
            }
        } else {
            // Set loadmore by duration time
            if (mDurationNumber > 0
                    && mDurationNumber < 100) {
                mIsLoadMore = false;
            } else {
                mIsLoadMore = true;
            }

            displayData(arrListPlayedGolfCourseModel, mShowProgress, mIsTop);
        }
        mIsTop = false;
        // The header's right button is made visible only when the adapter reports more than two
        // items.
        if (mPlayedGolfCourseAdapter != null
                && mPlayedGolfCourseAdapter.getItemCount() > 2) {
            mHeaderView.setVisibleButton(true, true);
        } else {
            mHeaderView.setVisibleButton(true, false);
        }
        mFooterView.setVisibility(View.GONE);

        // Counts the scores for the current course and time filter; onLoadFinished passes this
        // value to handlerOnCheckScoreListTaskFinish right after.
        mTotalScore = ScoreCommonModel.countScores(getActivity(), mGcID, mDurationNumber,
                1);

    }

    /**
     * Example: with code 10 and 25 scores the label shows 10; with code 0, 25 scores and a
     * conflict reported by the model it shows 24. The conflict check runs only when the cap does
     * not apply.
     */
    private void handlerOnCheckScoreListTaskFinish(int totalScore) {
        if (mDurationNumber > 0 && mDurationNumber < 100 && totalScore > mDurationNumber) {
            totalScore = mDurationNumber;
        } else if (mScoreListModel.hasScoreConflict()) {
            totalScore--;
        }
        if (mPlayedGolfCourseAdapter != null) {
            mPlayedGolfCourseAdapter.setTotalScore(mTotalRoundView, totalScore);
        }
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<ScoreListModel>> loader) {

    }

    /**
     * Builds a TaskLoader with this fragment as its BackgroundTask for the list id; any other id
     * gets no loader.
     */
    @Override
    public Loader<ArrayList<ScoreListModel>> onCreateLoader(int id,
                                                            Bundle args) {
        if (id == LoaderConstants.SCOREHISTORY_FRAGMENT_GET_LIST_PLAY_GOLF_COURSE) {
            TaskLoader<ArrayList<ScoreListModel>> loader = new TaskLoader<ArrayList<ScoreListModel>>(
                    getActivity());
            loader.setTask(this);
            return loader;
        }
        return null;
    }

    /**
     * The string overload is not used for this list and returns null; the no-argument overload
     * does the query.
     */
    @Override
    public ArrayList<ScoreListModel> handlerTaskInBackground(String param) {
        return null;
    }

    @Override
    public ArrayList<ScoreListModel> handlerTaskInBackground() {
        // Runs off the main thread and returns a new list, empty when the query gives null or
        // nothing, so onLoadFinished does not get null from this method.
        ArrayList<ScoreListModel> scoreList = new ArrayList<ScoreListModel>(); // return value

        // A new model is built for each load from the current offsets; displayData reads the next
        // offsets back from this same instance.
        mScoreListModel = new ScoreListModel(mQueryOffset, mFreeOffset);
        ArrayList<ScoreListModel> scoreListResult = null;
        if (mShowProgress) {
            scoreListResult = mScoreListModel.getLimitScoreList(getActivity(),
                    mGcID, mDurationNumber, true, mLimit);
        } else {
            scoreListResult = mScoreListModel.getLimitScoreList(getActivity(),
                    mGcID, mDurationNumber, false, mLimit);
        }

        if (mDurationNumber == 1) {
            if (scoreListResult == null || scoreListResult.size() == 0)
                return scoreList;

            // scoreList is still empty here, so a non-empty query result for code 1 is returned as
            // it came from the model.
            if (scoreList.size() == 0)
                return scoreListResult;
            else {
                ScoreListModel tempScoreListModel = ScoreListModel
                        .getInstance()
                        .compareScoreList(scoreList.get(0),
                                scoreListResult.get(0));
                scoreList.clear(); // only one ScoreListModel is kept
                scoreList.add(tempScoreListModel);
            }

        } else {
            if (scoreListResult == null || scoreListResult.size() == 0) {
                return scoreList;
            } else {
                // For other codes the rows are copied into the list created above.
                scoreList.addAll(scoreListResult);
            }
        }

        return scoreList;
    }

    /**
     * Merges a loaded page into the shared list, re-sorts it, records the next offsets and re-arms
     * load-more.
     */
    private void displayData(ArrayList<ScoreListModel> arrListPlayedGolfCourseModel,
                             boolean addNew, boolean isSelect) {
        // Example: a fresh load, or any load with paging off, replaces the rows; an appended page
        // with paging on keeps the old rows and adds the new ones after them.
        if (addNew || !mIsLoadMore) {
            mListPlayedGolfCourseModel.clear();
        }

        int size = arrListPlayedGolfCourseModel.size();
        for (int i = 0; i < size; i++) {
            mListPlayedGolfCourseModel.add(arrListPlayedGolfCourseModel.get(i));
        }

        // Code 1 keeps the order it was returned in; every other code re-sorts the whole merged
        // list.
        if (mDurationNumber != 1) {
            ScoreListModel.getInstance().resortScoreListTemp(
                    mListPlayedGolfCourseModel);
        }

        if (mPlayedGolfCourseAdapter == null) {
            mPlayedGolfCourseAdapter = new ScoreListAdapter(getActivity(),
                    this, mEditMode, true, mListPlayedGolfCourseModel, this);
            mUlRecycleView.setAdapter(mPlayedGolfCourseAdapter);
        }

        // Syncs the adapter with the stored edit flag, which onResume has just reset to false.
        mPlayedGolfCourseAdapter.setEditMode(getEditModePreference());

        // These offsets feed the next ScoreListModel built in handlerTaskInBackground for the
        // following page.
        mQueryOffset = mScoreListModel.getQueryOffset();
        mFreeOffset = mScoreListModel.getFreeOffset();

        // The first row is selected only on a fresh load that follows a filter change.
        if (addNew && isSelect) {
            mPlayedGolfCourseAdapter.setSelected(0);
        }
        mPlayedGolfCourseAdapter.notifyDataSetChanged();
        onScrollListView();
    }

    /**
     * Each call replaces the load-more listener. When the last visible position is below the item
     * count and paging is on, onGetData(false) is posted one second later on the current thread's
     * looper.
     */
    private void onScrollListView() {
        mUlRecycleView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {

                if (maxLastVisiblePosition < itemsCount) {
                    if (mIsLoadMore) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onGetData(false);
                            }
                        }, 1000);
                    }

                }

            }
        });
    }

    /**
     * Create confirm dialog
     */
    private void showConfirm() {
        // Cancel only closes the dialog; OK closes it and starts the sync.
        mSyncConfirmDialog = DialogManager.showConfirmMessage(getActivity(),
                getString(AppResources.StringIds.sync_confirm_title), getString(AppResources.StringIds.sync_confirm_message),
                mOnSyncCancelEvent, mSyncOkEvent);
        mSyncConfirmDialog.show();
    }

    /**
     * Sync all game
     */

    private void onStartSync() {
        // Without a network only an error dialog is shown and no task is started.
        if (Utilities.isNetworkAvailable(getActivity())) {
            showLoading();
            onSyncGetting();
        } else {
            DialogManager.showErrorDialog(getActivity(), getString(AppResources.StringIds.error_title),
                    getString(AppResources.StringIds.no_network_message), false);
        }
    }

    private void onSyncGetting() {
        // A new fetch starts only when none exists or the last one has finished, so repeated taps
        // do not run two fetches at once; the host activity must implement SyncActivityInterface
        // for the cast to succeed.
        if (mGettingScoreTask == null
                || mGettingScoreTask.getStatus() == AsyncTask.Status.FINISHED) {
            mGettingScoreTask = (SyncGettingScoreListTask) new SyncGettingScoreListTask(
                    (SyncActivityInterface) getActivity(), mUserId).execute();
        }
    }

    private void onDeleteClientScoreList() {
        // Passes the diff lists and mTotal from SyncCheckingTask, with the same single-run guard
        // as the fetch.
        if (mDeleteClientScoreListTask == null
                || mDeleteClientScoreListTask.getStatus() == AsyncTask.Status.FINISHED) {
            mDeleteClientScoreListTask = (DeleteClientScoreListTask) new DeleteClientScoreListTask(
                    (SyncActivityInterface) getActivity(),
                    mClientScoreDeleteList, mClientScoreFreeDeleteList,
                    mSeverScoreChangeList, mServerScoreFreeChangeList,
                    mScorePostList, mScoreFreePostList, mUserId, mTotal)
                    .execute();
        }
    }

    private void onCancelDeleteClientScoreList() {
        if (mDeleteClientScoreListTask != null) {
            // Cancels the task's own load first and then interrupts it, and drops the reference so
            // a later sync can start a new one.
            mDeleteClientScoreListTask.cancelLoad();
            mDeleteClientScoreListTask.cancel(true);
            mDeleteClientScoreListTask = null;
        }
    }

    private void onGetGolfCourseDetail(ScoreListModel scoreListModel) {
        // Ignores further row clicks while a detail task is still running.
        if (mGetGolfCourseDetailTask == null
                || mGetGolfCourseDetailTask.getStatus() == AsyncTask.Status.FINISHED) {
            mGetGolfCourseDetailTask = (GetGolfCourseDetailTask) new GetGolfCourseDetailTask()
                    .execute(new ScoreListModel[]{scoreListModel});
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Utilities.trackEvent(getContext(), AppResources.StringIds.score_history_event, 0);
    }

    /**
     * Arms a reload for the next onResume, hides the loading view and drops any running list load.
     */
    @Override
    public void onPause() {
        super.onPause();
        mIsReLoad = true;
        stopAnimation();
        onCancelGetData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume forces edit mode off in preferences, and initEditMode then shows the edit
        // icon and hides the delete area.
        setEditModePreference(false); // Set isEdit mode is false
        initEditMode();
        // A cached score file is saved first when no save task is pending; that task's
        // onPostExecute calls onReLoad, so the list loads only after the cached score is stored.
        if (LocalCacheUtils.fileExists(getActivity()) && mSaveScoreTempTask == null) {
            mSaveScoreTempTask = new SaveScoreTempTask();
            mSaveScoreTempTask.execute();
        } else {
            onReLoad();
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses the adapter's dialog and this fragment's progress dialog so none outlives the
        // fragment.
        super.onDestroy();
        if (mPlayedGolfCourseAdapter != null) {
            mPlayedGolfCourseAdapter.dismissProgressDialog();
        }
        dismissProgress();
    }

    /**
     * Reloads the score list from the first page
     */
    public void onReLoad() {
        // When armed, resets page size, offsets and paging and starts a fresh load from the first
        // page.
        if (mIsReLoad) {
            mLimit = 100;
            mQueryOffset = 0;
            mFreeOffset = 0;
            mIsLoadMore = true;
            onGetData(true);
        }
    }

    private void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private void showProgressDialog() {
        // Creates and shows the dialog only once; dismissProgress clears the field so the next
        // call builds a new one.
        if (mProgressDialog == null) {
            mProgressDialog = Utilities.getInstance().createProgressDialog(getActivity());
            mProgressDialog.show();
        }
    }

    /**
     * Opens a round's summary: a progress dialog covers the background detail fetch, and on
     * success Input4SummaryActivity starts with the round's fields as extras.
     */
    private class GetGolfCourseDetailTask extends
            AsyncTask<ScoreListModel, String, Boolean> {
        private ScoreListModel mScoreListModel;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            showProgressDialog();
        }

        @Override
        public Boolean doInBackground(ScoreListModel... scoreListModel) {
            mScoreListModel = scoreListModel[0];
            // Types 5 and 4 skip the fetch and count as success; other types report whether
            // SyncScoreModel fetched the course detail.
            if (mScoreListModel.getScoreType() == 5
                    || mScoreListModel.getScoreType() == 4) {
                return true;
            }

            return SyncScoreModel.getInstance().getDetailGolfCourse(
                    getActivity(), mScoreListModel.getGcId(),
                    mScoreListModel.getIdx());
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // When detached the result is dropped and the progress dialog is left for onDestroy to
            // dismiss.
            if (!isAdded())
                return;
            dismissProgress();
            if (result) {
                Intent inputScoreSummaryIntent = new Intent(getActivity(),
                        Input4SummaryActivity.class);
                inputScoreSummaryIntent.putExtra(
                        "SCORE_BANK_TYPE",
                        mScoreListModel.getScoreType());
                inputScoreSummaryIntent.putExtra(
                        "SCORE_BANK_COMPE_CODE",
                        mScoreListModel.getCompeCode());
                inputScoreSummaryIntent.putExtra(
                        "SCORE_BANK_COMPE_OWNER",
                        mScoreListModel.getCompeOwner());
                inputScoreSummaryIntent.putExtra(
                        "SCORE_BANK_GC_ID_EXTRA",
                        mScoreListModel.getGcId());
                inputScoreSummaryIntent.putExtra(
                        "SCORE_BANK_GC_IDX_EXTRA",
                        mScoreListModel.getIdx());
                inputScoreSummaryIntent.putExtra(
                        "SCORE_BANK_USER_ID_EXTRA", mUserId);
                inputScoreSummaryIntent.putExtra(
                        "SCORE_BANK_ROUND_DATE_EXTRA",
                        mScoreListModel.getRoundDate());
                inputScoreSummaryIntent.putExtra(
                        "SCORE_BANK_ROUND_DATE_MASTER_EXTRA",
                        mScoreListModel.getRoundDateMaster());
                inputScoreSummaryIntent.putExtra(
                        "ROUND_PLUS_EVENT_ID",
                        mScoreListModel.getEventId());
                inputScoreSummaryIntent.putExtra(
                        "ROUND_PLUS_GDO_USER_ID",
                        mScoreListModel.getGdoUserId());
                // The history flag is added only for score types 0 and 4.
                if (mScoreListModel.getScoreType() == 0
                        || mScoreListModel.getScoreType() == 4) {
                    inputScoreSummaryIntent.putExtra(
                            "SCORE_BANK_HISTORY", true);
                }

                // Stored as false and committed synchronously before the summary activity is
                // started.
                SharedPreferences.Editor prefsEditor = Constant.getPrefsEditor(getActivity());
                prefsEditor.putBoolean("START_FROM_INPUT4_EXTRA", false);
                prefsEditor.commit();

                // Launched with request 101, which onActivityResult does not handle.
                startActivityForResult(inputScoreSummaryIntent,
                        101);
                Input4SummaryActivity.setIsEdit(true);
            } else {
                showAlertDialog(getResources().getString(
                        AppResources.StringIds.golf_course_detail_error));
            }
        }
    }

    /**
     * Both helpers go through ProgressDialogs with the host activity; list loads, the sync chain
     * and the cached-score save all use them.
     */
    private void stopAnimation() {
        ProgressDialogs.dismissProgress(getActivity());
    }

    private void showLoading() {
        ProgressDialogs.showProgress(getActivity(), AppResources.StringIds.loading_message);
    }

    @Override
    public void onClick(View v) {
        // The time and course pickers get the current filter and return through requests 1 and 2.
        // Sync shows the confirmation when logged in, otherwise a login dialog whose dismiss
        // listener continues to the confirmation.
        switch (v.getId()) {
            case AppResources.ViewIds.btn_select_time:
                Intent timeIntent = new Intent(getActivity(),
                        SelectTimeActivity.class);
                timeIntent.putExtra("RESULT_EXTRA_TIME_CODE",
                        mDurationNumber);
                timeIntent.putExtra("SELECT_GOLF_COURSE_TYPE",
                        1);
                startActivityForResult(timeIntent, 1);
                break;
            case AppResources.ViewIds.btn_select_golf_course:
                Intent golfCourseIntent = new Intent(getActivity(),
                        SelectGolfCourseActivity.class);
                golfCourseIntent.putExtra("RESULT_EXTRA_GOLF_COURSE_CODE",
                        mGcID);
                golfCourseIntent.putExtra("SELECT_GOLF_COURSE_TYPE",
                        1);
                startActivityForResult(golfCourseIntent, 2);
                break;
            case AppResources.ViewIds.sync_button_layout:
                if (isLogin()) {
                    showConfirm();
                } else {
                    DialogSocialLogin dialogSocialLogin = new DialogSocialLogin(
                            getActivity());
                    // A new login dialog is built only when none is open, so taps do not stack
                    // dialogs.
                    if (mDialogLogin == null || !mDialogLogin.isShowing()) {
                        mDialogLogin = dialogSocialLogin.createLoginDialog(mDismissLoginEvent);
                        mDialogLogin.show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes mUserId as a side effect, so the later fetch uses the current user's id.
     */
    private boolean isLogin() {
        mUserId = SessionManager.getInstance(getActivity()).getUserId();
        return (SessionManager.getInstance(getActivity()).getAccount()
                != null);
    }

    /**
     * Compares the server lists with the local scores of types 0 and 4 in the background, storing
     * the change, post and delete lists and the change count in fragment fields, then enables or
     * disables the sync button and starts the delete task.
     */
    private class SyncCheckingTask extends AsyncTask<String, String, Void> {
        private int mSyncedScoreNumber;
        private Context context;
        private SyncActivityInterface syncActivityInterface;

        /**
         * The constructor runs on the caller's thread and writes the server lists into the
         * fragment's fields, where the background step and compareSyncScoreNumber read them.
         */
        public SyncCheckingTask(
                SyncActivityInterface syncInterface,
                ArrayList<AstractSyncScoreBank> syncScoreBankList,
                ArrayList<AstractSyncScoreBank> syncScoreBankFreeList) {
            this.syncActivityInterface = syncInterface;
            context = syncInterface.getContext();
            mSyncScoreBankList = syncScoreBankList;
            mSyncScoreBankFreeList = syncScoreBankFreeList;
            mTotal = 0;
        }

        @Override
        protected Void doInBackground(String... params) {
            if (isCancelled()) {
                return null;
            }
            // Reads every local score of type 0 and of type 4, with no filter clause.
            ArrayList<AstractSyncScoreBank> clientScoreList = SyncScoreModel
                    .getInstance().getSyncScoreBankList(context,
                            0, null);

            ArrayList<AstractSyncScoreBank> clientScoreFreeList = SyncScoreModel
                    .getInstance().getSyncScoreBankList(context,
                            4, null);

            // get list is changed form
            mSeverScoreChangeList = SyncScoreModel.getInstance()
                    .getServerScoreListChange(mSyncScoreBankList,
                            clientScoreList);
            if (mSeverScoreChangeList != null
                    && mSeverScoreChangeList.size() > 0) {
                mTotal = mTotal + mSeverScoreChangeList.size();
                Logger.d("ScoreHistoryFragment",
                        "mSeverScoreChangeList.size---"
                                + mSeverScoreChangeList.size());
                Logger.d("ScoreHistoryFragment", "mSeverScoreChangeList.size-score_no--"
                        + mSeverScoreChangeList.get(0).gc_id);
            }

            // get list post form server to client
            mScorePostList = SyncScoreModel.getInstance()
                    .getClientScoreListChange(mSeverScoreChangeList,
                            clientScoreList, 0);
            if (mScorePostList != null
                    && mScorePostList.size() > 0) {
                Logger.d("ScoreHistoryFragment", "mScorePostList.size---"
                        + mScorePostList.size());
                Logger.d("ScoreHistoryFragment", "mScorePostList.size-score_no--"
                        + mScorePostList.get(0).gc_id);
                mTotal = mTotal + mScorePostList.size();
            }

            // Get delete list
            mClientScoreDeleteList = SyncScoreModel.getInstance()
                    .getClientScoreListDelete(mSyncScoreBankList,
                            clientScoreList, 0);
            if (mClientScoreDeleteList != null) {
                Logger.d("ScoreHistoryFragment", "mClientScoreDeleteList.size---"
                        + mClientScoreDeleteList.size());
                Logger.d("ScoreHistoryFragment", "mClientScoreDeleteList"
                        + mClientScoreDeleteList.toString());
            } else {
                Logger.d("ScoreHistoryFragment", "cClientScoreDeleteList is null");
            }

            getScoreFreeChange(clientScoreFreeList);

            // Runs last because it reads the free-score change and delete lists that
            // getScoreFreeChange has just set.
            compareSyncScoreNumber();
            return null;
        }

        /**
         * Counts the lists getClientScoreListChange returns for local rows matching modify_flag =
         * 3 of both types, minus both delete lists. Example: 3 regular and 1 free match, with 2
         * deletes, give 3 + 1 - 2 = 2.
         */
        private void compareSyncScoreNumber() {
            ArrayList<AstractSyncScoreBank> unSyncedList = SyncScoreModel
                    .getInstance().getSyncScoreBankList(context,
                            0,
                            "modify_flag = 3");
            ArrayList<AstractSyncScoreBank> unSyncedChangeList = SyncScoreModel
                    .getInstance().getClientScoreListChange(
                            mSeverScoreChangeList, unSyncedList,
                            0);
            if (unSyncedChangeList != null) {
                mSyncedScoreNumber = unSyncedChangeList.size();
            }
            ArrayList<AstractSyncScoreBank> unSyncedFreeList = SyncScoreModel
                    .getInstance().getSyncScoreBankList(context,
                            4,
                            "modify_flag = 3");
            ArrayList<AstractSyncScoreBank> unSyncedFreeChangeList = SyncScoreModel
                    .getInstance().getClientScoreListChange(
                            mServerScoreFreeChangeList, unSyncedFreeList,
                            4);
            if (unSyncedFreeChangeList != null) {
                mSyncedScoreNumber += unSyncedFreeChangeList.size();
            }
            if (mClientScoreDeleteList != null) {
                mSyncedScoreNumber -= mClientScoreDeleteList.size();
            }
            if (mClientScoreFreeDeleteList != null) {
                mSyncedScoreNumber -= mClientScoreFreeDeleteList.size();
            }
        }

        /**
         * Repeats the regular comparison for type 4: server changes and posts add to mTotal,
         * deletes do not.
         */
        private void getScoreFreeChange(
                ArrayList<AstractSyncScoreBank> clientScoreFreeList) {
            mServerScoreFreeChangeList = SyncScoreModel.getInstance()
                    .getServerScoreFreeListChange(mSyncScoreBankFreeList,
                            clientScoreFreeList);
            if (mServerScoreFreeChangeList != null
                    && mServerScoreFreeChangeList.size() > 0) {
                mTotal = mTotal + mServerScoreFreeChangeList.size();
            }
            // get list post form server to client
            mScoreFreePostList = SyncScoreModel.getInstance()
                    .getClientScoreListChange(mServerScoreFreeChangeList,
                            clientScoreFreeList,
                            4);
            if (mScoreFreePostList != null && mScoreFreePostList.size() > 0) {
                mTotal = mTotal + mScoreFreePostList.size();
            }
            mClientScoreFreeDeleteList = SyncScoreModel.getInstance()
                    .getClientScoreListDelete(mSyncScoreBankFreeList,
                            clientScoreFreeList,
                            4);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Re-enables the button that SyncGettingScoreListTask disabled; its look and
            // clickability then follow mTotal.
            mSyncLayout.setEnabled(true);
            if (mTotal > 0) {
                mSyncLayout.setBackgroundResource(AppResources.DrawableIds.bg_sync_enabled);
                mSyncLayout.setClickable(true);
            } else {
                mSyncLayout.setBackgroundResource(AppResources.DrawableIds.bg_sync_disabled);
                mSyncLayout.setClickable(false);
            }
            // The delete task starts whatever mTotal is.
            onDeleteClientScoreList();
        }
    }

    /**
     * Shows the sync button in its disabled look and stops it from taking clicks.
     */
    public void syncButtonDisabled() {
        mSyncLayout.setClickable(false);
        mSyncLayout.setBackgroundResource(AppResources.DrawableIds.bg_sync_disabled);
    }
    /**
     * Fetches and parses the server's score list and maps every failure to a result code. The task
     * keeps its own user id and server lists, which the fragment's fields of the same names do not
     * see until SyncCheckingTask copies the lists.
     */
    private class SyncGettingScoreListTask extends
            AsyncTask<Void, String, Integer> {
        private String TAG = "SyncGettingScoreListTask";
        private Context mContext;
        private String mUserId;
        private ArrayList<AstractSyncScoreBank> mSyncScoreBankList;
        private ArrayList<AstractSyncScoreBank> mSyncScoreBankFreeList;
        private SyncActivityInterface syncActivityInterface;
        private SyncCheckingTask mSyncCheckingTask;

        public SyncGettingScoreListTask(
                SyncActivityInterface syncInterface, String userId) {
            syncActivityInterface = syncInterface;
            mContext = syncActivityInterface.getContext();
            mUserId = userId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The button stays disabled until a failure here or SyncCheckingTask's onPostExecute
            // enables it again.
            mSyncLayout.setEnabled(false);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            if (isCancelled()) {
                Logger.e(TAG, "doInBackground---isCancelled()--");
                return SYNC_CANCEL;
            }

            HttpResponseEntity responseEntity = SyncWebService.getInstance()
                    .getScoreListXmlResult(mContext, mUserId);
            // A null response is reported as no network (-1) when the device is offline, otherwise
            // as a list error (4).
            if (responseEntity == null) {
                if (!Utilities
                        .isNetworkAvailable(syncActivityInterface.getContext())) {
                    return SYNC_GET_SCORE_LIST_NO_NETWORK;
                }
                return SYNC_GET_SCORE_LIST_ERROR;
            }
            SyncScoreListHandler handler = SyncScoreModel.getInstance()
                    .getSyncScoreListParser(responseEntity);
            // API errors are stored on the application; an invalid or expired token also marks the
            // session as logged out and returns 7. The context must be an Activity for these
            // casts.
            if (handler.getmGDOApiStatus().hasApiError()) {
                ((MyApplication) ((Activity) mContext).getApplication())
                        .setError(handler.getmGDOApiStatus());
                if (handler.isInvalidOrExpiredToken()) {
                    SessionManager.getInstance(
                            mContext)
                            .setLoggedIn(false);
                    return SYNC_INVALID_TOKEN;
                }
                return SYNC_GET_SCORE_LIST_ERROR;
            }

            // Checked again after parsing, so a connection lost during the request still yields
            // -1.
            if (!Utilities
                    .isNetworkAvailable(syncActivityInterface.getContext())) {
                return SYNC_GET_SCORE_LIST_NO_NETWORK;
            }

            mSyncScoreBankList = handler.getScoreBankList(); // get list
            // success
            mSyncScoreBankFreeList = handler.getScoreBankFreeList();
            return SYNC_SUCCESS;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // On success the loading view stays up while checking begins; any other code hides it,
            // re-enables the button and passes the code to the host activity.
            if (result == SYNC_SUCCESS) {
                onSyncChecking();
            } else {
                stopAnimation();
                mSyncLayout.setEnabled(true);
                mIsFetchedScore = true;
                ((SyncActivityInterface) getActivity()).onStopSync(result,
                        0, null, 0);
            }
        }

        private void onSyncChecking() {
            // Starts a new check only when none exists or the last one has finished.
            if (mSyncCheckingTask == null
                    || mSyncCheckingTask.getStatus() == Status.FINISHED) {
                mSyncCheckingTask = (SyncCheckingTask) new SyncCheckingTask(
                        syncActivityInterface, mSyncScoreBankList,
                        mSyncScoreBankFreeList).execute();
            }
        }

        private void onCancelSyncChecking() {
            if (mSyncCheckingTask != null) {
                // Cancels the delete task before the checking task, which is cancelled without
                // interrupting its thread.
                onCancelDeleteClientScoreList();
                mSyncCheckingTask.cancel(false);
                mSyncCheckingTask = null;
            }
        }

        public void onCacelSync() {
            onCancelSyncChecking();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the time code, course id and name that setValueInitial restores.
        super.onSaveInstanceState(outState);

        // Put the duration number
        outState.putInt(DURATION_NUMBER, mDurationNumber);
        outState.putInt(DURATION_GC_ID, mGcID);
        outState.putString(DURATION_GC_NAME, mGcName);
    }

    /**
     * Written by SaveScoreTempTask.onPreExecute from preferences; type 5 selects the free-hole
     * save path.
     */
    private int mScoreBankType;
    /**
     * Set at the end of each list load and shown by handlerOnCheckScoreListTaskFinish.
     */
    private int mTotalScore = 0;
    /**
     * Null means no cached-score save is running; onResume starts one only in that case.
     */
    private SaveScoreTempTask mSaveScoreTempTask = null;

    /**
     * Saves a score cached on disk before the list is read: settings come from preferences on the
     * main thread, the file is read and saved in the background, and completion deletes the cache
     * and reloads.
     */
    private class SaveScoreTempTask extends AsyncTask<Object, Boolean, Boolean> {

        private Input3SaveScoreUtils mSaveScoreUtils;
        private long mRoundDate;

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Clearing the reference lets a later onResume start a new save.
            mSaveScoreTempTask = null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
            // Course id, score type and round date default to 0 when the preferences hold no
            // current round.
            mScoreBankType = Constant.getPrefs(getActivity()).getInt(
                    "CURRENT_PLAYING_SCORE_BANK_TYPE",
                    0);
            int courseId = Constant.getPrefs(getActivity()).getInt(
                    "CURRENT_PLAYING_COURSE_ID", 0);
            mRoundDate = Constant.getPrefs(getActivity()).getLong(
                    "CURRENT_PLAYING_ROUND_DATE", 0);
            mSaveScoreUtils = new Input3SaveScoreUtils(getActivity(),
                    mScoreBankType, courseId, mRoundDate);
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            ArrayList<ScoreInputEntity> scoreInpuList = LocalCacheUtils.getFile(getActivity());
            // An unreadable or missing cache saves nothing and reports false.
            if (scoreInpuList == null) {
                return false;
            }
            if (mScoreBankType == 5) {
                mSaveScoreUtils.saveScoreForFreeHoles(scoreInpuList);
            } else {
                mSaveScoreUtils.saveScoreHoles(scoreInpuList);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mSaveScoreTempTask = null;
            mSaveScoreUtils = null;
            // The cache file is deleted even when nothing was saved, so onResume does not retry
            // the same file each time.
            LocalCacheUtils.deleteFile(getActivity());
            stopAnimation();
            // onReLoad still depends on mIsReLoad, which onPause sets before this resume.
            onReLoad();
        }

    }

    /**
     * Only defers to the base class; the loader is already destroyed in onPause.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

}
