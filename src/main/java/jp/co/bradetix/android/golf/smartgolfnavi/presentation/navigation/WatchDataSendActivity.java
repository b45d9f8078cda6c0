/*
 * Copies the selected golf club's content directory into a work area, packs it into a zip, and
 * sends it to a paired watch while showing progress and errors. onCreate restores the club and
 * play-mode selection from the intent extras, fills in the header views, finds the club's content
 * directory through ContentsVersionStore, and starts the directory copy. A successful copy starts
 * the zip step, and a successful zip step hands the file to DataSend on "/dataCommunicationPath".
 * The DataSend and WatchSendFileManager callbacks drive the progress bar, the message text and the
 * button states. Cancel, back, dialog dismissal, channel close code 3 and onDestroy all tear down
 * through finishActivity.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import java.io.File;

import jp.co.bradetix.android.golf.base.Converter;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.contents.ContentsVersionStore;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.NavigationHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.BaseFragmentActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.fragment.AlertDialogFragment;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.SearchSession;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.ActivityViewHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.utils._Log;
import jp.co.bradetix.android.golf.smartgolfnavi.watch.WatchDirectorySender;
import jp.co.bradetix.android.golf.smartgolfnavi.watch.WatchZipSender;
import jp.co.bradetix.android.golf.wear.CapabilityDetect;
import jp.co.bradetix.android.golf.wear.DataSend;
import jp.co.bradetix.android.golf.wear.WatchSendFileManager;

public class WatchDataSendActivity extends BaseFragmentActivity implements
        DataSend.Callback, AlertDialogFragment.Listener, WatchSendFileManager.Callback {

    /**
     * Filled from the launching intent's extras in onCreate; it supplies the play mode, the club
     * and course names, and the club id used to find the directory to send.
     */
    private final SearchSession searchSelection = new SearchSession();
    private final ActivityViewHelper viewHelper = new ActivityViewHelper();
    private DataSend dataSend;
    /**
     * File size reported by onOpponentFound; onDataOutput divides by it to turn bytes sent into a
     * percentage.
     */
    private int maxProgress;
    private WatchSendFileManager fileManager;
    private File sendDirectory;
    /**
     * Bound to the main looper so the zip callback can post its message-text update to the UI
     * thread.
     */
    private Handler handler;
    /**
     * Set only by finishActivity; onChannelWasEmpty checks it so the not-connected message is not
     * shown once teardown has begun.
     */
    private boolean finishing;
    private ProgressBar progressBar;
    private WatchZipSender zipSender;
    private WatchDirectorySender directorySender;

    /**
     * ディレクトリ内のコピーを開始.
     *
     */
    private void startDirectorySend() {
        // First stage: a true result chains into startZipSend. A false result shows an error
        // dialog, and this activity's dialog listener methods respond by calling finishActivity.
        directorySender = new WatchDirectorySender(sendDirectory, fileManager);
        directorySender.start(new Converter<Void, Boolean>() {
            @Override
            public Void convert(Boolean success) {
                if (success) {
                    startZipSend();
                } else {
                    AlertDialogFragment.show(
                            getSupportFragmentManager(),
                            "golf_data_make_copy_error_dialog",
                            getString(AppResources.StringIds.errorDialogTitle),
                            getString(AppResources.StringIds.errorDialogMessage),
                            getString(AppResources.StringIds.ok));
                }
                // Converter declares a Void return, so null is the only value it can give.
                return null;
            }
        });
    }

    /**
     * For a play mode not listed here, defaultId is returned unchanged as the string resource ID to
     * use.
     */
    private static int getModeTitleId(PlayMode mode, int defaultId) {
        // Example: PLAY_MODE_PERSONAL maps to playModePersonal, while any unlisted mode gets the
        // defaultId that onCreate passes, defaultModeTitle.
        switch (mode) {
            case PLAY_MODE_TOURNAMENT:
                return AppResources.StringIds.playModeTournament;
            case PLAY_MODE_PERSONAL:
                return AppResources.StringIds.playModePersonal;
            case PLAY_MODE_LONGRUN:
                return AppResources.StringIds.playModeLongrun;
            case PLAY_MODE_COURSE_TOUR:
                return AppResources.StringIds.playModeCourseTour;
            default:
                return defaultId;
        }
    }

    /**
     * ZIPファイルを送信.
     *
     */
    private void startZipSend() {
        zipSender = new WatchZipSender(fileManager);
        zipSender.start(new Converter<Void, Boolean>() {
            @Override
            public Void convert(Boolean success) {
                if (success) {
                    // Only the text update is posted to the main looper; setupProcessing and
                    // sendFile below run directly on whatever thread invoked the callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            viewHelper.setText(
                                    AppResources.ViewIds.messageText,
                                    getString(AppResources.StringIds.sendingMessage));
                        }
                    });
                    // zip ファイル送信
                    dataSend.setupProcessing();
                    // Same call as the send button handler in onCreate; getSendData supplies the
                    // data that the file manager prepared in the copy and zip steps.
                    dataSend.sendFile(
                            fileManager.getSendData(),
                            "/dataCommunicationPath",
                            CapabilityDetect.getOpponentNode());
                } else {
                    AlertDialogFragment.show(
                            getSupportFragmentManager(),
                            "golf_data_zipfile_error_dialog",
                            getString(AppResources.StringIds.errorDialogTitle),
                            getString(AppResources.StringIds.errorDialogMessage),
                            getString(AppResources.StringIds.ok));
                }
                return null;
            }
        });
    }

    /**
     * エラーメッセージを表示.
     *
     * @param messageId 表示する文言のリソースID
     */
    private void showErrorMessage(int messageId) {
        // Puts the screen into a retryable state: the message is shown, both buttons are enabled
        // and the progress bar is hidden, so the send button's handler can start the transfer
        // again.
        String message = getResources().getString(messageId);
        viewHelper.setText(AppResources.ViewIds.messageText, message);
        viewHelper.setEnabled(AppResources.ViewIds.sendButton, true);
        viewHelper.setEnabled(AppResources.ViewIds.cancelButton, true);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // レイアウト設定
        setContentView(AppResources.LayoutIds.watchDataSendLayout);
        // Full width, with the height following the content, so the layout appears as a
        // dialog-like panel.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Keeps the screen on during the copy and the transfer; finishActivity clears the flag.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 送信代行を生成
        dataSend = new DataSend(getApplicationContext(), this);
        // 進捗値を初期化
        maxProgress = 0;
        finishing = false;
        // Touches outside the window do not close it, so the activity ends only through finish
        // calls such as those in finishActivity.
        setFinishOnTouchOutside(false);

        // コース・クラブ選択の取得
        Intent intent = getIntent();
        // Exits early if the intent is missing or the selection is incomplete. dataSend already
        // exists at this point, but fileManager, progressBar and handler stay null. That is why
        // finishActivity, reached again from onDestroy, checks fileManager for null.
        if (intent == null) {
            _Log.info("intent is null");
            finish();
            return;
        }
        searchSelection.restoreFrom(intent.getExtras());
        if (!searchSelection.isComplete()) {
            _Log.info("invalid parameters");
            finish();
            return;
        }
        // ファイル管理インスタンス
        fileManager = new WatchSendFileManager(getApplicationContext());
        fileManager.setCallback(this);
        progressBar = (ProgressBar) findViewById(AppResources.ViewIds.progressBar);
        viewHelper.setActivity(this);
        viewHelper.setText(AppResources.ViewIds.modeTitleText,
                getString(getModeTitleId(searchSelection.getPlayMode(), AppResources.StringIds.defaultModeTitle)));
        viewHelper.setText(AppResources.ViewIds.clubNameText, searchSelection.getGolfClub().name);
        viewHelper.setText(AppResources.ViewIds.courseNameText, searchSelection.getGolfClub().courseName);
        // Hides the course-name row when the club has an empty course name.
        viewHelper.setVisibilityValue(AppResources.ViewIds.courseNameText, searchSelection.getGolfClub().courseName.isEmpty() ? View.GONE : View.VISIBLE);

        // The send button starts disabled because sending begins automatically through
        // startDirectorySend. Only showErrorMessage enables it, which lets the user retry after a
        // failure.
        viewHelper.setEnabled(AppResources.ViewIds.progressBar, false);
        viewHelper.setEnabled(AppResources.ViewIds.sendButton, false);
        viewHelper.setEnabled(AppResources.ViewIds.cancelButton, true);

        // ボタンにイベント追加
        viewHelper.setOnClickListener(AppResources.ViewIds.sendButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHelper.setText(AppResources.ViewIds.messageText,
                        getString(AppResources.StringIds.sendingMessage));
                // zip ファイル送信
                dataSend.setupProcessing();
                dataSend.sendFile(
                        fileManager.getSendData(),
                        "/dataCommunicationPath",
                        CapabilityDetect.getOpponentNode());
            }
        });
        viewHelper.setOnClickListener(AppResources.ViewIds.cancelButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        // Content directory for the selected club id; startDirectorySend copies from it.
        ContentsVersionStore versionStore = new ContentsVersionStore(this);
        sendDirectory = versionStore.getFile(searchSelection.getGolfClub().id);

        // Must be created before startDirectorySend, because the zip-stage callback posts through
        // it.
        handler = new Handler(getApplicationContext().getMainLooper());
        startDirectorySend();
    }

    private void finishActivity() {
        // Set first, so any callbacks fired by the cancel and stop calls below already see
        // teardown in progress.
        finishing = true;
        if (directorySender != null) {
            directorySender.cancel();
        }
        if (zipSender != null) {
            zipSender.cancel();
        }
        // Not null-checked, because onCreate creates dataSend before either early return.
        dataSend.stopSendFile();
        dataSend.endProcessing();
        // onCreate が途中で終了した場合は未生成
        if (fileManager != null) {
            fileManager.cancelCopyFile();
            fileManager.removeWorkDirectoryFiles();
        }
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // onDestroy calls finishActivity again after this finish, so on a normal exit every step
        // here runs a second time.
        finish();
    }

    @Override
    public void onDialogCancelled(String tag, Bundle data) {
        finishActivity();
    }

    @Override
    public void onChoiceClicked(String tag, Bundle data, int which, boolean isChecked) {
        finishActivity();
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    public void onChannelClosed(int error) {
        // Maps DataSend close codes: 0 and any unlisted value show the send-failed message, 1
        // shows the sending-error message, 2 shows the canceled message, and 3 closes the activity
        // without a message.
        switch (error) {
            case 0:
                showErrorMessage(AppResources.StringIds.sendFailedMessage);
                break;
            case 1:
                showErrorMessage(AppResources.StringIds.sendingErrorMessage);
                break;
            case 2:
                showErrorMessage(AppResources.StringIds.sendCanceledMessage);
                break;
            case 3:
                finishActivity();
                break;
            default:
                showErrorMessage(AppResources.StringIds.sendFailedMessage);
                break;
        }
    }

    @Override
    public void onChannelOpened() {
    }

    @Override
    public void onChannelWasEmpty() {
        if (!finishing) {
            showErrorMessage(AppResources.StringIds.watchNotConnectedMessage);
        }
    }

    @Override
    public void onConnectionDenied() {
        showErrorMessage(AppResources.StringIds.watchNotConnectedMessage);
    }

    @Override
    public void onCopyStart(int maxCount) {
        // Both buttons are disabled while files are copied, so back (onBackPressed) is the only
        // way to cancel during this stage.
        viewHelper.setEnabled(AppResources.ViewIds.sendButton, false);
        viewHelper.setEnabled(AppResources.ViewIds.cancelButton, false);
        progressBar.setEnabled(true);
        progressBar.setVisibility(View.VISIBLE);
        // During the copy the bar counts files: maxCount is the total, and onEachFileCopied sets
        // the running count.
        progressBar.setMax(maxCount);
        progressBar.setProgress(0);
        viewHelper.setText(AppResources.ViewIds.messageText, getString(AppResources.StringIds.copyingMessage));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs the shared teardown after the system destroy steps, including when the activity was
        // finished by finishActivity itself.
        finishActivity();
    }

    @Override
    public void onEachFileCopied(int currentProgress) {
        progressBar.setProgress(currentProgress);
    }

    @Override
    public void onFileNotFound() {
        AlertDialogFragment.show(
                getSupportFragmentManager(),
                "send_file_not_found_error_dialog",
                getString(AppResources.StringIds.errorDialogTitle),
                getString(AppResources.StringIds.errorDialogMessage),
                getString(AppResources.StringIds.ok));
    }

    @Override
    public void onFileSizeSent() {
    }

    @Override
    public void onNodeNotFound() {
        showErrorMessage(AppResources.StringIds.watchNotConnectedMessage);
    }

    @Override
    public void onOpponentFound(int fileSize) {
        viewHelper.setEnabled(AppResources.ViewIds.sendButton, false);
        viewHelper.setEnabled(AppResources.ViewIds.cancelButton, true);
        progressBar.setEnabled(true);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(fileSize);
        progressBar.setProgress(0);
        maxProgress = fileSize;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops any running transfer when the activity is paused; onResume does not restart it.
        dataSend.stopSendFile();
    }

    @Override
    public void onResume() {
        super.onResume();

        NavigationHelper.trackActivity(this);
    }

    @Override
    public void onSendChannelOpened() {
    }

    @Override
    public void onDataOutput(int sent) {
        progressBar.setProgress(sent);
        viewHelper.setEnabled(AppResources.ViewIds.sendButton, false);
        viewHelper.setText(AppResources.ViewIds.messageText,
                getString(AppResources.StringIds.sendingProgressFormat,  (int) (sent * 100L / maxProgress)));
    }

    @Override
    public void onSendingCanceled() {
        // Restores the retryable state with the canceled message, which leaves the send button
        // enabled for another attempt.
        showErrorMessage(AppResources.StringIds.sendCanceledMessage);
    }

}
