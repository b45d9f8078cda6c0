/*
 * Names the XML element tags that the competition reply handlers compare, ignoring case, against
 * each element's local name. Handlers implement this interface so they can use the constants
 * unqualified. CompeAlertHandler, CompeCreateHandler and CompeDetailHandler each match their own
 * subset of them.
 */
package jp.co.bradetix.android.golf.score.activity.leadersboard.io;

public interface CompeDataInterface {
    String LEADER_BOARD = "api";

    // for error code.
    String STATUS = "status";

    // for compe detail
    String COMPE_CODE = "compe_code";
    String COMPE_NAME = "compe_name";
    String PLAY_DATE = "play_date";
    String COMPE_OWNER = "compe_owner";
    String COMPE_OWNER_NAME = "compe_owner_name";
    String GC_ID = "gc_id";
    String GC_NAME = "gc_name";
    /**
     * CompeDetailHandler uses this tag in both directions: its start opens a new hidden-hole entry
     * and its end appends that entry to the list.
     */
    String COURSE = "course";
    String COURSE_NAME = "course_name";
    String COURSE_ID_NO = "course_id_no";
    String INOUT_TYPE = "inout_type";
    String FRONT_INOUT_TYPE = "front_inout_type";
    String BACK_INOUT_TYPE = "back_inout_type";
    String FRONT_HIDDEN_HOLES = "front_hidden_holes";
    String BACK_HIDDEN_HOLES = "back_hidden_holes";
    /**
     * CompeDetailHandler reads this as an integer into the detail info's idx.
     */
    String IDX = "idx";

    String WEATHER = "weather";
    String WIND = "wind";
    String PEORIA_RULE = "peoria_rule";
    String NET_RANKING = "net_ranking";
    String DOUBLE_CUT = "double_par_cut";
    String HANDICAP_MAX_36 = "handicap_max36";
    String HANDICAP_LOCK = "handicap_lock";
    String MEMBER_TOTAL = "member_total";

    String FRONT_SCORE_MEMBER1 = "front_scores_member1";
    String BACK_SCORE_MEMBER1 = "back_scores_member1";

    String FRONT_SCORE_MEMBER2 = "front_scores_member2";
    String FRONT_SCORE_MEMBER3 = "front_scores_member3";
    String BACK_SCORE_MEMBER2 = "back_scores_member2";
    String BACK_SCORE_MEMBER3 = "back_scores_member3";

    String FRONT_PARS = "front_pars";
    String BACK_PARS = "back_pars";

    String FRONT_YARDS = "front_yards";
    String BACK_YARDS = "back_yards";

    String FRONT_SCORES_DUPLICATE = "front_scores_duplicate";
    String BACK_SCORES_DUPLICATE = "back_scores_duplicate";

    String FRONT_COURSE_NAME = "front_course_name";
    String BACK_COURSE_NAME = "back_course_name";
    String FRONT_COURSE_ID_NO = "front_course_id_no";
    String BACK_COURSE_ID_NO = "back_course_id_no";

    /**
     * CompeAlertHandler parses this as an integer, as it does COMPE_TYPE_ALERT and
     * COMPE_EXISTS_STATUS.
     */
    String COMPE_NUMBER = "compe_number";

    String ARR_PARENT = "arr_parent";
    String ARR_IDS = "arr_ids";
    String MODE = "mode";
    String COMPE = "compe";

    // For create compe
    String CURRENT_HOLE = "current_hole";
    /**
     * CompeCreateHandler and CompeDetailHandler both read this and CURRENT_NAME as strings.
     */
    String CURRENT_ID = "current_id";
    String CURRENT_NAME = "current_name";

    // for compe other member
    String GDO_USER_ID = "gdousr_id";
    String GDO_USER_NAME = "gdousr_name";
    String RANKS = "ranks";
    String GROSS = "gross";
    String HANDICAP = "handicap";
    String NET = "net";
    String IS_DUPLICATE = "is_duplicate";
    String DISPLAY_SCORE = "display_scores";

    String MEMBER = "member";
    String MEMBER_ID = "member_id";
    String MEMBER_NAME = "member_name";
    String HDCP = "hdcp";
    /**
     * Inside a course element, CompeDetailHandler stores this text as the open entry's
     * hidden_holes string.
     */
    String HIDDEN_HOLES = "hidden_holes";
    String TOTAL_ALL = "total_all";

    String FRONT_SCORES = "front_scores";
    String BACK_SCORE = "back_scores";
    String BACK_PUTS = "back_puts";
    String FRONT_PUTS = "front_puts";

    /**
     * These are alert-reply tags, and the exists_status element is named differently from its
     * constant.
     */
    String COMPE_TYPE_ALERT = "compe_type_alert";
    String COMPE_EXISTS_STATUS = "exists_status";
}
