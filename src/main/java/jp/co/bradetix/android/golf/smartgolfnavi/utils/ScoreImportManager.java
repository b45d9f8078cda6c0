/*
 * Holds one imported set of scores parsed from JSON, shared app-wide through a single instance.
 * load parses the text with Gson, then buildPlayData validates it and turns each player's
 * per-course hole lists into ordered score lists; only a fully valid result replaces the stored
 * data. Callers then choose a player with setSelectedPlayer. The getters split players into that
 * selected one and "the others", where the others are counted without it. Every getter reads
 * playData directly, so hasData() must be true first.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import jp.co.bradetix.android.golf.smartgolfnavi.data.ImportedCourseData;
import jp.co.bradetix.android.golf.smartgolfnavi.data.ImportedData;
import jp.co.bradetix.android.golf.smartgolfnavi.data.ImportedPlayerData;
import jp.co.bradetix.android.golf.smartgolfnavi.data.ImportedScoreCourseData;
import jp.co.bradetix.android.golf.smartgolfnavi.data.ImportedScoreData;
import jp.co.bradetix.android.golf.smartgolfnavi.data.ImportedScoreHoleData;
import jp.co.bradetix.android.golf.smartgolfnavi.data.ImportedScorePlayData;
import jp.co.bradetix.android.golf.smartgolfnavi.data.ImportedScoreUserData;

/**
 * スコア取込JSONから読み込んだスコアを表す
 */
public class ScoreImportManager {

    /**
     * Selectors for getPlayerScores, each mapping to the same position in a player's list of
     * course entries: 0 is the first entry, 1 the second and 2 the third.
     */
    public static final int SCORE_FRONT = 0;
    public static final int SCORE_BACK = 1;
    public static final int SCORE_TOTAL = 2;

    private static ScoreImportManager INSTANCE = new ScoreImportManager();

    private ImportedScorePlayData playData;
    /**
     * -1 means no player is chosen. getPlayerNames and getOtherPlayerScores then treat every
     * player as "other", while the selected-player getters need a valid index.
     */
    private int selectedPlayerIndex = -1;


    public static ScoreImportManager getInstance() {
        return INSTANCE;
    }

    private ScoreImportManager() {
    }


    /**
     * 指定プレイヤーの指定ハーフのスコアデータを取得する。
     *
     * @param playerIndex プレイヤーのインデックス
     * @param scoreType   前半/後半/トータル
     * @return 9ホール分のスコア
     */
    private List<Integer> getPlayerScores(int playerIndex, int scoreType) {

        ImportedScoreUserData scoreUserData = playData.players.get(playerIndex);

        int no = -1;
        if (scoreType == SCORE_FRONT)
            no = 0;
        else if (scoreType == SCORE_BACK)
            no = 1;
        else if (scoreType == SCORE_TOTAL)
            no = 2;

        // hasScoreIndex guards players with fewer course entries. For example, a player with two
        // entries asked for SCORE_TOTAL (position 2) gets null, because length 2 < 3. Any other
        // scoreType value also gives null.
        if (no != -1 && hasScoreIndex(no, scoreUserData.score.size()))
            return scoreUserData.score.get(no).score;
        else
            return null;
    }

    private List<Integer> buildHoleScores(List<ImportedScoreHoleData> holes) {

        int n = holes.size();
        List<Integer> scores = new ArrayList<>();

        // ホールが規定数ない場合はスコアなしとする
        if (n < 9)
            return null;

        // Orders scores by hole index regardless of input order: for each i from 0 to n-1 it finds
        // the hole whose index is i, so the output has n entries. The indexes must be exactly 0 to
        // n-1. For example, with nine holes where two carry index 3 and none carries 5, the search
        // for 5 reaches the last hole and returns null.
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                ImportedScoreHoleData score = holes.get(j);
                if (score.index == i) {
                    scores.add(score.score);
                    break;
                } else if (j == n - 1) // スコアが存在しないインデックスが見つかった場合はその時点でなしとする
                    return null;
            }
        }

        // スコアがホール数に満たない場合は補完する
        if (scores.size() < 9) {
            for (int i = scores.size(); i < 9; i++) {
                scores.add(0);
            }
        }
        return scores;
    }

    /**
     * True when a list of the given length has position no; for example, no 1 needs a length of at
     * least 2.
     */
    private boolean hasScoreIndex(int no, int length) {
        return length >= (no + 1);
    }

    private ImportedScorePlayData buildPlayData(ImportedData importedData) {

        // Any missing required part makes the whole import null, which load reports as a failure.
        if (importedData.header == null ||
            importedData.details == null ||
            importedData.header.officeName == null ||
            importedData.header.playDate == null ||
            importedData.details.courseList == null)
            return null;

        List<String> courses = new ArrayList<>();
        for (ImportedCourseData course : importedData.details.courseList) {
            if (course == null || course.name == null)
                return null;

            courses.add(course.name);
        }

        if (importedData.details.playerList == null)
            return null;

        // An empty player list passes every check and yields data with no players.
        List<ImportedScoreUserData> players = new ArrayList<>();

        // プレイヤーのみ
        ImportedPlayerData basePlayer = null;
        // The first player to pass becomes the reference. Every later player must have the same
        // number of course entries, with the same index at each position, or the whole import is
        // rejected.
        for (ImportedPlayerData playerData : importedData.details.playerList) {

            if (playerData == null || playerData.scoreCourseList == null)
                return null;

            ImportedScoreUserData userData = new ImportedScoreUserData();
            userData.score = new ArrayList<>();

            userData.name = playerData.name;
            if (userData.name == null)
                return null;

            if (basePlayer != null && basePlayer.scoreCourseList.size() != playerData.scoreCourseList.size())
                return null;

            for (int i = 0; i < playerData.scoreCourseList.size(); i++) {

                ImportedScoreCourseData scoreCourseData = playerData.scoreCourseList.get(i);
                if (scoreCourseData == null || scoreCourseData.scoreHoleList == null)
                    return null;

                // A course index of -1 is refused outright.
                if (scoreCourseData.index == -1)
                    return null;

                if (basePlayer != null && scoreCourseData.index != basePlayer.scoreCourseList.get(i).index)
                    return null;

                List<Integer> scores = buildHoleScores(scoreCourseData.scoreHoleList);
                if (scores == null)
                    return null;

                userData.score.add(new ImportedScoreData(scores));
            }

            players.add(userData);
            if (basePlayer == null)
                basePlayer = playerData;
        }

        return new ImportedScorePlayData(importedData.header.officeName, importedData.header.playDate, courses,
            players);
    }


    public void clear() {
        playData = null;
        selectedPlayerIndex = -1;
    }

    public boolean hasData() {
        return playData != null;
    }

    public List<String> getCourses() { return playData.courses; }

    public String getGolfClubName() {
        return playData.golfClubName;
    }

    /**
     * スコアデータからプレイ日を得る
     *
     * @return プレイ日のLong値
     */
    public Long getPlayDateMillis() {
        // Parsed in the device's default time zone, so the result is local midnight of the play
        // date. DateFormat.parse reads from the start of the text and ignores anything after the
        // date. Returns -1 when parsing throws.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN);

        try {
            Date date = dateFormat.parse(playData.playDate);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1L;
    }

    /**
     * スコアに含まれる、選択プレイヤー以外のプレイヤーを得る
     *
     * @return プレイヤーのリスト
     */
    public List<String> getPlayerNames() {
        List<String> result = new ArrayList<>();
        // For example, four players with player 1 selected give the names of players 0, 2 and 3,
        // in that order.
        for (int i = 0; i < playData.players.size(); i++) {
            if (i != selectedPlayerIndex)
                result.add(playData.players.get(i).name);
        }
        return result;
    }

    /**
     * 現在表示しているスコアのプレイヤー以外のプレイヤーを指定した際、
     * そのスコアをを取得する
     *
     * @param index インデクス
     * @return スコアのリスト
     */
    public List<Integer> getOtherPlayerScores(int index, int type) {

        int count = 0;
        // index counts only the non-selected players. With four players and player 1 selected,
        // index 0, 1 and 2 map to players 0, 2 and 3, and index 3 or more gives null.
        for (int i = 0; i < playData.players.size(); i++) {

            if (i != selectedPlayerIndex) {
                if (count == index)
                    return getPlayerScores(i, type);
                count++;
            }
        }
        return null;
    }

    public String getSelectedPlayerName() {
        // Throws unless setSelectedPlayer was given a valid index; the initial -1 is not valid.
        return playData.players.get(selectedPlayerIndex).name;
    }

    public List<Integer> getSelectedPlayerScores(int scoreType) {
        return getPlayerScores(selectedPlayerIndex, scoreType);
    }

    public List<ImportedScoreUserData> getPlayers() {
        return playData.players;
    }

    /**
     * スコアデータの読み込み
     *
     * @param playDataJson Jsonのスコアデータ
     * @return 正常に読み込まれたら true、読み込み失敗 false
     */
    public boolean load(String playDataJson) {

        try {
            // Malformed text raises JsonSyntaxException and a structure mismatch can raise
            // IllegalStateException; both are caught below and reported as false.
            ImportedData importedData = new GsonBuilder().create().fromJson(playDataJson, ImportedData.class);
            if (importedData == null)
                return false;

            ImportedScorePlayData data = buildPlayData(importedData);
            if (data == null)
                return false;

            // Old data and selection are discarded only after the new data is fully valid, so a
            // failed load keeps the previous state. A successful load resets the selection to -1.
            clear();
            playData = data;
            return true;

        } catch (JsonSyntaxException | IllegalStateException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stored as given; it must be -1 or a position in getPlayers() for the getters to work.
     */
    public void setSelectedPlayer(int selectedPlayerIndex) {
        this.selectedPlayerIndex = selectedPlayerIndex;
    }
}
