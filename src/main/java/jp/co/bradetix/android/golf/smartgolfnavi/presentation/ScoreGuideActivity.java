/*
 * Hosts a score history fragment and reports how a data sync ended. onCreate reuses the fragment
 * the fragment manager already holds, or adds a new one to score_history_container. Sync code uses
 * this activity as its context. When a sync ends it calls onStopSync, which dismisses the progress
 * dialog and picks a message dialog or error display from the status code. For statuses 1 and 5, a
 * stored warning flag is cleared and the fragment reloads. Every confirm dialog shares one dismiss
 * listener that dismisses the current dialog and clears the field.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.badge.entity.BadgeDetail;
import jp.co.bradetix.android.golf.score.activity.input.fragment.ScoreHistoryFragment;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.sync.entity.SyncActivityInterface;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.MyApplication;

public class ScoreGuideActivity extends FragmentActivity implements SyncActivityInterface {
    private Dialog dialog;

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private String tag;

    private ScoreHistoryFragment historyFragment = null;

    /**
     * The sync code gets this activity itself as its context, so its dialogs and preferences are
     * bound to this screen.
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Progress updates during a sync are ignored; only the final result passed to onStopSync is
     * acted on.
     */
    @Override
    public void updateSyncLoadingStatus(int i) {

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_score_guide);

        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragment, so returning here avoids
        // adding a second copy to the same container.
        historyFragment = (ScoreHistoryFragment) fragmentManager.findFragmentById(R.id.score_history_container);
        if (historyFragment != null)
            return;
        historyFragment = new ScoreHistoryFragment();

        transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.score_history_container, historyFragment, tag);
        transaction.commit();
    }

    @Override
    public void onStopSync(int syncStatus, int until, ArrayList<BadgeDetail> updatedBadges, int syncDetailKbn) {
        ProgressDialogs.dismissProgress(ScoreGuideActivity.this);

        // Status 1 is the only branch that checks isFinishing before showing its dialog; the other
        // branches show theirs unconditionally.
        if (syncStatus == 1) {
            onSaveWarningFlag();
            historyFragment.onReLoad();
            historyFragment.syncButtonDisabled();
            dialog = DialogManager.showConfirmMessage(this, null, getString(R.string.sync_completed_message), null, dismissListener);
            if (!isFinishing())
                dialog.show();
        } else if (syncStatus == 0) {
            // The message is the head string, then the number, then the tail string; for until = 3
            // that reads head + "3" + tail.
            dialog = DialogManager.showConfirmMessage(this, null,
                    new StringBuilder(getString(R.string.sync_message_status0_head)).append(until).append(
                            getString(R.string.sync_message_status0_tail)).toString(), null, dismissListener);
            dialog.show();
        } else if (syncStatus == 3) {
            // Statuses 3 and 7 are handled alike: an error the application already holds is shown
            // first, otherwise the generic sync error dialog is shown.
            if (((MyApplication) getApplication()).hasError())
                ((MyApplication) getApplication()).showError(this);
            else
                DialogManager.getInstance().showErrorSyncDialog(this, false);
        } else if (syncStatus == 4) {
            if (((MyApplication) getApplication()).hasError())
                ((MyApplication) getApplication()).showError(this);
            else {
                dialog = DialogManager.showConfirmMessage(this, null, getString(R.string.sync_message_status4), null, dismissListener);
                dialog.show();
            }
        } else if (syncStatus == 5) {
            onSaveWarningFlag();
            historyFragment.onReLoad();
            dialog = DialogManager.showConfirmMessage(this, null,
                    new StringBuilder(getString(R.string.sync_message_status5_head)).append(until).append(
                            getString(R.string.sync_message_status5_tail)).toString(), null, dismissListener);
            dialog.show();
        } else if (syncStatus == -1) {
            dialog = DialogManager.showConfirmMessage(this, null, getString(R.string.sync_failed_message), null, dismissListener);
            dialog.show();
        } else if (syncStatus == 6) {
            dialog = DialogManager.showConfirmMessage(this, null, getString(R.string.sync_message_status6), null, dismissListener);
            dialog.show();
        } else if (syncStatus == 7) {
            if (((MyApplication) getApplication()).hasError())
                ((MyApplication) getApplication()).showError(this);
            else
                DialogManager.getInstance().showErrorSyncDialog(this, false);
        } else {
            // Any status not listed, such as 2, closes the screen without a dialog.
            finish();
        }
    }

    /**
     * Clearing the field after dismissal lets the next sync result store a fresh dialog without
     * dismissing an old one twice.
     */
    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }
    };

    /**
     * Called for statuses 1 and 5 only; commit writes false synchronously and its boolean result
     * is ignored.
     */
    private void onSaveWarningFlag() {
        SharedPreferences.Editor editor = Constant.getPrefsEditor(this);
        editor.putBoolean("PREFERENCE_FLAG_WARNING_SYNC", false).commit();
    }
}
