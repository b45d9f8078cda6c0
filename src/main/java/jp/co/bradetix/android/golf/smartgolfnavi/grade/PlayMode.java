/*
 * Converts the integer play-mode codes 0 to 4 to the five PlayMode constants, in declaration
 * order, and back.
 */
package jp.co.bradetix.android.golf.smartgolfnavi.grade;

public enum PlayMode {
    PLAY_MODE_UNKNOWN,
    PLAY_MODE_PERSONAL,
    PLAY_MODE_TOURNAMENT,
    PLAY_MODE_COURSE_TOUR,
    PLAY_MODE_LONGRUN;

    /**
     * Codes outside 0 to 4 fall to PLAY_MODE_UNKNOWN, so fromCode(7).getCode() returns 0 and the
     * original code is lost.
     */
    public static PlayMode fromCode(int code) {
        switch (code) {
            case 0:
                return PLAY_MODE_UNKNOWN;
            case 1:
                return PLAY_MODE_PERSONAL;
            case 2:
                return PLAY_MODE_TOURNAMENT;
            case 3:
                return PLAY_MODE_COURSE_TOUR;
            case 4:
                return PLAY_MODE_LONGRUN;
            default:
                return PLAY_MODE_UNKNOWN;
        }
   }

    /**
     * A constant added to the enum needs a case here and in fromCode, otherwise it reads back as
     * 0.
     */
    public int getCode() {
        switch (this) {
            case PLAY_MODE_UNKNOWN          : return 0;
            case PLAY_MODE_PERSONAL         : return 1;
            case PLAY_MODE_TOURNAMENT       : return 2;
            case PLAY_MODE_COURSE_TOUR      : return 3;
            case PLAY_MODE_LONGRUN          : return 4;
            default                         : return 0;
        }
    }
}
