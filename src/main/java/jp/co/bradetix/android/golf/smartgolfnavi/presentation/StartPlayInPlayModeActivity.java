/*
 * The course picked in an earlier search arrives as intent extras and is restored into a
 * SearchSession in onCreate. Each onResume checks that selection and its play mode, then sets up
 * the buttons. Every outgoing intent carries the selection bundle. The score button runs
 * LoadGeneralTask, which fetches course info in the background and then looks for a leftover
 * temporary score bank. From that it resumes navigation, asks whether to delete the old round, or
 * starts fresh score input. The resumed flag, set in onResume and cleared in onPause, gates the
 * navigation and watch clicks, and the CapabilityDetect callback is registered and cleared over
 * the same span.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Locale;

import jp.co.bradetix.android.golf.score.activity.input.Input2Activity;
import jp.co.bradetix.android.golf.score.activity.input.Input2FreeActivity;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBank;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankParent;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.ScoreListModel;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.LocalCacheUtils;
import jp.co.bradetix.android.golf.score.utils.ScoreInputBundleKey;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;
import jp.co.bradetix.android.golf.smartgolfnavi.R;
import jp.co.bradetix.android.golf.smartgolfnavi.frame.NavigationHelper;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.fragment.AlertDialogFragment;
import jp.co.bradetix.android.golf.smartgolfnavi.preference.UserPreferences;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation.StartUpNavigationActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.navigation.StartUpNavigationOnWatchActivity;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.SearchSession;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.SmartGolfApi;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.WebApiV4Client;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneralList;
import jp.co.bradetix.android.golf.wear.CapabilityDetect;

/**
 * Shows the course picked for personal play, course tour or longrun and offers three actions: phone
 * navigation, watch navigation, and score input. The watch action is offered only outside course
 * tour. Score input is offered only outside course tour and when the default language is "ja". It
 * listens to CapabilityDetect to know whether a watch node is present.
 */
public class StartPlayInPlayModeActivity extends BaseAppCompatActivity implements CapabilityDetect.Callback {
    private static final String TAG = "StartPlayInPlayModeActivity";
    boolean enabled;
    /**
     * This field through userId are copied from a leftover temporary score bank just before the
     * delete dialog opens. deleteListener later reads scoreBankType, scoreNo and roundDate to
     * choose which saved score list to remove.
     */
    int scoreBankType;
    String compeCode;
    String compeOwner;
    int scoreNo;
    long roundDate;
    long roundDateMaster;
    String userId;

    /**
     * Filled from the launching intent in onCreate. Its bundle is forwarded to every screen this
     * activity starts.
     */
    final SearchSession selection = new SearchSession();
    /**
     * Holds the most recent task so onDestroy can cancel it. Each score button tap replaces this
     * reference with a new task.
     */
    LoadGeneralTask loadTask = null;
    /**
     * Set in onPostExecute. It is null unless the user is logged in and the course lookup returned
     * at least one entry. startInput picks the logged-in or the free input screen from this value.
     */
    GdoGCGeneral gdoGeneral = null;

    /**
     * The open delete-notice dialog, if any. Both listeners dismiss it and reset it to null, so a
     * later tap does not touch a dismissed dialog.
     */
    private Dialog dialog;
    /**
     * Confirms discarding the leftover round: it removes the saved score list and the local cache,
     * then starts a fresh input.
     */
    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null)
            {
                dialog.dismiss();
                dialog = null;
            }

            // Uses the bank type, score number and round date stored in onPostExecute just before
            // the dialog was shown.
            ScoreListModel.getInstance().deleteScoreList(StartPlayInPlayModeActivity.this, scoreBankType,
                    scoreNo, roundDate);
            LocalCacheUtils.deleteFile(StartPlayInPlayModeActivity.this);
            startInput();
        }
    };
    /**
     * Only closes the dialog. Nothing is deleted and no screen is started.
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null)
            {
                dialog.dismiss();
                dialog = null;
            }
        }
    };

    /**
     * Does the network lookup off the main thread. onPostExecute then runs on the UI thread and
     * decides which screen to open.
     */
    private class LoadGeneralTask extends AsyncTask<Void, Void, GdoGCGeneral> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected GdoGCGeneral doInBackground(Void... params) {
            // Returns null unless the user is logged in and the lookup yields at least one course
            // entry.
            return getGdoGCGeneral(selection.getGolfClub().id);
        }

        @Override
        protected void onPostExecute(GdoGCGeneral result) {
            super.onPostExecute(result);
            gdoGeneral = result;

            // These defaults hold when no type-1 temp exists. A type-5 temp changes only gcId, so
            // teeNo stays -1 and userName stays null.
            int bankType = 1;
            int gcId = 1;
            int teeNo = -1;
            String userName = null;

            // Type 1 is checked first, and type 5 only when no type-1 temp exists. For example,
            // with only a type-5 temp, bankType becomes 5 and gcId takes that bank's score_no.
            AstractScoreBankParent bank = (AstractScoreBankParent) AstractScoreBankModel.
                    getExistedTemp(StartPlayInPlayModeActivity.this, 1);
            if (bank == null)
            {
                bankType = 5;
                bank = (AstractScoreBankParent) AstractScoreBankModel.getExistedTemp(StartPlayInPlayModeActivity.this, 5);
                if (bank != null)
                {
                    gcId = ((AstractScoreBankFree) bank).score_no;
                }
            }
            else
            {
                // A type-1 bank is the fuller AstractScoreBank, so user name, gc id and tee number
                // are read from it.
                AstractScoreBank gnBank = ((AstractScoreBank) bank);
                userName = gnBank.user_name;
                gcId = gnBank.gc_id;
                teeNo = gnBank.tee_no;
            }

            // bank is null only when neither type 1 nor type 5 has a temp.
            if (bank != null)
            {
                // テンポラリが存在する場合、GDOゴルファーのものと打ちっぱなしのものか、ゲスト用のものか判定します。
                if ( (result != null && bank.golf_house_id == result.golfHouse.golfHouseId )
                     || bank.golf_house_id == selection.getGolfClub().id )
                {
                    // GDOゴルファーですし、起動元でも使えるコースです
                    Intent intent = new Intent(StartPlayInPlayModeActivity.this, StartUpNavigationActivity.class);

                    // ナビゲーション画面で必要なパラメータを設定
                    ScoreInputBundleKey key = new ScoreInputBundleKey();

                    // The key carries the leftover round's identity, members and dates so
                    // navigation continues that round. mGolfHouseId comes from the current
                    // selection, not from the bank.
                    key.mUserName = userName;
                    key.mScoreBankType = bankType;
                    key.mCompeCode = bank.compe_code;
                    key.mCompeOwner = bank.compe_owner;
                    key.mGolfHouseId = selection.getGolfClub().id;
                    key.mGcId = gcId;
                    key.mIdx = bank.idx;
                    // session data
                    key.mUserId = bank.user_id;
                    key.mGdoUserId = bank.gdo_user_id;
                    key.mRoundDate = bank.round_date;
                    key.mEventId = bank.event_id;
                    key.mRoundDateMaster= bank.round_date_master;
                    key.mTeeNo = teeNo;

                    key.mMember1 = bank.member1;
                    key.mMember2 = bank.member2;
                    key.mMember3 = bank.member3;

                    intent.putExtras(key.toExtras());

                    // Added after the score key extras. Intent.putExtras replaces existing keys,
                    // so any key present in both takes the selection's value.
                    intent.putExtras(selection.toBundle());

                    // 画面遷移用パラメータ
                    intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", gdoGeneral);

                    startActivity(intent);
                    // Returning here skips the delete dialog below.
                    return;
                }

                // The leftover round belongs to another course. Its identity is kept here so
                // deleteListener can remove it if the user agrees.
                StartPlayInPlayModeActivity.this.scoreBankType = bankType;
                StartPlayInPlayModeActivity.this.compeCode = bank.compe_code;
                StartPlayInPlayModeActivity.this.compeOwner = bank.compe_owner;
                StartPlayInPlayModeActivity.this.scoreNo = gcId;
                StartPlayInPlayModeActivity.this.roundDate = bank.round_date;
                StartPlayInPlayModeActivity.this.roundDateMaster = bank.round_date_master;
                StartPlayInPlayModeActivity.this.userId = bank.user_id;

                // The message shows the round date and golf_house_name, falling back to gc_name
                // when that is null.
                dialog = DialogManager.showNoticeDeleteScoreDialog(StartPlayInPlayModeActivity.this,
                        cancelListener, deleteListener);
                ((TextView) dialog.findViewById(AppResources.ViewIds.notice_text)).setText(getString(R.string.resume_score_dialog_message,
                        DateTimeUtils.getDateFormatyyyyMMddEE(bank.round_date), bank.golf_house_name != null ? bank.golf_house_name : bank.gc_name));
                dialog.show();
            }
            else
            {
                // No temporary bank of either type exists, so input starts directly.
                startInput();
            }

        }
    }

    /**
     * Returns false both when there is no active network and when the active network is not
     * connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = manager.getActiveNetworkInfo();
        if (ni == null) {
            return false;
        } else if (ni.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Phone navigation gets only the selection bundle, with no score bank data.
     */
    private void startUpNavigation() {
        Intent intent = new Intent(this, StartUpNavigationActivity.class);

        // 画面遷移用パラメータ
        intent.putExtras(selection.toBundle());

        startActivity(intent);
    }

    /**
     * A new task is built for every call because an AsyncTask instance can be executed only once.
     */
    private void loadGeneral() {
        loadTask = new LoadGeneralTask();
        loadTask.execute();
    }

    /**
     * Three checks run in order: wearable API, watch presence, then network. The first one that
     * fails shows its own dialog and stops the flow.
     */
    private void startWatchFlow() {
        if (!CapabilityDetect.getWearableApiAvailable()) {
            AlertDialogFragment.showAlert(getSupportFragmentManager(),
                    "wearable_api_not_available_error_dialog",
                    getString(AppResources.StringIds.watchErrorTitle),
                    getString(AppResources.StringIds.wearableApiNotAvailable),
                    getString(AppResources.StringIds.dialogOk));
            return;
        }

        // watchFound is reset to false in each onResume, so a watch must be reported through
        // onCapabilityChanged after resuming before this passes.
        if (!watchFound) {
            AlertDialogFragment.showAlert(getSupportFragmentManager(),
                    "watch_not_found_error_dialog",
                    getString(AppResources.StringIds.watchErrorTitle),
                    getString(AppResources.StringIds.watchNotFound),
                    getString(AppResources.StringIds.dialogOk));
            return;
        }

        // ネットワークが切断されてた場合
        if (!isNetworkConnected(this))
        {
            AlertDialogFragment.showNetworkError(getSupportFragmentManager(), getResources());
            return;
        }

        // 腕時計モードでのナビゲーションの開始
        Intent intent = new Intent(this, StartUpNavigationOnWatchActivity.class);

        // 画面遷移用パラメータ
        intent.putExtras(selection.toBundle());

        startActivity(intent);
    }

    private boolean watchFound = false;
    /**
     * True between onResume and onPause. The navigation and watch click handlers do nothing while
     * it is false.
     */
    private boolean resumed = false;
    /**
     * The watch button, looked up in onCreate. Its text color shows whether a watch node is
     * present.
     */
    private TextView actionView;

    /**
     * Stores the latest watch presence and recolors the watch button to match it.
     */
    @Override
    public void onCapabilityChanged(boolean nodeFound) {
        watchFound = nodeFound;
        setStatusColor(nodeFound);
    }

    private void setStatusColor(boolean connected) {
        int newColor = connected ? ContextCompat.getColor(getApplicationContext(), AppResources.ColorIds.watchConnected)
                : ContextCompat.getColor(getApplicationContext(), AppResources.ColorIds.watchDisconnected);

        actionView.setTextColor(newColor);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutIds.activityStartPlayInPlayMode);

        actionView = (TextView) findViewById(AppResources.ViewIds.watchNavigationButton);

        // 受け取るパラメータ
        Intent intent = getIntent();
        if (intent != null) {
            // The selection is restored once here. onResume closes the screen if nothing was
            // selected.
            selection.restoreFrom(intent.getExtras());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // onPause()の後にはもうアクションが起こらないようにする。
        resumed = false;

        // Processing is stopped and the callback cleared so no capability updates reach the paused
        // activity.
        CapabilityDetect.endProcessing();
        CapabilityDetect.setCallback(null);
    }

    @Override
    protected void onDestroy() {
        if (loadTask != null) {
            // Passing true interrupts the background work. A cancelled AsyncTask does not run
            // onPostExecute, so no screen opens afterwards.
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        NavigationHelper.trackActivity(this);

        // The callback is registered before processing starts so the first capability result is
        // not missed. watchFound starts false until that result arrives.
        CapabilityDetect.setCallback(this);
        CapabilityDetect.setupProcessing(getString(AppResources.StringIds.wearCapabilityName));
        watchFound = false;
        resumed = true;

        // 検索結果は必ず返るはずで、空の場合はエラーが発生している。表示自体できないのでこの画面は閉じる。
        if (!selection.isSelected())
        {
            // Without a selection there is nothing to show, so the screen closes.
            finish();
            return;
        }

        // Personal/Tour/Longrun以外のモードが入っていた場合出力しない
        if (selection.getPlayMode() != PlayMode.PLAY_MODE_PERSONAL &&
                selection.getPlayMode() != PlayMode.PLAY_MODE_COURSE_TOUR &&
                selection.getPlayMode() != PlayMode.PLAY_MODE_LONGRUN) {
            finish();
            return;
        }

        // 画面レイアウトとラベル名の設定
        int titleId = AppResources.StringIds.titlePersonalPlay;
        // Only course tour gets its own title. Personal play and longrun both use
        // titlePersonalPlay.
        if (selection.getPlayMode() == PlayMode.PLAY_MODE_COURSE_TOUR) {
            titleId = AppResources.StringIds.titleCourseTour;
        }

        setTitle(titleId);

        // 名称
        String golfClubName = selection.getGolfClub().name;
        if (TextUtils.isEmpty(golfClubName)) {
            // 「名称なし」TODO String
            golfClubName = "名称なし";
        }

        // コース
        String golfClubCourse = selection.getGolfClub().courseName;
        // A null course name is shown as an empty string. An empty club name instead gets the
        // placeholder text above.
        if (golfClubCourse == null) {
            golfClubCourse = "";
        }

        ((TextView) findViewById(AppResources.ViewIds.golfClubName)).setText(golfClubName);
        ((TextView) findViewById(AppResources.ViewIds.golfCourseName)).setText(golfClubCourse);

        // ナビゲーション
        TextView naviActionView = (TextView) findViewById(AppResources.ViewIds.navigationButton);
        naviActionView.setBackground(ContextCompat.getDrawable(this, AppResources.DrawableIds.actionButtonBackground));
        naviActionView.setText(AppResources.StringIds.startNavigation);
        naviActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resumed) {
                    startUpNavigation();
                }
            }
        });

        // 腕時計
        if (selection.getPlayMode() != PlayMode.PLAY_MODE_COURSE_TOUR) {
            // The watch button is made visible only here, outside course tour. In course tour its
            // visibility is left as the layout declares it.
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(AppResources.StringIds.startOnWatch);
            // The button starts in the disconnected color until onCapabilityChanged reports
            // otherwise.
            setStatusColor(false);
            actionView.setBackground(ContextCompat.getDrawable(this, AppResources.DrawableIds.actionButtonBackground));
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resumed) {
                        startWatchFlow();
                    }
                }
            });
        }

        // スマートスコア
        Locale loc = Locale.getDefault();
        String language = loc.getLanguage();

        TextView scoreActionView = (TextView) findViewById(AppResources.ViewIds.smartScoreButton);
        // For example, a default locale of ja_JP yields "ja" and shows the button, while en_US
        // yields "en" and leaves it untouched.
        if (selection.getPlayMode() != PlayMode.PLAY_MODE_COURSE_TOUR && language.equals (new Locale("ja").getLanguage()) ) {
            scoreActionView.setVisibility(View.VISIBLE);
            scoreActionView.setText(AppResources.StringIds.startSmartScore);
            scoreActionView.setBackground(ContextCompat.getDrawable(this, AppResources.DrawableIds.actionButtonBackground));
            scoreActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other two buttons, this click is not gated by resumed.
                    loadGeneral();
                }
            });
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // マニュアル
        finish();
        // The activity is finished before returning false, so the return value does not stop the
        // screen from closing.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is reported as handled only while the activity is not resumed. No item-specific
        // action is taken here.
        return !resumed;
    }


    /**
     * The web API is called only when the stored login state is 3, and the first entry of the
     * returned list is used. A null or empty list, or any exception, leads to a null result.
     */
    private GdoGCGeneral getGdoGCGeneral(int golfHouseId) {
        UserPreferences mPrefs = new UserPreferences(this);

        GdoGCGeneral result = null;
        GdoGCGeneralList gcs = null;

        int loginState = mPrefs.getLoginState();
        boolean logined = (loginState == 3);

        if (logined) {
            SmartGolfApi api = new WebApiV4Client(mPrefs.getAccessId());
            try {
                gcs = api.getGdoGeneralListByCourse(golfHouseId);

                if (gcs != null) {
                    if (gcs.gcs != null && gcs.gcs.size() > 0) {
                        result = gcs.gcs.get(0);
                    }
                }

                if (result != null) {
                    String gcName = result.gc_name;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return result;
    }

    /**
     * When course info was loaded, the logged-in input screen is opened with that info and the
     * course name. Otherwise the free input screen is opened as bank type 5 with the course
     * spinner shown.
     */
    private void startInput() {
        Intent intent = null;
        if (gdoGeneral != null)
        {
            intent = new Intent(StartPlayInPlayModeActivity.this, Input2Activity.class);
            intent.putExtra("START_FROM_NAVIGATION", true);
            intent.putExtras(selection.toBundle());

            intent.putExtra("SCORE_BANK_GOLF_GENERAL_EXTRA", gdoGeneral);
            intent.putExtra("EXTRAS_GOLF_COURSE_NAME", gdoGeneral.golfHouse.golfHouseName);
        }
        else
        {
            intent = new Intent(StartPlayInPlayModeActivity.this, Input2FreeActivity.class);
            intent.putExtra("SCORE_BANK_TYPE", 5); // 画面遷移用パラメータ
            intent.putExtras(selection.toBundle()); // 画面遷移用パラメータ
            intent.putExtra("START_FROM_NAVIGATION", true); // ナビゲーションからの呼び出し、であることを明示
            intent.putExtra("COURSE_SELECT_SPINNER", true); // コース選択スピナーの表示の明示
        }

        startActivity(intent);
    }
}
