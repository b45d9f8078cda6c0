/*
 * Binds a list of played golf rounds to a RecyclerView, with a zero-height header at adapter
 * position 0 and a recommendation footer after the last round, so adapter position n shows list
 * index n-1. In edit mode each row shows a checkbox; toggling it flips the model's checked flag
 * and shows or hides the delete-button area supplied through setButton. Deletion is a chain: a
 * confirmation dialog, then TaskDeleteRoundList sets local delete flags, then TaskDeleteRoundByAPI
 * deletes bank rows locally or through the web service, drops the handled rounds from the list and
 * asks the fragment to reload. A row with no course name may start a background lookup that writes
 * the name back to the database.
 */
package jp.co.bradetix.android.golf.score.activity.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import account.SessionManager;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;

import jp.co.fennevo.reserve.library.webservice.HttpResponseEntity;
import jp.co.bradetix.android.golf.score.activity.MainTabActivity;
import jp.co.bradetix.android.golf.score.activity.adapter.viewholders.ScoreListFooterHolder;
import jp.co.bradetix.android.golf.score.activity.adapter.viewholders.ScoreListHeaderHolder;
import jp.co.bradetix.android.golf.score.activity.adapter.viewholders.SearchPlayedViewHolder;
import jp.co.bradetix.android.golf.score.activity.input.fragment.ScoreHistoryFragment;
import jp.co.bradetix.android.golf.score.activity.leadersboard.login.CompeGuestSession;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeRemoveTask;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankParent;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.TotalScoreSummaryEntity;
import jp.co.bradetix.android.golf.score.listeners.OnItemClickListener;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.GolfCourseModel;
import jp.co.bradetix.android.golf.score.model.ScoreBankFreeModel;
import jp.co.bradetix.android.golf.score.model.ScoreBankTempModel;
import jp.co.bradetix.android.golf.score.model.ScoreListModel;
import jp.co.bradetix.android.golf.score.model.SyncScoreModel;
import jp.co.bradetix.android.golf.score.sync.handler.DeleteRoundHandler;
import jp.co.bradetix.android.golf.score.sync.io.SyncWebService;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.RToasterUtils;
import jp.co.bradetix.android.golf.score.utils.ScoreAnalysisCompute;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;

public class ScoreListAdapter extends UltimateViewAdapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<ScoreListModel> mScoreListModel;
    /**
     * Recomputed by each getDeleteList call: true when any checked round has a modify date above
     * zero, which selects the synced-rounds warning in the confirmation dialog.
     */
    private boolean mHasScoreSynced = false;
    private ProgressDialog mProgressDialog;
    /**
     * Each task reference is kept so a new request is ignored while the previous task of that kind
     * is still running.
     */
    private TaskDeleteRoundList mTaskDeleteRoundList;
    private TaskDeleteRoundByAPI mTaskDeleteRoundByAPI;
    private LinearLayout mBtnDeleteScore;
    private LinearLayout mBtnDeleteScoreArea;
    private TextView mTotalRound;
    private GetGolfCourseDetailTask mGetGolfCourseDetailTask;
    private OnItemClickListener mListener;
    /**
     * Shared by both delete tasks: TaskDeleteRoundList shows it, and it stays up until
     * TaskDeleteRoundByAPI finishes or the user presses back.
     */
    private CustomProgressDialog mDialog;
    private ScoreHistoryFragment mScoreHistoryFragment;
    /**
     * Controls checkbox visibility on bind; changing it through setEditMode does not rebind rows
     * by itself.
     */
    private boolean mEditMode;
    /**
     * In history mode rows show the score-type badge and may show the sync icon; otherwise both
     * stay hidden.
     */
    private boolean mHistory;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    public ScoreListAdapter(Context context, ScoreHistoryFragment scoreHistoryFragment, boolean editMode, boolean history, ArrayList<ScoreListModel> modelList, OnItemClickListener onItemClickListener) {
        mContext = context;
        mListener = onItemClickListener;
        mScoreHistoryFragment = scoreHistoryFragment;
        mEditMode = editMode;
        mHistory = history;
        mScoreListModel = modelList;
    }

    @Override
    public long generateHeaderId(int item) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;
        if (isPositionFooter(position))
            return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * The footer always follows the last round; with a null list there are no rounds, so it sits
     * at position 1.
     */
    private boolean isPositionFooter(int position) {
        if (mScoreListModel == null)
            return position == 1;
        return position == mScoreListModel.size() + 1;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder headerHolder, int position) {

    }

    /**
     * Does nothing on a null or empty list. Otherwise it needs setButton to have run first,
     * because hiding the delete area dereferences the stored layout.
     */
    public void clearCheckboxSelected() {
        if (mScoreListModel != null && mScoreListModel.size() != 0) {
            for (ScoreListModel scoreListModel : mScoreListModel) {
                if (scoreListModel.getIsChecked()) {
                    scoreListModel.setChecked(false);
                }
            }
            notifyDataSetChanged();
            setDeleteBtnVisibility(false);
        }
    }

    /**
     * These factory hooks return null; the two-argument onCreateViewHolder below is the one that
     * builds the holders.
     */
    @Override
    public RecyclerView.ViewHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Subtracting 1 skips the header row, so adapter position 1 reads list index 0.
        if (viewHolder instanceof SearchPlayedViewHolder) {
            SearchPlayedViewHolder searchPlayedViewHolder = (SearchPlayedViewHolder) viewHolder;
            ScoreListModel scoreListModel = mScoreListModel.get(position - 1);
            searchPlayedViewHolder.mImageViewScoreType.setVisibility(mHistory ? View.VISIBLE : View.GONE);

            // A modify flag of exactly 3 picks the modified sync icon; every other value uses the
            // plain one.
            if (scoreListModel.getModifyFlag() == 3) {
                searchPlayedViewHolder.mImageViewSync.setImageResource(AppResources.DrawableIds.ic_sync_modified);
            } else {
                searchPlayedViewHolder.mImageViewSync.setImageResource(AppResources.DrawableIds.ic_sync);
            }

            setValueForViewHolder(scoreListModel, searchPlayedViewHolder, mEditMode);
            // The holder is stored as the tag so the shared onClickListener can read its position
            // when the row is tapped.
            searchPlayedViewHolder.mRlParentView.setOnClickListener(onClickListener);
            searchPlayedViewHolder.mRlParentView.setTag(viewHolder);
        } else if (viewHolder instanceof ScoreListFooterHolder) {
            // The footer passes its WebView to RToasterUtils.recommend with canvas id 2 and a
            // fixed key.
            ScoreListFooterHolder footerHolder = (ScoreListFooterHolder) viewHolder;

            //set canvas id
            long canvasId = 2;
            RToasterUtils.recommend(mContext, canvasId, "rtoaster_scoreapp_2", footerHolder.mWebView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(AppResources.LayoutIds.item_score_list, null);
            return new SearchPlayedViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(AppResources.LayoutIds.footer_score_list, null);
            return new ScoreListFooterHolder(view);
        } else if (viewType == TYPE_HEADER) {
            // The header is a zero-height TextView, so it takes no visible space but still fills
            // position 0 and keeps the index offset.
            TextView textView = new TextView(mContext);
            textView.setHeight(0);
            return new ScoreListHeaderHolder(textView);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // One header and one footer are always present: 5 rounds give 7 items, and a null list
        // gives 2.
        return mScoreListModel != null ? mScoreListModel.size() + 2 : 2;
    }

    @Override
    public int getAdapterItemCount() {
        return mScoreListModel != null ? mScoreListModel.size() + 2 : 2;
    }

    /**
     * The id is just the position, so ids change whenever rows are inserted or removed above an
     * item.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void insert(ScoreListModel item, int position) {
        insertInternal(mScoreListModel, item, position);
    }

    public void remove(int position) {
        removeInternal(mScoreListModel, position);
    }

    public void clear() {
        clearInternal(mScoreListModel);
    }

    /**
     * Must run before any checkbox change or clearCheckboxSelected, since those call
     * setDeleteBtnVisibility, which uses the area stored here. It also sets the area's initial
     * visibility from the current checked flags.
     */
    public void setButton(LinearLayout deleteButton, LinearLayout deleteButtonArea) {
        mBtnDeleteScore = deleteButton;
        mBtnDeleteScoreArea = deleteButtonArea;
        setDeleteBtnVisibility(isCheckBoxSelected());
        mBtnDeleteScore.setOnClickListener(mDeleteListListener);
    }

    /**
     * Fills one round row: competition icon, checkbox, type badge, sync icon, date, course name,
     * score, putts and background colour.
     */
    private void setValueForViewHolder(ScoreListModel scoreListModel, SearchPlayedViewHolder vh, boolean editMode) {
        if (scoreListModel.getCompeCode() == null) {
            vh.mImageViewCompe.setVisibility(View.GONE);
        } else {
            // The competition icon needs both a competition code and either a logged-in session or
            // a guest id.
            if (SessionManager.getInstance(mContext).getSessionId() != null || CompeGuestSession.getInstance(mContext).getGuestId() != null) {
                vh.mImageViewCompe.setVisibility(View.VISIBLE);
            } else {
                vh.mImageViewCompe.setVisibility(View.GONE);
            }
        }

        if (editMode) {
            vh.mCheckboxDelete.setVisibility(View.VISIBLE);
            vh.mCheckboxDelete.setFocusable(false);
            vh.mCheckboxDelete.setChecked(scoreListModel.getIsChecked());
        } else {
            vh.mCheckboxDelete.setVisibility(View.GONE);
            vh.mCheckboxDelete.setFocusable(false);
        }

        // Types 0 and 4 get no badge and may show the sync icon; every other type gets the temp
        // badge and never shows it.
        if (scoreListModel.getScoreType() != 0 && scoreListModel.getScoreType() != 4) {
            vh.mImageViewScoreType.setBackgroundResource(AppResources.DrawableIds.ic_score_temp);
            vh.mImageViewSync.setVisibility(View.GONE);
        } else {
            vh.mImageViewScoreType.setBackgroundDrawable(null);
            vh.mImageViewSync.setVisibility(View.VISIBLE);
        }

        // Outside history mode, or without a session id, the sync icon is hidden whatever the type
        // branch chose.
        if (!mHistory || SessionManager.getInstance(mContext).getSessionId() == null) {
            vh.mImageViewSync.setVisibility(View.GONE);
        }
        vh.mTextViewTime.setText(String.valueOf(DateTimeUtils.getdateFormatyyyyMMdd(scoreListModel.getRoundDate())));

        // The course name comes from the house name first, then the stored course name; only types
        // 0 and 1 with no name and a network connection try a lookup.
        if (scoreListModel.getGolfHouseName() != null) {
            vh.mTextViewGolfCourseName.setText("" + scoreListModel.getGolfHouseName());
        } else if (scoreListModel.getGcName() != null) {
            vh.mTextViewGolfCourseName.setText("" + scoreListModel.getGcName());
        } else {
            if ((scoreListModel.getScoreType() == 0) || (scoreListModel.getScoreType() == 1)) {
                vh.mTextViewGolfCourseName.setText("");
                if (Utilities.isNetworkAvailable(mContext)) {
                    // Only one lookup runs at a time; other unnamed rows bound meanwhile stay
                    // blank until a later bind starts a new one.
                    onGetGolfCourseDetail(vh.mTextViewGolfCourseName, scoreListModel);
                }
            } else {
                vh.mTextViewGolfCourseName.setText("");
            }
        }
        TotalScoreSummaryEntity total = scoreListModel.getTotalScoreSummary().getTotalScoreSummaryEntity();
        String scores = mContext.getResources().getString(AppResources.StringIds.label_score) + total.totalUserScores;
        vh.mTextViewScoreValue.setText(scores);

        String putt;
        // Without putting data the putt label ends in a full-width dash instead of a number.
        if (total.flagPattingData) {
            putt = mContext.getResources().getString(AppResources.StringIds.label_putt) + total.totalUserPats;
        } else {
            putt = mContext.getResources().getString(AppResources.StringIds.label_putt) + "\uff0d";
        }
        vh.mTextViewPutValue.setText(putt);

        // The background follows the checkbox's checked state, so checked rows are highlighted.
        vh.mRlParentView.setBackgroundColor(mContext.getResources().getColor(vh.mCheckboxDelete.isChecked() ? AppResources.Color2.score_item_checked : AppResources.Color2.score_item_normal));
    }

    /**
     * check checkbox to delete score.
     */

    public void setChecked(int position) {
        // Takes a list index, not an adapter position; the row to refresh is index + 1 because of
        // the header. For example, index 2 refreshes adapter position 3.
        ScoreListModel scoreListModel = mScoreListModel.get(position);
        if (scoreListModel.getIsChecked()) {
            scoreListModel.setChecked(false);
        } else {
            scoreListModel.setChecked(true);
        }
        notifyItemChanged(position + 1);
        setDeleteBtnVisibility(isCheckBoxSelected());
    }

    /**
     * Returns at the first checked round; false when none are checked.
     */
    public boolean isCheckBoxSelected() {
        int j = mScoreListModel.size();
        for (int i = 0; i < j; i++) {
            if (mScoreListModel.get(i).getIsChecked()) {
                return true;
            }
        }
        return false;
    }

    private void setDeleteBtnVisibility(boolean isCheckBoxSelected) {
        if (isCheckBoxSelected) {
            mBtnDeleteScoreArea.setVisibility(View.VISIBLE);
        } else {
            mBtnDeleteScoreArea.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the rounds to delete and sets mHasScoreSynced. For example, two checked rounds with
     * modify dates 0 and 1234 return both and set the flag to true.
     */
    private ArrayList<ScoreListModel> getDeleteList() {
        mHasScoreSynced = false;
        ArrayList<ScoreListModel> list = new ArrayList<>();
        int size = mScoreListModel.size();
        for (int i = 0; i < size; i++) {
            ScoreListModel scoreListModel = mScoreListModel.get(i);
            if (scoreListModel.getIsChecked()) {
                list.add(scoreListModel);
                if (scoreListModel.getModifyDate() > 0) {
                    mHasScoreSynced = true;
                }
            }
        }
        return list;
    }

    private View.OnClickListener mDeleteListListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showDialogDeleteList();
        }
    };

    private void showDialogDeleteList() {
        // The delete list is taken once, when the dialog opens; confirming deletes exactly those
        // rounds.
        final ArrayList<ScoreListModel> scoreListModel = getDeleteList();
        String message;
        // The synced-rounds message is used only when a checked round has a modify date and a
        // session id exists.
        if (mHasScoreSynced && SessionManager.getInstance(mContext).getSessionId() != null)
            message = mContext.getResources().getString(AppResources.StringIds.msg_delete_synced_rounds);
        else
            message = mContext.getResources().getString(AppResources.StringIds.msg_delete_rounds);

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(AppResources.LayoutIds.dialog_confirm);
        // Touching outside the dialog does not close it; only the two buttons do.
        dialog.setCanceledOnTouchOutside(false);

        TextView textView = (TextView) dialog.findViewById(AppResources.ViewIds.txt_confirm_title);
        textView.setText(mContext.getString(AppResources.StringIds.title_delete));

        TextView textMsg = (TextView) dialog.findViewById(AppResources.ViewIds.txt_confirm_message);
        textMsg.setText(message);

        Button cancelButton = (Button) dialog.findViewById(AppResources.id.btn_confirm_negative);
        cancelButton.setText(mContext.getString(AppResources.StringIds.btn_cancel));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                return;
            }
        });

        Button confirmButton = (Button) dialog.findViewById(AppResources.id.btn_confirm_positive);
        confirmButton.setText(mContext.getString(AppResources.StringIds.btn_delete));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onDeleteRoundList(scoreListModel);
            }
        });
        dialog.show();
    }

    /**
     * Looks up one round's course name on a worker thread, stores it in the round's bank row and
     * shows it in the given TextView.
     */
    private class GetGolfCourseDetailTask extends AsyncTask<ScoreListModel, String, String> {
        private TextView mTextView;
        private ScoreListModel mScoreListModel;

        public GetGolfCourseDetailTask(TextView view) {
            mTextView = view;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shared with dismissProgressDialog; a new one is created only
            // when none is showing.
            if (mProgressDialog == null) {
                mProgressDialog = Utilities.getInstance().createProgressDialog(mContext);
                mProgressDialog.show();
            }
        }

        @Override
        public String doInBackground(ScoreListModel... params) {
            mScoreListModel = params[0];
            // Types 5 and 4 are never looked up and return null, which leaves the row text
            // unchanged.
            if (mScoreListModel.getScoreType() == 5 || mScoreListModel.getScoreType() == 4)
                return null;
            // When the course detail fetch succeeds, the bank row of the same type and date is
            // loaded, its name is resolved through the course type and saved with
            // DatabaseManager.update.
            if (SyncScoreModel.getInstance().getDetailGolfCourse(mContext, mScoreListModel.getGcId(), mScoreListModel.getIdx())) {
                AstractScoreBankParent bankScore = AstractScoreBankModel.getScoreBank(mContext, mScoreListModel.getGcId(),
                        mScoreListModel.getRoundDate(), mScoreListModel.getScoreType());
                if (bankScore == null)
                    return null;
                int gcType = GolfCourseModel.getGCType(mContext, mScoreListModel.getGcId(), mScoreListModel.getIdx());
                bankScore.gc_name = GolfCourseModel.getGCName(mContext, mScoreListModel.getGcId(), gcType);
                DatabaseManager.update(mContext, bankScore);
                return bankScore.gc_name;
            }
            return null;
        }

        @Override
        public void onPostExecute(String gcName) {
            super.onPostExecute(gcName);
            dismissProgressDialog();
            // The model and the text are updated only when a name came back; the dialog is
            // dismissed in every case.
            if (gcName != null && mScoreListModel != null && mTextView != null) {
                mScoreListModel.setGcName(gcName);
                mTextView.setText(gcName);
            }
        }
    }

    private void onGetGolfCourseDetail(TextView vGolfCourseName, ScoreListModel scorelistItem) {
        if (mGetGolfCourseDetailTask == null || mGetGolfCourseDetailTask.getStatus() == AsyncTask.Status.FINISHED) {
            mGetGolfCourseDetailTask = (GetGolfCourseDetailTask) new GetGolfCourseDetailTask(vGolfCourseName).execute(scorelistItem);
        }
    }

    /**
     * Clearing the reference lets the next lookup create and show a new dialog.
     */
    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private void onDeleteRoundList(ArrayList<ScoreListModel> scoreListModels) {
        if (mTaskDeleteRoundList == null || mTaskDeleteRoundList.getStatus() == AsyncTask.Status.FINISHED) {
            mTaskDeleteRoundList = (TaskDeleteRoundList) new TaskDeleteRoundList().execute(scoreListModels);
        }
    }

    private void onDeleteRound(ArrayList<ScoreListModel> scoreListModels) {
        if (mTaskDeleteRoundByAPI == null || mTaskDeleteRoundByAPI.getStatus() == AsyncTask.Status.FINISHED) {
            mTaskDeleteRoundByAPI = (TaskDeleteRoundByAPI) new TaskDeleteRoundByAPI().execute(scoreListModels);
        }
    }

    /**
     * Called when the back key closes the deleting dialog. Checks are cleared and the API task is
     * cancelled with interruption; its onCancelled then removes the rounds already handled.
     */
    private void onCancelDeleteRound() {
        clearCheckboxSelected();
        if (mTaskDeleteRoundByAPI != null) {
            mTaskDeleteRoundByAPI.cancel(true);
            mTaskDeleteRoundByAPI = null;
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // getPosition gives the adapter position, which counts the header, so the listener
            // receives list index + 1.
            RecyclerView.ViewHolder holder = (SearchPlayedViewHolder) view.getTag();
            int position = ((SearchPlayedViewHolder) holder).getPosition();
            mListener.onItemClick(position);
        }
    };

    /**
     * First step of deletion: sets local delete flags on a worker thread, then starts the API
     * step.
     */
    private class TaskDeleteRoundList extends AsyncTask<ArrayList<ScoreListModel>, String, ArrayList<ScoreListModel>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = new CustomProgressDialog(mContext);
            mDialog.setMessage(mContext.getString(AppResources.StringIds.msg_deleting));
            mDialog.show();
            // Outside touches cannot cancel the dialog; back presses are handled by
            // CustomProgressDialog, which dismisses it even when it is not cancelable.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected ArrayList<ScoreListModel> doInBackground(ArrayList<ScoreListModel>[] params) {
            ArrayList<ScoreListModel> scoreListModels = params[0];
            // An empty selection returns null, so onPostExecute only dismisses the dialog and no
            // API step runs.
            if (scoreListModels.size() == 0) return null;
            for (ScoreListModel scoreListModel : scoreListModels) {
                deleteScoreModel(scoreListModel);
            }
            return scoreListModels;
        }

        @Override
        protected void onPostExecute(ArrayList<ScoreListModel> scoreListModels) {
            super.onPostExecute(scoreListModels);
            if (scoreListModels == null) {
                mDialog.dismiss();
                return;
            }

            // mHasScoreTemp was set during doInBackground when any temp-type round was processed;
            // the current-hole preferences are reset once and the flag is cleared.
            if (mHasScoreTemp) {
                resetCurrentHolePref();
                mHasScoreTemp = false;
            }
            // The deleting dialog stays open here; TaskDeleteRoundByAPI dismisses it.
            onDeleteRound(scoreListModels);
        }
    }

    private boolean mHasScoreTemp = false;

    /**
     * Records the competition in history when both code and owner exist. Types 0 and 4 flag their
     * own row. Type 1 deletes its temp bank row and flags the type 0 row at the master date; any
     * other type deletes its free bank row as type 5 and flags the type 4 row at the master date.
     */
    private void deleteScoreModel(ScoreListModel scoreListModel) {
        if (scoreListModel.getCompeCode() != null && scoreListModel.getCompeOwner() != null) {
            CompeUtils.getInstance().insertCompeHistory(mContext, scoreListModel.getCompeCode(), scoreListModel.getCompeOwner());
        }

        if (scoreListModel.getScoreType() == 0 || scoreListModel.getScoreType() == 4) {
            deleteMasterOffline(scoreListModel.getScoreType(), scoreListModel.getGcId(), scoreListModel.getRoundDate());
        } else {
            mHasScoreTemp = true;
            if (scoreListModel.getScoreType() == 1) {
                ScoreBankTempModel.deleteScoreBankByType(mContext, scoreListModel.getGcId(), scoreListModel.getRoundDate(), 1);
                deleteMasterOffline(0, scoreListModel.getGcId(), scoreListModel.getRoundDateMaster());
            } else {
                ScoreBankFreeModel.deleteScoreBankFree(mContext, scoreListModel.getGcId(), scoreListModel.getRoundDate(), 5);
                deleteMasterOffline(4, scoreListModel.getGcId(), scoreListModel.getRoundDateMaster());
            }
        }
    }

    /**
     * Score analysis data is removed only for type 0 rows.
     */
    private void deleteMasterOffline(int scoreType, int gcId, long roundDate) {
        ScoreListModel.getInstance().setFlagDeleteScoreList(mContext, scoreType, gcId, roundDate);
        if (scoreType == 0) {
            ScoreAnalysisCompute.deleteScoreBankAnalysis(mContext, gcId, roundDate);
        }
    }

    /**
     * Second step of deletion: removes each round's bank data locally or through the web service,
     * then updates the list on the UI thread.
     */
    private class TaskDeleteRoundByAPI extends AsyncTask<ArrayList<ScoreListModel>, String, Boolean> {
        private final ArrayList<ScoreListModel> mDeleted = new ArrayList<>();

        @Override
        public Boolean doInBackground(ArrayList<ScoreListModel>[] params) {
            ArrayList<ScoreListModel> scoreListModels = params[0];
            if (scoreListModels == null) return false;
            String sessionId = SessionManager.getInstance(mContext).getSessionId();
            for (ScoreListModel scoreListModel : scoreListModels) {
                // Cancellation is checked only between rounds, so a round already being deleted
                // finishes first.
                if (isCancelled()) return false;
                deleteOnline(scoreListModel, sessionId);
                // Handled rounds are collected here and removed from the list on the UI thread,
                // in onPostExecute or onCancelled.
                mDeleted.add(scoreListModel);
            }
            return true;
        }

        /**
         * On cancel the handled rounds are removed and the list refreshed, but no toast is shown
         * and the fragment is not reloaded.
         */
        @Override
        protected void onCancelled(Boolean hasDelete) {
            super.onCancelled(hasDelete);
            mScoreListModel.removeAll(mDeleted);
            notifyDataSetChanged();
        }

        /**
         * The Boolean result is not read. The toast or error display depends on whether
         * deleteByApi stored an API error on the application, which requires mContext to be an
         * Activity.
         */
        @Override
        public void onPostExecute(Boolean hasDelete) {
            super.onPostExecute(hasDelete);
            mScoreListModel.removeAll(mDeleted);
            if (mDialog != null) mDialog.dismiss();
            setDeleteBtnVisibility(false);
            notifyDataSetChanged();
            if (((MyApplication) ((Activity) mContext).getApplication()).hasError()) {
                ((MyApplication) ((Activity) mContext).getApplication()).showError(mContext);
            } else {
                showToastDeleted();
            }
            if (mScoreHistoryFragment != null) {
                mScoreHistoryFragment.onReLoad();
            }
        }
    }

    /**
     * delete online round
     *
     * @param scoreListModel round to delete
     * @param sessionId      session id, or null when not logged in
     */

    private void deleteOnline(ScoreListModel scoreListModel, String sessionId) {
        // Types 0 and 1 work on the type 0 bank row, type 1 using its master date; every other
        // type works on the type 4 free row, type 5 using its master date.
        if (scoreListModel.getScoreType() == 0 || scoreListModel.getScoreType() == 1) {
            long roundDate = scoreListModel.getRoundDate();
            if (scoreListModel.getScoreType() == 1)
                roundDate = scoreListModel.getRoundDateMaster();
            AstractScoreBankParent scoreBank = AstractScoreBankModel.getScoreBank(mContext, scoreListModel.getGcId(),
                    roundDate, 0);
            // The row is deleted only locally when it exists with a modify time of 0 or when there
            // is no session; otherwise, including when no row is found, the web service is called.
            if ((scoreBank != null && scoreBank.modify_datetime == 0) || sessionId == null) {
                ScoreBankTempModel.deleteScoreBankByType(mContext, scoreListModel.getGcId(), roundDate, 0);
            } else {
                deleteByApi(0, scoreListModel.getCompeCode(), scoreListModel.getCompeOwner(), scoreListModel.getGcId(), roundDate);
            }
        } else {
            long roundDate = scoreListModel.getRoundDate();
            if (scoreListModel.getScoreType() == 5)
                roundDate = scoreListModel.getRoundDateMaster();
            AstractScoreBankParent scoreBank = ScoreBankFreeModel.getScoreBankFree(mContext, scoreListModel.getGcId(),
                    roundDate, 4);
            if ((scoreBank != null && scoreBank.modify_datetime == 0) || sessionId == null) {
                ScoreBankFreeModel.deleteScoreBankFree(mContext, scoreListModel.getGcId(), roundDate, 4);
            } else {
                deleteByApi(4, scoreListModel.getCompeCode(), scoreListModel.getCompeOwner(), scoreListModel.getGcId(), roundDate);
            }
        }
    }

    /**
     * For rounds with a competition code and owner, the competition is removed first; if that
     * fails the round is left alone.
     */
    private void deleteByApi(int scoreType, String compeCode, String compeOwner, int gcId, long roundDate) {
        if (compeCode != null && compeOwner != null) {
            boolean check = CompeRemoveTask.removeCompe(mContext, compeCode, compeOwner);
            if (!check) {
                return;
            }
        }

        HttpResponseEntity response;
        String userId = SessionManager.getInstance(mContext).getUserId();
        String sessionId = SessionManager.getInstance(mContext).getSessionId();
        if (sessionId == null) return;

        // Free rounds are identified to the server by the score number stored in their bank row,
        // other rounds by course id; no bank row or no response stops here.
        if (scoreType == 4) {
            ScoreBankFree scoreBankFree = (ScoreBankFree) ScoreBankFreeModel.getScoreBankFree(mContext, gcId, roundDate, scoreType);
            if (scoreBankFree == null) return;
            response = SyncWebService.getInstance().getDeleteScoreBank(mContext, scoreBankFree.score_no_server, roundDate, userId, scoreType);
        } else {
            response = SyncWebService.getInstance().getDeleteScoreBank(mContext, gcId, roundDate, userId, scoreType);
        }
        if (response == null) return;

        DeleteRoundHandler handler = SyncScoreModel.getInstance().getDeleteParser(response);

        // An API error is stored on the application for onPostExecute to show, and the local list
        // row is kept.
        if (handler.getmGDOApiStatus().hasApiError()) {
            ((MyApplication) ((Activity) mContext).getApplication()).setError(handler.getmGDOApiStatus());
            return;
        }

        // Only a status of "1" deletes the round from the local score list.
        if (handler.getStatus() != null && "1".equals(handler.getStatus())) {
            ScoreListModel.getInstance().deleteScoreList(mContext, scoreType, gcId, roundDate);
        }

    }

    private void showToastDeleted() {
        Toast.makeText(mContext, mContext.getResources().getString(AppResources.StringIds.msg_rounds_deleted), Toast.LENGTH_SHORT).show();
    }

    /**
     * The back key dismisses the dialog and calls onCancelDeleteRound, so it cancels the API step
     * of a running deletion.
     */
    private class CustomProgressDialog extends ProgressDialog {

        public CustomProgressDialog(Context context) {
            super(context);
        }

        public CustomProgressDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            dismiss();
            onCancelDeleteRound();
        }
    }


    /**
     * Runs after a temp-type round is deleted: resets the current-hole preferences and updates the
     * editing-score status in MainTabActivity.
     */
    private void resetCurrentHolePref() {
        Utilities.getInstance().resetCurrentHolePref(mContext);
        MainTabActivity.setEditingScoreStatus(mContext);
    }

    /**
     * Shows the given round total in the given TextView and keeps a reference to it.
     */
    public void setTotalScore(TextView textView, int totalRound) {
        mTotalRound = textView;
        mTotalRound.setText(totalRound + "");
    }

    /**
     * Only stores the mode; the caller must refresh the list for checkboxes to appear or
     * disappear.
     */
    public void setEditMode(boolean mode) {
        mEditMode = mode;
    }

}
