/*
 * Lets the user pick one of up to four imported players, then starts score input for that player.
 * onCreate fills the slots from ScoreImportManager. Each onResume starts a server status check,
 * which disables the slots and shows a progress view. onCheckResult hides the progress view and,
 * unless a completed check demands a forced update, re-enables the slots and looks for an
 * unfinished score in temporary storage. If one exists, a dialog offers to discard it, which runs
 * DeleteScoreTask in the background, or to leave this screen. Tapping a slot records its index in
 * ScoreImportManager and opens StartInputImportedScorePlayInfoActivity.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import jp.co.bradetix.android.golf.score.activity.input.Input4SummaryActivity;
import jp.co.bradetix.android.golf.score.activity.leadersboard.utils.CompeUtils;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBank;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankParent;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.ScoreBankFreeModel;
import jp.co.bradetix.android.golf.score.model.ScoreBankTempModel;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.LocalCacheUtils;
import jp.co.bradetix.android.golf.score.utils.Utilities;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.data.ImportedScoreUserData;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.view.ImportedScoreUserInfoView;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.ScoreImportManager;

public class SelectImportedUserScoreActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private static final String TAG = SelectImportedUserScoreActivity.class.getSimpleName();

    private Dialog confirmDialog;
    private LinearLayout progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_imported_user_score);
        // Clears the static edit flag on Input4SummaryActivity before this flow runs.
        Input4SummaryActivity.setIsEdit(false);
        populateSlots();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startServerStatusCheck(this);
    }

    private void populateSlots() {
        // Only the first four players get a slot; slots with no player are not changed and keep
        // the visibility the layout gives them.
        List<ImportedScoreUserData> userList = ScoreImportManager.getInstance().getPlayers();
        if (userList.size() > 0)
            showUserSlot(R.id.imported_user1, userList.get(0).name, userList.get(0).getTotalScore());
        if (userList.size() > 1)
            showUserSlot(R.id.imported_user2, userList.get(1).name, userList.get(1).getTotalScore());
        if (userList.size() > 2)
            showUserSlot(R.id.imported_user3, userList.get(2).name, userList.get(2).getTotalScore());
        if (userList.size() > 3)
            showUserSlot(R.id.imported_user4, userList.get(3).name, userList.get(3).getTotalScore());

        // Must be looked up here because startServerStatusCheck, called from onResume, makes it
        // visible. onCreate always runs before onResume, so it is set in time.
        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
    }

    @Override
    public void startServerStatusCheck(Activity activity) {
        super.startServerStatusCheck(activity);
        disableSlots();
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCheckResult(boolean checked, boolean updateExists, boolean forceUpdate) {
        super.onCheckResult(checked, updateExists, forceUpdate);
        progressLayout.setVisibility(View.GONE);
        // Slots are re-enabled and the saved score is checked in every case except a completed
        // check that found a forced update.
        if (!checked || !forceUpdate) {
            enableSlots();
            resumeSavedScore();
        }
    }

    private void resumeSavedScore() {
        // The stored value defaults to -1 when absent, so only values of -2 or lower skip the
        // check; -1 and 0 both continue.
        if (Constant.getPrefs(this).getInt("SCORE_BANK_HOLE_ID_NO_EXTRA", -1) < -1) return;
        int score_bank_kbn;
        int gc_score_no;
        AstractScoreBankParent _scoreBank;
        // Kind 1 is checked before kind 5, so when both exist the kind 1 score is offered. The
        // number passed on is gc_id for kind 1 and score_no for kind 5, and DeleteScoreTask later
        // uses it as the row index.
        if (AstractScoreBankModel.checkExistedTemp(this, 1)) {
            score_bank_kbn = 1;
            _scoreBank = (AstractScoreBankParent) AstractScoreBankModel.getExistedTemp(this, score_bank_kbn);
            gc_score_no = ((AstractScoreBank) _scoreBank).gc_id;
        } else if (AstractScoreBankModel.checkExistedTemp(this, 5)) {
            score_bank_kbn = 5;
            _scoreBank = (AstractScoreBankParent) AstractScoreBankModel.getExistedTemp(this, score_bank_kbn);
            gc_score_no = ((AstractScoreBankFree) _scoreBank).score_no;
        } else {
            // With no unfinished score, the stored current-hole state is reset instead.
            Utilities.getInstance().resetCurrentHolePref(this);
            return;
        }

        showResumeDialog(score_bank_kbn, gc_score_no, _scoreBank);
    }

    private void showResumeDialog(final int type, final int index, final AstractScoreBankParent scoreBank) {
        String golf_house_name = scoreBank.golf_house_name;
        // The course name falls back to gc_name when golf_house_name is null.
        if (golf_house_name == null) {
            golf_house_name = scoreBank.gc_name;
        }
        // The positive button deletes the unfinished score and stays on this screen. The negative
        // button disables the slots, dismisses the dialog and finishes the activity.
        confirmDialog = DialogManager.showConfirmDialog(this,
                getString(R.string.resume_score_dialog_title),
                getString(R.string.resume_score_dialog_message,
                        DateTimeUtils.getDateFormatyyyyMMddEE(scoreBank.round_date),
                        golf_house_name),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new DeleteScoreTask(SelectImportedUserScoreActivity.this, type, index, scoreBank).execute();
                    }
                },
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        disableSlots();
                        dismissDialog();
                        finish();
                    }
                }, true, getString(R.string.resume_score_dialog_positive),
                getString(R.string.resume_score_dialog_negative));
        // Touching outside cannot close the dialog. Back behaves like the negative button and
        // returns true to consume the key; any other key returns false and gets default handling.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    disableSlots();
                    dialog.cancel();
                    finish();
                    return true;
                }
                return false;
            }
        });
        confirmDialog.show();
    }

    /**
     * All four slots are toggled, including those hidden because fewer players were imported.
     */
    private void disableSlots() {
        findViewById(R.id.imported_user1).setEnabled(false);
        findViewById(R.id.imported_user2).setEnabled(false);
        findViewById(R.id.imported_user3).setEnabled(false);
        findViewById(R.id.imported_user4).setEnabled(false);
    }

    private void enableSlots() {
        findViewById(R.id.imported_user1).setEnabled(true);
        findViewById(R.id.imported_user2).setEnabled(true);
        findViewById(R.id.imported_user3).setEnabled(true);
        findViewById(R.id.imported_user4).setEnabled(true);
    }

    /**
     * Deletes the unfinished score found by resumeSavedScore. onPreExecute closes the confirm
     * dialog on the UI thread. doInBackground removes the local cache file and then the stored
     * score. onPostExecute resets the current-hole state only on success. The activity stays open
     * afterwards, with its slots already enabled by onCheckResult.
     */
    private class DeleteScoreTask extends AsyncTask<Void, Void, Boolean> {
        private int type;
        private int index;
        private AstractScoreBankParent scoreBank;
        private SelectImportedUserScoreActivity activity;

        DeleteScoreTask(SelectImportedUserScoreActivity activity, int type, int index, AstractScoreBankParent scoreBank) {
            this.activity = activity;
            this.type = type;
            this.index = index;
            this.scoreBank = scoreBank;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity.dismissDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The cache file is deleted before the kind-specific steps, so it is gone even when
            // those steps return false.
            LocalCacheUtils.deleteFile(activity);
            // Kind 5 has no competition step and always ends in success; any other kind than 1 or
            // 5 deletes only the cache file.
            if (type == 5) {
                ScoreBankFreeModel.deleteScoreBankFree(activity, index, scoreBank.round_date, type);
            } else if (type == 1) {
                // A modify_flag of 0 removes the round's members from the competition. Otherwise
                // the leader board is rolled back and a pending application error counts as
                // failure. In both cases a failure returns before the temporary score is deleted,
                // so the score is kept.
                if (((AstractScoreBank) scoreBank).modify_flag == 0) {
                    String member_id = buildMemberIds(scoreBank);
                    boolean result = CompeUtils.getInstance().removeCompeMember(activity, scoreBank.compe_code, member_id);
                    if (!result) return false;
                } else {
                    CompeUtils.getInstance().onRollBackLeaderBoard(activity, scoreBank.compe_code);
                    if (((MyApplication) activity.getApplication()).hasError()) return false;
                }
                ScoreBankTempModel.deleteScoreBankByType(activity, index, scoreBank.round_date, type);
            }

            return true;
        }

        /**
         * Joins member ids 1 to 3 with commas and skips nulls: ids a, null, c give "a,c", and a,
         * b, null give "a,b,".
         */
        private String buildMemberIds(AstractScoreBankParent scoreBank) {
            StringBuilder memberId = new StringBuilder();
            if (scoreBank.member1_id != null) {
                memberId.append(scoreBank.member1_id);
                memberId.append(",");
            }
            if (scoreBank.member2_id != null) {
                memberId.append(scoreBank.member2_id);
                memberId.append(",");
            }
            if (scoreBank.member3_id != null)
                memberId.append(scoreBank.member3_id);
            return memberId.toString();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // On failure, an error is shown only if the application holds one; otherwise nothing
            // is shown and the current-hole state is left as it is.
            if (!success) {
                if (((MyApplication) activity.getApplication()).hasError()) {
                    ((MyApplication) activity.getApplication()).showError(activity);
                }
                return;
            }
            Utilities.getInstance().resetCurrentHolePref(activity);
        }
    }

    /**
     * The null check is needed because the field is only set once showResumeDialog has run; the
     * field is not cleared afterwards.
     */
    private void dismissDialog() {
        if (confirmDialog != null) confirmDialog.dismiss();
    }

    /**
     * The index is the slot position 0 to 3, matching list order in populateSlots; the next screen
     * reads the selected player's name back from the manager.
     */
    private void selectPlayerAndStart(int index) {
        ScoreImportManager.getInstance().setSelectedPlayer(index);
        Intent intent = new Intent(this, StartInputImportedScorePlayInfoActivity.class);
        startActivity(intent);
    }

    /**
     * The name goes through a format string resource, and clicks are routed to this activity's
     * onClick.
     */
    private void showUserSlot(int viewId, String user_name, int total_score) {
        ImportedScoreUserInfoView userView = (ImportedScoreUserInfoView) findViewById(viewId);
        userView.setUserInfo(getString(R.string.imported_user_name_format, user_name), total_score);
        userView.setVisibility(View.VISIBLE);
        userView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Maps each slot view id to the player index shown in it; clicks from other views are
        // ignored.
        int viewId = view.getId();
        if (viewId == R.id.imported_user1) {
            selectPlayerAndStart(0);
        } else if (viewId == R.id.imported_user2) {
            selectPlayerAndStart(1);
        } else if (viewId == R.id.imported_user3) {
            selectPlayerAndStart(2);
        } else if (viewId == R.id.imported_user4) {
            selectPlayerAndStart(3);
        }
    }
}
