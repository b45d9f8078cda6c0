/*
 * Lets the user check the holes of an imported free-course score and then saves that round into
 * the score bank. onCreate reads the intent extras and counts the hole groups (front, plus back,
 * plus extra) from the hole strings. initialViews builds an expandable list with that many groups
 * and a save footer. Tapping save validates the adapter and runs ScoreSaveTask. In the background
 * it creates a temp score record from playInfo and writes the imported user and member scores per
 * round. Back on the UI thread it stores preferences, updates hole details and the par/yard cache,
 * then opens the top menu with Input3Activity on top.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.co.bradetix.android.golf.score.activity.BaseActivity;
import jp.co.bradetix.android.golf.score.activity.adapter.Input2FreeDetailHoleAdapter;
import jp.co.bradetix.android.golf.score.activity.input.Input3Activity;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFreeDetail;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFreeDetailMember;
import jp.co.bradetix.android.golf.score.entity.HoleItem;
import jp.co.bradetix.android.golf.score.entity.RoundType;
import jp.co.bradetix.android.golf.score.model.ScoreBankFreeModel;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.LocalCacheUtils;
import jp.co.bradetix.android.golf.score.utils.PlayScoreUtils;
import jp.co.bradetix.android.golf.score.view.HeaderView;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.LayoutIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.StringIds;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources.ViewIds;
import jp.co.bradetix.android.golf.smartgolfnavi.ProgressDialogs;
import jp.co.bradetix.android.golf.smartgolfnavi.presentation.search.SearchSession;
import jp.co.bradetix.android.golf.smartgolfnavi.utils.ScoreImportManager;

public class ImportedScoreInput2FreeDetailActivity extends BaseActivity {

    // 1ラウンドの場合Index0,2ラウンドの後半はIndex1に格納してあるので
    private static final int ROUND_INDEX_BACK = 1;

    // 2ラウンドの後半じゃない場合のIndex
    private static final int ROUND_INDEX_FRONT = 0;
    // 戻り値用の定数
    private static final int NO_RESULT = -1;
    public static final String EXTRAS_SCORE_NO_PREVIOUS_KEY = "EXTRAS_SCORE_NO_PREVIOUS";
    public static final String EXTRAS_SCORE_NO_KEY = "EXTRAS_SCORE_NO";
    public static final String EXTRAS_HOLE_FRONT_KEY = "EXTRAS_HOLE_FRONT";
    public static final String EXTRAS_HOLE_BACK_KEY = "EXTRAS_HOLE_BACK";
    public static final String EXTRAS_HOLE_ADD_KEY = "EXTRAS_HOLE_ADD";

    /**
     * A non-empty holeBack means a second hole group exists; holeAdd only counts when holeBack is
     * also non-empty, so an extra group never appears without a back group.
     */
    private String holeBack;
    private String holeAdd;

    /**
     * Read from intent extras; a non-empty name decides whether that member's score rows are
     * written in saveRoundScores, independent of the member names taken from playInfo.
     */
    private String member1;
    private String member2;
    private String member3;
    private LinearLayout saveButtonLayout;

    private ExpandableListView holeListView;
    private Input2FreeDetailHoleAdapter holeAdapter;

    /**
     * Ends as 1 to 3: for example holeBack "10" and holeAdd "" gives 2, while holeBack "" leaves 1
     * whatever holeAdd holds.
     */
    private int groupCount = 1;

    /**
     * Set to 5 in onCreate and passed to every detail lookup and update; the same 5 is written
     * literally into the temp record, preferences and the Input3 extras.
     */
    private int scoreBankType;

    /**
     * Both keep -1 only when the intent has no extras; scoreNo is overwritten from preferences
     * again when the save runs.
     */
    private long roundDate = -1;
    private int scoreNo = -1;

    /**
     * Supplies every round attribute written into the temp record; it stays null if the intent
     * carries no extras.
     */
    private ImportedScoreInput2FreeActivity.ScoreBankPlayInfo playInfo;

    final SearchSession searchHelper = new SearchSession();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.importedScoreInput2FreeDetail);

        scoreBankType = 5;
        // 引数の取得
        if (getIntent().getExtras() != null) {
            // Bundle.getInt returns 0 when the key is missing, so the -1 default is replaced by 0
            // in that case.
            scoreNo = getIntent().getExtras().getInt(EXTRAS_SCORE_NO_KEY);
            holeBack = getIntent().getExtras().getString(EXTRAS_HOLE_BACK_KEY);
            holeAdd = getIntent().getExtras().getString(EXTRAS_HOLE_ADD_KEY);

            roundDate = getIntent().getExtras().getLong("SCORE_BANK_ROUND_DATE_EXTRA");
            member1 = getIntent().getExtras().getString("EXTRAS_MEMBER1");
            member2 = getIntent().getExtras().getString("EXTRAS_MEMBER2");
            member3 = getIntent().getExtras().getString("EXTRAS_MEMBER3");
            // Carries the search state from the extras into this screen.
            searchHelper.restoreFrom(getIntent().getExtras());

            /* PlayInfo Extraを取得 */
            Serializable pi = getIntent().getExtras().getSerializable("SCORE_BANK_PLAY_INFO_EXTRA");
            // The cast throws ClassCastException if the extra holds any other Serializable type.
            playInfo = (ImportedScoreInput2FreeActivity.ScoreBankPlayInfo) pi;

        }

        // 後半があるか
        if (holeBack != null && !holeBack.equalsIgnoreCase("")) {
            groupCount++;
            // 追加ホールがあるか
            if (holeAdd != null && !holeAdd.equalsIgnoreCase("")) {
                groupCount++;
            }
        }
        // Viewの取得
        initialViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The save click disables the footer button, so it is enabled again whenever the screen
        // returns to the front.
        saveButtonLayout.setEnabled(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Builds the header with a back action and the hole list with a save footer, and keeps every
     * group expanded.
     */
    private void initialViews() {
        String title = getResources().getString(StringIds.freeDetailTitle);
        initHeader(title, true, false);

        HeaderView headerView = (HeaderView) findViewById(ViewIds.header);
        headerView.setLeftButtonOnClick(backClickListener);

        // 一覧リストの作成
        holeListView = (ExpandableListView) findViewById(ViewIds.holeList);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the list attaches it as a footer below.
        View footerView = inflater.inflate(LayoutIds.holeListFooter, null);
        saveButtonLayout = (LinearLayout) footerView.findViewById(ViewIds.saveButton);
        footerView.findViewById(ViewIds.footerSubView).setVisibility(View.GONE);
        saveButtonLayout.setVisibility(View.VISIBLE);
        saveButtonLayout.setOnClickListener(saveClickListener);
        // The footer is added before setAdapter so that it shows under the groups.
        holeListView.addFooterView(footerView);

        // グループの数を指定
        holeAdapter = new Input2FreeDetailHoleAdapter(this, holeListView,
                groupCount);

        holeListView.setAdapter(holeAdapter);
        // グループ起動で回転するやつはなし
        holeListView.setGroupIndicator(null);
        // デフォルトは全部オープンにする
        for (int i = 0; i < groupCount; i++) {
            holeListView.expandGroup(i);
        }
        // グループを閉じられないように、閉じたら再度開く
        holeListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                holeListView.expandGroup(groupPosition);
            }
        });
    }

    /**
     * 結果がOKの場合は終了する
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 100 ends this screen, passing RESULT_OK back
        // to its caller.
        if (requestCode == 100
                && resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
        }
    }

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Disabling blocks a second tap from starting another save; it is re-enabled here on a
            // validation failure, in onPostExecute, or in onResume.
            v.setEnabled(false);
            if (holeAdapter.checkValidateHoleInput()) {
                ScoreSaveTask saveTask = new ScoreSaveTask();
                saveTask.execute();
            } else {
                v.setEnabled(true);
            }
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private class ScoreSaveTask extends AsyncTask<String, Void, Integer> {

        /**
         * Found by the same footer id, so it refers to the button the click listener disabled.
         */
        private View saveButton;

        public ScoreSaveTask() {
            this.saveButton = findViewById(ViewIds.saveButton);
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            // Runs on a worker thread and writes the database only; the hole list is read later on
            // the UI thread.
            return computeResult();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Closes the progress dialog opened in onPreExecute before the outcome is handled.
            ProgressDialogs.dismissProgress(ImportedScoreInput2FreeDetailActivity.this);
            // NO_RESULT closes the screen, 0 shows an error dialog, and any other value continues
            // the save on the UI thread.
            if (result == NO_RESULT) {
                finish();
            } else if (result == 0) {
                DialogManager.showErrorDialog(ImportedScoreInput2FreeDetailActivity.this, getString(StringIds.errorTitle), getString(StringIds.errorMessage), false);
            } else {
                // 次回点数追加のためスコアNoをPreferencesに書き込む
                SharedPreferences.Editor e = Constant.getPrefsEditor(ImportedScoreInput2FreeDetailActivity.this);
                // The record was created under scoreNo, so the next free score number is one more:
                // a stored 7 is used for this round and 8 is saved for the next.
                e.putInt("SCORE_BANK_FREE_SCORE_NO", scoreNo + 1);
                e.commit();

                saveCurrentPlayingPrefs();
                navigateAfterSave();
            }
            // Runs on every branch, including after finish has been called.
            saveButton.setEnabled(true);
        }

        /**
         * Copies each round attribute out of playInfo and hands them to createTempScoreBank, which
         * returns the task result.
         */
        private Integer computeResult() {

            // 天気
            int weather = playInfo.weather;
            // 風向き
            int wind = playInfo.windDirection;
            // グリーン
            String green = playInfo.green;
            // TEE
            String tee = playInfo.tee;
            // コース名
            String cName = playInfo.courseName;

            int patFlag = playInfo.patFlag;
            String memo = playInfo.memo;

            // member
            String member1 = playInfo.member1;
            String member2 = playInfo.member2;
            String member3 = playInfo.member3;

            // hdcp
            int hdcp = playInfo.hdcp1;
            int hdcp2 = playInfo.hdcp2;
            int hdcp3 = playInfo.hdcp3;
            int hdcp4 = playInfo.hdcp4;
            int courseId = playInfo.courseId;

            // hole
            String front = playInfo.frontHole;
            String back = playInfo.backHole;
            String add = playInfo.addHole;

            String email1 = playInfo.email1;
            String email2 = playInfo.email2;
            String email3 = playInfo.email3;

            // add 9
            boolean add9 = playInfo.addNineHole;

            return createTempScoreBank(cName, weather, wind, green, tee,
                    patFlag, memo, member1, member2, member3, hdcp, hdcp2,
                    hdcp3, hdcp4, courseId, front, back, add, email1, email2, email3, add9);
        }

        private Integer createTempScoreBank(String cName, int weather,
                                            int wind, String green, String tee, int patFlag, String memo,
                                            String member1, String member2, String member3, int hdcp,
                                            int hdcp2, int hdcp3, int hdcp4, int courseId, String front,
                                            String back, String add, String email1, String email2, String email3,
                                            boolean add9) {
            // The extra-hole string is kept only when add9 is set: add9 false with add "1" passes
            // null, add9 true passes "1".
            String addStr = "";
            if (!add9) {
                addStr = null;
            } else {
                addStr = add;
            }
            // The score number comes from preferences, defaulting to 1, and replaces the intent
            // value; every later lookup, preference and extra uses this value.
            scoreNo = Constant.getPrefs(
                    ImportedScoreInput2FreeDetailActivity.this).getInt(
                    "SCORE_BANK_FREE_SCORE_NO", 1);

            // The temp record must exist before the per-round detail rows are fetched by scoreNo
            // in saveUserScores and saveMemberScores.
            ScoreBankFreeModel.createScoreBankFreeTemp(
                    ImportedScoreInput2FreeDetailActivity.this, scoreNo, cName,
                    roundDate, weather, wind, green, tee,
                    0.0F, null, patFlag, 0, 0,
                    memo, member1, member2, member3, email1, email2, email3, 0L, front,
                    back, add9, addStr, 5, hdcp,
                    hdcp2, hdcp3, hdcp4, courseId);

            // The same non-empty checks as in onCreate pick which rounds get scores, matching the
            // groups shown in the list.
            saveRoundScores(ROUND_INDEX_FRONT, RoundType.FRONT);
            if ((holeBack != null && !holeBack.equalsIgnoreCase(""))) {
                saveRoundScores(ROUND_INDEX_BACK, RoundType.BACK);
                if ((holeAdd != null && !holeAdd.equalsIgnoreCase(""))) {
                    saveRoundScores(2, RoundType.EXTRA);
                }
            }

            return 1;
        }

        /**
         * Stores scoreNo under the course id key along with the round date and type 5, and resets
         * the hole id to 0.
         */
        private void saveCurrentPlayingPrefs() {
            SharedPreferences.Editor editor = Constant.getPrefsEditor(ImportedScoreInput2FreeDetailActivity.this);
            editor.putInt("CURRENT_PLAYING_COURSE_ID", scoreNo);
            editor.putLong("CURRENT_PLAYING_ROUND_DATE", roundDate);
            editor.putInt("CURRENT_PLAYING_SCORE_BANK_TYPE", 5);
            editor.putInt("SCORE_BANK_HOLE_ID_NO_EXTRA", 0);
            editor.commit();
        }

        /**
         * Maps round index 0, 1 or 2 to the same round id; any other index writes nothing. User
         * scores are always written, and each member's only when that member name is non-empty.
         * The member index is 0-based for the import manager, while the member number is 1-based
         * for the detail row.
         */
        private void saveRoundScores(int roundIndex, RoundType roundType) {
            int roundId = -1;
            switch (roundIndex) {
                case ROUND_INDEX_FRONT: {
                    roundId = 0;
                    break;
                }
                case ROUND_INDEX_BACK: {
                    roundId = 1;
                    break;
                }
                case 2: {
                    roundId = 2;
                    break;
                }
                default:
                    break;
            }
            if (roundId < 0) {
                return;
            }
            saveUserScores(roundType, roundId);
            if (member1 != null && !member1.equalsIgnoreCase("")) {
                saveMemberScores(0, roundType, 1, roundId);
            }
            if (member2 != null && !member2.equalsIgnoreCase("")) {
                saveMemberScores(1, roundType, 2, roundId);
            }
            if (member3 != null && !member3.equalsIgnoreCase("")) {
                saveMemberScores(2, roundType, 3, roundId);
            }
        }

        /**
         * Runs on the UI thread from onPostExecute. The import data is cleared only after every
         * hole detail update succeeds.
         */
        private void navigateAfterSave() {
            boolean updateResult = updateAllHoleDetails();
            if (updateResult) {
                ScoreImportManager.getInstance().clear();
                Intent topMenuIntent = new Intent(
                        ImportedScoreInput2FreeDetailActivity.this,
                        TopMenuWebSiteActivity.class);
                // With CLEAR_TOP, the top menu sits under Input3Activity, so backing out of
                // Input3Activity lands on the top menu.
                topMenuIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                Intent input3Intent = new Intent(
                        ImportedScoreInput2FreeDetailActivity.this,
                        Input3Activity.class);

                putScoreBankExtras(input3Intent);

                Intent[] intentArray = new Intent[] { topMenuIntent,
                        input3Intent };
                startActivities(intentArray);
                setResult(RESULT_OK);
                finish();
            } else {
                // On failure the import data is kept and the screen stays open, so the user can
                // try saving again.
                this.saveButton.setEnabled(true);
            }
        }

        /**
         * Tells Input3Activity which record to open: type 5, mode 0, the saved scoreNo as the GC
         * id, and the round date, flagged as coming from an import.
         */
        private void putScoreBankExtras(Intent input3Intent) {
            input3Intent.putExtra("SCORE_BANK_TYPE", 5);
            input3Intent.putExtra("SCORE_BANK_INPUT_MODE_EXTRA", 0);
            input3Intent.putExtra("SCORE_BANK_GC_ID_EXTRA", scoreNo);
            input3Intent.putExtra("SCORE_BANK_ROUND_DATE_EXTRA", roundDate);
            input3Intent.putExtra("START_FROM_IMPORTED_SCORE", true);
        }

        /**
         * Fetches the user's detail row for the round and writes each imported score to its hole:
         * list position i goes to hole i + 1, so [4, 5, 3] fills holes 1 to 3. A null list leaves
         * the row unchanged.
         */
        private void saveUserScores(RoundType roundType, int roundIndex) {
            AstractScoreBankFreeDetail detail = ScoreBankFreeModel.getScoreBankFreeDetail(
                    ImportedScoreInput2FreeDetailActivity.this,
                    scoreNo,
                    roundType,
                    scoreBankType);
            List<Integer> scores = ScoreImportManager.getInstance().getSelectedPlayerScores(roundIndex);
            if (scores == null) {
                return;
            }
            int i = 0;
            while (i < scores.size()) {
                PlayScoreUtils.asignUserScoreWithIndex(detail, i + 1, scores.get(i));
                i++;
            }
            DatabaseManager.update(ImportedScoreInput2FreeDetailActivity.this, detail);
        }

        /**
         * Works like saveUserScores but for one member's row, taking that member's scores from the
         * import manager for the given round.
         */
        private void saveMemberScores(int memberIndex, RoundType roundType, int memberNo, int roundIndex) {
            AstractScoreBankFreeDetailMember detailMember = ScoreBankFreeModel.getScoreBankFreeDetailMember(
                    ImportedScoreInput2FreeDetailActivity.this,
                    scoreNo,
                    memberNo,
                    roundType,
                    scoreBankType);
            List<Integer> scores = ScoreImportManager.getInstance().getOtherPlayerScores(memberIndex, roundIndex);
            if (scores == null) {
                return;
            }
            int j = 0;
            while (j < scores.size()) {
                PlayScoreUtils.asignMemberScoreWithIndex(detailMember, j + 1, scores.get(j));
                j++;
            }
            DatabaseManager.update(ImportedScoreInput2FreeDetailActivity.this, detailMember);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before doInBackground starts; onPostExecute dismisses it.
            ProgressDialogs.showProgress(ImportedScoreInput2FreeDetailActivity.this, StringIds.progressMessage);
        }

        /**
         * Updates the front, back and extra hole details in turn. Each later round runs only if
         * the ones before it succeeded, so the first failure ends the chain and the method returns
         * false.
         */
        private boolean updateAllHoleDetails() {
            AstractScoreBankFreeDetail front = ScoreBankFreeModel
                    .getScoreBankFreeDetail(ImportedScoreInput2FreeDetailActivity.this,
                            scoreNo, RoundType.FRONT, scoreBankType);
            boolean result = ScoreBankFreeModel.updateHoleDetail(
                    ImportedScoreInput2FreeDetailActivity.this, front,
                    holeAdapter.getListItemHoleFront(), roundDate, scoreBankType);
            if (holeBack != null && !holeBack.equalsIgnoreCase("")) {
                if (result) {
                    AstractScoreBankFreeDetail back = ScoreBankFreeModel
                            .getScoreBankFreeDetail(
                                    ImportedScoreInput2FreeDetailActivity.this,
                                    scoreNo,
                                    RoundType.BACK, scoreBankType);
                    result = ScoreBankFreeModel.updateHoleDetail(
                            ImportedScoreInput2FreeDetailActivity.this, back,
                            holeAdapter.getListItemHoleBack(), roundDate, scoreBankType);
                    if (holeAdd != null && !holeAdd.equalsIgnoreCase("")) {
                        if (result) {
                            AstractScoreBankFreeDetail add = ScoreBankFreeModel
                                    .getScoreBankFreeDetail(
                                            ImportedScoreInput2FreeDetailActivity.this,
                                            scoreNo,
                                            RoundType.EXTRA,
                                            scoreBankType);
                            result = ScoreBankFreeModel.updateHoleDetail(
                                    ImportedScoreInput2FreeDetailActivity.this, add,
                                    holeAdapter.getListItemHoleAdd(), roundDate, scoreBankType);
                        }
                    }

                }
            }

            // HoleParとYardを更新しておく
            updateHoleParAndYard(holeBack, holeAdd, result);

            return result;
        }

        /**
         * Joins the pars and the yards of each group into comma-separated strings and hands all
         * six to the local cache. The front strings are always built, but the back and extra
         * strings stay empty unless their hole string is non-empty and result is true. A null
         * front list returns before the cache is touched.
         */
        private void updateHoleParAndYard(String holeBack2, String holeAdd2,
                                          boolean result) {

            StringBuilder holePar = new StringBuilder();
            StringBuilder holeParBack = new StringBuilder();
            StringBuilder holeParAdd = new StringBuilder();
            StringBuilder holeYard = new StringBuilder();
            StringBuilder holeYardBack = new StringBuilder();
            StringBuilder holeYardAdd = new StringBuilder();

            ArrayList<HoleItem> items = holeAdapter.getListItemHoleFront();
            if (items == null) {
                return;
            }

            int max = items.size();
            for (int i = 0; i < max; i++) {
                // Adds a comma after every item except the last, so pars 4, 3, 5 give "4,3,5", and
                // an empty list gives "".
                if (i < items.size() - 1) {
                    holePar.append(items.get(i).holePar).append(",");
                    holeYard.append(items.get(i).holeYard).append(",");
                } else {
                    holePar.append(items.get(i).holePar);
                    holeYard.append(items.get(i).holeYard);
                }
            }

            // result is the final outcome of the chain, so a failed back or extra update leaves
            // both back and extra strings empty.
            if (holeBack2 != null && !holeBack2.equalsIgnoreCase("") && result) {
                items = holeAdapter.getListItemHoleBack();
                if (items != null) {
                    max = items.size();
                    for (int i = 0; i < max; i++) {
                        if (i < items.size() - 1) {
                            holeParBack.append(items.get(i).holePar).append(",");
                            holeYardBack.append(items.get(i).holeYard).append(",");
                        } else {
                            holeParBack.append(items.get(i).holePar);
                            holeYardBack.append(items.get(i).holeYard);
                        }
                    }
                }
            }

            if (holeAdd2 != null && !holeAdd2.equalsIgnoreCase("")
                    && result) {
                items = holeAdapter.getListItemHoleAdd();
                if (items != null) {
                    max = items.size();
                    for (int i = 0; i < max; i++) {
                        if (i < items.size() - 1) {
                            holeParAdd.append(items.get(i).holePar).append(",");
                            holeYardAdd.append(items.get(i).holeYard).append(",");
                        } else {
                            holeParAdd.append(items.get(i).holePar);
                            holeYardAdd.append(items.get(i).holeYard);
                        }
                    }
                }
            }

            LocalCacheUtils.updateHoleParAndYard(
                    ImportedScoreInput2FreeDetailActivity.this,
                    holePar.toString(), holeParBack.toString(),
                    holeParAdd.toString(), holeYard.toString(),
                    holeYardBack.toString(), holeYardAdd.toString());
        }

    }

}
