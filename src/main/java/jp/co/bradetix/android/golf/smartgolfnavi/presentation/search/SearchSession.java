/*
 * Holds the golf club, play mode and tournament chosen during search and carries them between
 * screens in a Bundle. createArgs writes the five keys a selection needs. restoreFrom clears all
 * state and then reads those keys back, failing on any missing or negative value. toBundle writes
 * the selection again together with the tournament keys. isComplete accepts a selection, but in
 * tournament mode it also needs a tournament key to have been restored.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.presentation.search;

import android.os.Bundle;

import jp.co.bradetix.android.golf.smartgolfnavi.grade.CourseGrade;
import jp.co.bradetix.android.golf.smartgolfnavi.grade.PlayMode;

public class SearchSession {
    /** コース選択番号(ID) */
    private final static String EXTRA_GOLFCLUB_ID = "extra_golfclub_id";
    /** コース名(ANDROID) */
    private final static String EXTRA_GOLFCLUB_NAME = "extra_golfclub_name";
    /** コース名(ANDROID)2 */
    private final static String EXTRA_GOLFCLUB_COURSE_NAME = "extra_golfclub_course_name";
    /** コースGRADE(ANDROID) */
    private final static String EXTRA_GOLFCLUB_COURSE_GRADE = "extra_golfclub_course_grade";
    /** プレーモード */
    private final static String EXTRA_PLAY_MODE = "extra_play_mode";
    /** コンペキー */
    private final static String EXTRA_TOURNAMENT_KEY = "extra_tournament_key";
    /** コンペ名 */
    private final static String EXTRA_TOURNAMENT_NAME = "extra_tournament_name";

    /**
     * Set to true only at the end of a successful restoreFrom; nothing else sets it.
     */
    private boolean hasSelection;
    /**
     * May be non-null even when hasSelection is false, because restoreFrom builds it before
     * checking the play mode.
     */
    private GolfClubItem golfClub;
    private PlayMode playMode;

    /**
     * Set only when a restored bundle held the tournament key; setTournament leaves it unchanged.
     */
    private boolean hasTournament;
    private String tournamentKey;
    private String tournamentName;

    /**
     * @param item         the Golf club
     * @param playModeCode the play mode code
     * @return the packed bundle
     */
    public static Bundle createArgs(GolfClubItem item, int playModeCode) {
        // The item and its grade must be non-null; the tournament keys are not written here.
        Bundle ret = new Bundle();
        ret.putInt(EXTRA_GOLFCLUB_ID, item.id);
        ret.putString(EXTRA_GOLFCLUB_NAME, item.name);
        ret.putString(EXTRA_GOLFCLUB_COURSE_NAME, item.courseName);
        ret.putInt(EXTRA_GOLFCLUB_COURSE_GRADE, item.grade.getCode());
        ret.putInt(EXTRA_PLAY_MODE, playModeCode);
        return ret;
    }

    public static Bundle createArgsWithMode(GolfClubItem item, PlayMode mode) {
        return createArgs(item, mode.getCode());
    }

    /**
     * @return completed which choosen the golf club, the play mode and the everything else
     */
    public boolean isComplete() {
        // In tournament mode only a restored tournament key counts; any other mode is complete
        // once selected.
        if (!isSelected()) return false;
        if (playMode == PlayMode.PLAY_MODE_TOURNAMENT) {
            return isTournament();
        }
        return true;
    }

    public boolean restoreFrom(Bundle extra) {
        // State is reset first, so a failed restore leaves an empty session rather than one mixed
        // with earlier values.
        hasSelection = false;
        golfClub = null;
        playMode = PlayMode.PLAY_MODE_UNKNOWN;
        hasTournament = false;
        tournamentKey = "";
        tournamentName = "";

        if (extra == null) {
            return false;
        }
        if (!extra.containsKey(EXTRA_GOLFCLUB_ID)
                || !extra.containsKey(EXTRA_GOLFCLUB_NAME)
                || !extra.containsKey(EXTRA_GOLFCLUB_COURSE_NAME)
                || !extra.containsKey(EXTRA_GOLFCLUB_COURSE_GRADE)
                || !extra.containsKey(EXTRA_PLAY_MODE)
                ) {
            return false;
        }

        // -1 defaults make a value of the wrong type fail the negative check below, just as a
        // stored negative value would.
        int golfclub_id = extra.getInt(EXTRA_GOLFCLUB_ID, -1);
        String golfclub_name = extra.getString(EXTRA_GOLFCLUB_NAME);
        String golfclub_course_name = extra.getString(EXTRA_GOLFCLUB_COURSE_NAME);
        int golfclub_course_grade = extra.getInt(EXTRA_GOLFCLUB_COURSE_GRADE, -1);

        if (golfclub_id < 0 || golfclub_course_grade < 0)
            return false;
        golfClub = new GolfClubItem(
                golfclub_id,
                golfclub_name,
                golfclub_course_name,
                CourseGrade.fromCode(golfclub_course_grade));

        final int playModeCode = extra.getInt(EXTRA_PLAY_MODE, -1);
        if (playModeCode < 0)
            return false;
        playMode = PlayMode.fromCode(playModeCode);
        // A non-negative code that fromCode does not know also rejects the bundle.
        if (playMode == PlayMode.PLAY_MODE_UNKNOWN)
            return false;

        hasSelection = true;

        // The key's presence alone marks a tournament, even if its value is null.
        if (extra.containsKey(EXTRA_TOURNAMENT_KEY)) {
            hasTournament = true;
            tournamentKey = extra.getString(EXTRA_TOURNAMENT_KEY);
        }
        if (extra.containsKey(EXTRA_TOURNAMENT_NAME)) {
            tournamentName = extra.getString(EXTRA_TOURNAMENT_NAME);
        }
        return true;
    }

    public GolfClubItem getGolfClub() {
        return golfClub;
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public String getTournamentKey() {
        return tournamentKey;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public boolean isSelected() {
        return hasSelection;
    }

    public boolean isTournament() {
        return hasTournament;
    }

    /**
     * Does not set hasTournament; a non-empty key still reaches the bundle through toBundle, so
     * after that bundle is restored the session counts as a tournament.
     */
    public void setTournament(String tournamentName, String tournamentKey) {
        this.tournamentName = tournamentName;
        this.tournamentKey = tournamentKey;
    }

    /**
     * An unselected session gives an empty Bundle, which restoreFrom rejects.
     */
    public Bundle toBundle() {
        if (hasSelection) {
            Bundle ret = createArgsWithMode(golfClub, playMode);
            // After restoreFrom both strings are "" unless the bundle held null. The key is written
            // only for a tournament or a non-empty key, so a restored session keeps isTournament().
            if (tournamentKey != null && (hasTournament || !tournamentKey.isEmpty())) {
                ret.putString(EXTRA_TOURNAMENT_KEY, tournamentKey);
            }
            if (tournamentName != null) {
                ret.putString(EXTRA_TOURNAMENT_NAME, tournamentName);
            }
            return ret;
        } else {
            return new Bundle();
        }
    }
}
