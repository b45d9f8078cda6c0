/*
 * Holds the app-wide constants: intent-extra and preference keys, numeric codes for score bank
 * kinds, sync and input modes, request and result codes, club indices, input limits, default
 * per-hole strings, web links and partner app package/scheme pairs. Callers put and read values
 * under these key strings, so a key must stay the same on both sides. getPrefs and getPrefsEditor
 * both open the one private preference file named by PREFS_NAME, so values written through the
 * editor are what the reader later sees. The class holds only static members, and its private
 * constructor stops it from being instantiated.
 */
package jp.co.bradetix.android.golf.score.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class Constant {

  /**
   * The database file name and its schema version number; a different name would open a separate,
   * empty database file.
   */
  public static final String DB_NAME = "GDO.SCOREAPPS.DB";
  public static final int DB_VERSION = 16;
  public static final String GOOGLE_PLAY_DIALOG_NOTE = "GOOGLE_PLAY_DIALOG_NOTE";

  public static final String SCORE_CARD_DIALOG_NOTE = "SCORE_CARD_DIALOG_NOTE";
  public static final String USER_NOTE = "USER_NOTE";

  /**
   * Key under which the chosen score bank kind (one of the TYPE_SCORE_BANK codes below) is passed.
   */
  public static final String SCORE_BANK_TYPE = "SCORE_BANK_TYPE";
  public static final String DB_TYPE = "DB_TYPE";
  /**
   * START_FROM_* keys mark which screen or event opened the next screen, so the receiver can pick
   * its flow.
   */
  public static final String START_FROM_COMPE = "START_FROM_COMPE";
  public static final String START_FROM_NOTIFICATION = "START_FROM_NOTIFICATION";
  public static final String START_FROM_NAVIGATION = "START_FROM_NAVIGATION";
  public static final String START_FROM_SCOREUP = "START_FROM_SCOREUP";
  public static final String START_FROM_GEAR_RANKING = "START_FROM_GEAR_RANKING";
  public static final String START_FROM_ROUND_PLUS = "START_FROM_ROUND_PLUS";
  public static final String START_FROM_IMPORTED_SCORE = "START_FROM_IMPORTED_SCORE";
  /**
   * Extra keys for up to three companion players; MEMBER1 to MEMBER3 are the matching slot numbers
   * 1 to 3, not zero-based.
   */
  public static final String EXTRAS_MEMBER1 = "EXTRAS_MEMBER1";
  public static final String EXTRAS_MEMBER2 = "EXTRAS_MEMBER2";
  public static final String EXTRAS_MEMBER3 = "EXTRAS_MEMBER3";
  public static final int MEMBER1 = 1;
  public static final int MEMBER2 = 2;
  public static final int MEMBER3 = 3;
  /**
   * CURRENT_PLAYING_* keys hold the state of the round in progress: bank kind, competition owner
   * and code, course, round date and duplicate-name data.
   */
  public static final String CURRENT_PLAYING_SCORE_BANK_TYPE = "CURRENT_PLAYING_SCORE_BANK_TYPE";
  public static final String CURRENT_PLAYING_SCORE_BANK_COMPE_OWNER = "CURRENT_PLAYING_SCORE_BANK_COMPE_OWNER";
  public static final String CURRENT_PLAYING_SCORE_BANK_COMPE_CODE = "CURRENT_PLAYING_SCORE_BANK_COMPE_CODE";
  public static final String CURRENT_PLAYING_COURSE_ID = "CURRENT_PLAYING_COURSE_ID";
  public static final String CURRENT_PLAYING_ROUND_DATE = "CURRENT_PLAYING_ROUND_DATE";
  public static final String CURRENT_PLAYING_DUPLICATE_NAME = "CURRENT_PLAYING_DUPLICATE_NAME";
  public static final String CURRENT_PLAYING_DUPLICATE_SCORES = "CURRENT_PLAYING_DUPLICATE_SCORES";
  public static final String SCORE_BANK_HISTORY = "SCORE_BANK_HISTORY";
  public static final String SCORE_BANK_COMPE_OWNER = "SCORE_BANK_COMPE_OWNER";
  public static final String SCORE_BANK_COMPE_CODE = "SCORE_BANK_COMPE_CODE";
  public static final String COURSE_SELECT_SPINNER = "COURSE_SELECT_SPINNER";
  public static final String TEE_NO = "TEE_NO";
  public static final String COMPE_NET_RANKING = "COMPE_NET_RANKING";
  public static final String COMPE_DOUBLE_CUT = "COMPE_DOUBLE_CUT";
  public static final String COMPE_PEORIA_RULE = "COMPE_PEORIA_RULE";
  public static final String COMPE_HDCP_MAX36 = "COMPE_HDCP_MAX36";
  public static final String COMPE_SCHEME_INFOMATION = "COMPE_SCHEME_INFOMATION";
  public static final String ROUND_PLUS_INFOMATION = "ROUND_PLUS_INFOMATION";
  public static final String ROUND_PLUS_GDO_USER_ID = "ROUND_PLUS_GDO_USER_ID";
  public static final String ROUND_PLUS_EVENT_ID = "ROUND_PLUS_EVENT_ID";
  public static final String COMPE_VIEW_MODE = "COMPE_VIEW_MODE";
  public static final String LOAD_FROM_LEADER_BOARD = "LOAD_FROM_LEADER_BOARD";
  public static final String NIFTY_PUSH_MESSAGE_ID = "NIFTY_PUSH_MESSAGE_ID";
  public static final String FRIEND_LIST_SWITCH_FLAG = "FRIEND_LIST_SWITCH_FLAG";
  public static final String FRIEND_LIST_DL_SWITCH_DISPLAY = "FRIEND_LIST_DL_SWITCH_DISPLAY";
  /**
   * Default per-hole strings for a nine-hole half: nine comma-separated values, so split(",") on
   * PAT_DEFAULT_FORMAT gives nine "0" entries. The fairway and club strings below use -1 for every
   * hole instead.
   */
  public static final String PAT_DEFAULT_FORMAT = "0,0,0,0,0,0,0,0,0";
  public static final String FAIRWAY_DATA_DEFAULT_FORMAT = "-1,-1,-1,-1,-1,-1,-1,-1,-1";
  /**
   * Unlike the others, this default has no separators: nine digit characters, one per hole, read
   * by position.
   */
  public static final String FAIRWAY_DEFAULT_FORMAT = "000000000";
  public static final String FAIRWAY_CLUB_ITEM_DEFAULT_FORMAT = "-1,-1,-1,-1,-1,-1,-1,-1,-1";
  public static final String CURRENT_INPUT_METHOD_IS_NUMBER = "CURRENT_INPUT_METHOD_IS_NUMBER";
  public static final String SYNC_SCORE_BANK_MODE = "SYNC_SCORE_BANK_MODE";
  public static final String SCORE_BANK_FREE_SCORE_NO = "SCORE_BANK_FREE_SCORE_NO";
  public static final String SCORE_BANK_FREE_PLAYED = "SCORE_BANK_FREE_PLAYED";
  public static final String SCORE_BANK_HOLE_ID_NO_EXTRA = "SCORE_BANK_HOLE_ID_NO_EXTRA";
  public static final String SCORE_BANK_GOLF_ID_EXTRA = "SCORE_BANK_GOLF_ID_EXTRA";
  public static final String SCORE_BANK_GC_ID_EXTRA = "SCORE_BANK_GC_ID_EXTRA";
  public static final String SCORE_BANK_SMARTGOLF_GC_ID_EXTRA = "SCORE_BANK_SMARTGOLF_GC_ID_EXTRA";
  public static final String SCORE_BANK_GOLF_GENERAL_EXTRA = "SCORE_BANK_GOLF_GENERAL_EXTRA";
  public static final String SCORE_BANK_GC_IDX_EXTRA = "SCORE_BANK_GC_IDX_EXTRA";
  public static final String SCORE_BANK_COURSE_NAME_EXTRA = "SCORE_BANK_COURSE_NAME_EXTRA";
  public static final String SCORE_BANK_COURSE_ID_NO_EXTRA = "SCORE_BANK_COURSE_ID_NO_EXTRA";
  public static final String SCORE_BANK_USER_NAME_EXTRA = "SCORE_BANK_USER_NAME_EXTRA";
  public static final String SCORE_BANK_USER_ID_EXTRA = "SCORE_BANK_USER_ID_EXTRA";
  public static final String SCORE_BANK_ROUND_DATE_MASTER_EXTRA = "SCORE_BANK_ROUND_DATE_MASTER_EXTRA";
  public static final String SCORE_BANK_ROUND_DATE_EXTRA = "SCORE_BANK_ROUND_DATE_EXTRA";
  public static final String SCORE_BANK_PLAY_INFO_EXTRA = "SCORE_BANK_PLAY_INFO_EXTRA";
  public static final String SCORE_BANK_INPUT_MODE_EXTRA = "SCORE_BANK_INPUT_MODE_EXTRA";
  public static final String SCORE_BANK_INOUT_TYPE_EXTRA = "SCORE_BANK_INOUT_TYPE_EXTRA";
  public static final String SCORE_BANK_RESET_HOLE = "SCORE_BANK_RESET_HOLE";
  public static final String SCORE_BANK_ROUNND_COMPLETE = "SCORE_BANK_ROUNND_COMPLETE";
  public static final String SCORE_BANK_DUPLICATE_MEMBER = "SCORE_BANK_DUPLICATE_MEMBER";
  public static final String SCORE_BANK_DUPLICATE_MEMBER_SCORES = "SCORE_BANK_DUPLICATE_MEMBER_SCORES";
  public static final String HOLE_SCORE_COMPLETE = "HOLE_SCORE_COMPLETE";
  public static final String SCORE_UP_FIRST_START = "SCORE_UP_FIRST_START";
  public static final String GEAR_RANKING_FIRST_START = "GEAR_RANKING_FIRST_START";
  public static final String GEAR_RANKING_HEART_LIST_FILE = "gear_ranking_heart_list.json";
  public static final String BADGE_FIRST_START = "BADGE_FIRST_START";
  public static final String COMPE_FIRST_START = "COMPE_FIRST_START";
  public static final String IS_SHOW_TOOLTIP_DUPLICATE = "IS_SHOW_TOOLTIP_DUPLICATE";
  public static final String IS_SHOW_TOOLTIP_HIDDEN_HOLE = "IS_SHOW_TOOLTIP_HIDDEN_HOLE";
  public static final String IS_SHOW_TOOLTIP_INPUT2FREEHDCP = "IS_SHOW_TOOLTIP_INPUT2FREEHDCP";
  public static final String IS_SHOW_TOOLTIP_INPUT2HDCP = "IS_SHOW_TOOLTIP_INPUT2HDCP";
  public static final String IS_SHOW_TOOLTIP_LEADERBOARD_DETAIL = "IS_SHOW_TOOLTIP_LEADERBOARD_DETAIL";
  public static final String IS_SHOW_TOOLTIP_SCORE_DETAIL = "IS_SHOW_TOOLTIP_SCORE_DETAIL";
  /**
   * Both placeholders show "--" for a missing value; HTML_BIG_2 wraps it in a big-text tag for
   * views that render HTML.
   */
  public static final String HTML_BIG_2 = "<big>--</big>";
  public static final String SH_SETTING_STARTTIME = "sh_start_date";
  public static final String SH_SETTING_ENDDATE = "sh_end_date";
  public static final String BADGE_LIST_EXTRA = "BADGE_LIST_EXTRA";
  public static final String TEXT_TWO_CROSS = "--";
  /**
   * A course detail link is built as prefix + course id + suffix, for example prefix + "123" +
   * "?nomo=2".
   */
  public static final String INPUT2_DETAIL_LINK_PRE = "http://reserve.course-portal.example/golf-course/detail/";
  public static final String INPUT2_DETAIL_LINK_SUF = "?nomo=2";
  public static final String HDCP_FAQ_URL = "http://faq.course-portal.example/sp/faq_detail.html?id=12369";
  public static final String PRESENT_FIRST_START = "PRESENT_FIRST_START";
  public static final String COUPON_FIRST_START = "COUPON_FIRST_START";
  public static final String NIFTY_FIRST_SCORE = "NIFTY_FIRST_SCORE";
  public static final String NIFTY_FIRST_SCORE_TOTAL = "NIFTY_FIRST_SCORE_TOTAL";
  public static final String NIFTY_FIRST_SCORE_DATE = "NIFTY_FIRST_SCORE_DATE";
  public static final String PREF_FLAG_ALERT_CONFIRM_COURSE_CHANGE = "PREF_FLAG_ALERT_CONFIRM_COURSE_CHANGE";
  /**
   * Sync modes: 0 for a list of rounds, 1 for a single round, 2 for a single free round.
   */
  public static final int SYNC_MODE_LIST = 0;
  public static final int SYNC_MODE_SINGLE = 1;
  public static final int SYNC_MODE_SINGLE_FREE = 2;
  /**
   * Score bank kinds: each kind is followed by its TEMP counterpart one higher (0/1, 2/3, 4/5), so
   * the temporary variant of a kind is its value plus one.
   */
  public static final int TYPE_SCORE_BANK = 0;
  public static final int TYPE_SCORE_BANK_TEMP = 1;
  public static final int TYPE_SCORE_BANK_SUB = 2;
  public static final int TYPE_SCORE_BANK_SUB_TEMP = 3;
  public static final int TYPE_SCORE_BANK_FREE = 4;
  public static final int TYPE_SCORE_BANK_FREE_TEMP = 5;
  /**
   * Score-up tab types; they pair by name with the TAB_SCORE_UP_* strings further down (0 osusume,
   * 1 putt, 2 slice, 3 distance, 4 approach).
   */
  public static final int TYPE_OSUSUME = 0;
  public static final int TYPE_PUTT = 1;
  public static final int TYPE_SLICE = 2;
  public static final int TYPE_DISTANCE = 3;
  public static final int TYPE_APPROACH = 4;
  /**
   * Custom result codes 9996 to 9999 stay clear of Activity.RESULT_OK (-1) and RESULT_CANCELED
   * (0), and of the request codes 100 to 106 below, so a result handler can tell them apart.
   */
  public static final int RESULT_CODE_CLOSED = 9997;
  public static final int RESULT_CODE_CLOSED_AT_INPUT_2 = 9998;
  public static final int RESULT_CODE_CLOSED_ALL = 9999;
  public static final int RESULT_CODE_RELOAD = 9996;
  public static final int REQUEST_CODE_FOR_CLOSE = 100;
  public static final int REQUEST_CODE_FOR_RELOAD = 101;
  public static final int REQUEST_CODE_FOR_FRIEND_LIST = 102;
  public static final int REQUEST_CODE_FOR_SELECT_COMPE_MEMBER = 103;
  public static final int REQUEST_CODE_FOR_SHARE_MAIL = 104;
  public static final int REQUEST_CODE_FOR_SELECT_HANDICAP_COMPE_MEMBER = 105;
  public static final int REQUEST_CODE_NAVIGATION = 106;
  /**
   * Start positions of each club group in one combined club list. Read as consecutive ranges, the
   * gaps give 16 wood slots (0 to 15), 10 utility (16 to 25), 13 iron (26 to 38) and 5 wedge (39
   * to 43), with the putter at 44.
   */
  public static final int IND_WOOD = 0;
  public static final int IND_UTILITY = 16;
  public static final int IND_IRON = 26;
  public static final int IND_WEDGE = 39;
  public static final int IND_PUTT = 44;
  public static final int IND_3 = 3;
  public static final int IND_4 = 4;
  /**
   * Club check states are 0 and 1, and club groups take 2 to 6; wedge is 5 and putt is 6, so the
   * numeric order differs from the listing order.
   */
  public static final int CLUB_CHECKOFF = 0;
  public static final int CLUB_CHECKON = 1;
  public static final int CLUB_WOOD = 2;
  public static final int CLUB_UTILITY = 3;
  public static final int CLUB_IRON = 4;
  public static final int CLUB_PUTT = 6;
  public static final int CLUB_WEDGE = 5;
  /**
   * Input length limits, in characters, for names, competition names, course names, members, par,
   * yardage and comments.
   */
  public static final int MAX_INPUT_NAME_HOLE_CHAR = 10;
  public static final int MAX_INPUT_COMPE_CHAR = 5;
  public static final int MAX_INPUT_GOLFCOURSE_CHAR = 50;
  public static final int MIN_INPUT_NAME_CHAR = 1;
  public static final int MAX_INPUT_MEMBER_CHAR = 25;
  public static final int MAX_INPUT_PAR_CHAR = 1;
  public static final int MAX_INPUT_YARD_CHAR = 4;
  /**
   * The tee number never goes above 3.
   */
  public static final int MAX_TEE_NO = 3;
  public static final int MAX_INPUT_COMMENT_CHAR = 1024;
  public static final int MIN_KEYWORD_CHAR = 1;
  public static final int ONE_HUNDRED = 100;
  public static final int NUM_BEGINYEAR = 1995;
  public static final int NUM_ENDMONTH = 31;
  public static final int NUM_ENDDAY = 23;
  public static final int NUM_ENDHOUR = 59;
  public static final int DISPLAY_HEIGH_HDPI = 800;
  public static final int MAX_PUST_NOTIFICATION = 20;
  /**
   * Course sizes: 9, 18 or 27 holes.
   */
  public static final int NINE_HOLE = 9;
  public static final int TWENTY_SEVEN_HOLE = 27;
  public static final int EIGHTEEN_HOLE = 18;
  /**
   * Numeric item ids for score statistics; the values are not contiguous and several share a
   * range, so compare them by constant, never by order.
   */
  public static final int FAIRWAY_VALUE = 9;
  public static final int PAR = 6;
  public static final int SCORE = 1;
  public static final int PUT = 2;
  public static final int BESTSCORE = 3;
  public static final int BOGEY = 7;
  public static final int SANDSAVE = 8;
  public static final int OB = 12;
  public static final int PENAL = 13;
  public static final int RIGHTRATE = 11;
  public static final int LEFTRATE = 10;
  public static final int DHCP = 4;
  public static final int REAL_DHCP = 5;
  /**
   * Score input modes: new is 0, edit is 1 and final is 3; no mode uses 2.
   */
  public static final int INPUT_NEW_MODE = 0;
  public static final int INPUT_EDIT_MODE = 1;
  public static final int INPUT_FINAL_MODE = 3;
  /**
   * Record status codes: 3 marks a normal row and 2 a deleted one.
   */
  public static final int NORMAL_STATUS = 3;
  public static final int DELETE_STATUS = 2;
  /**
   * Use PARAMS_ADD when the URL has no query yet ("?") and PARAMS_ADD1 when it already has one
   * ("&"); STR_GDO_APP_FAQ_URL below shows the first case.
   */
  public static final String PARAMS_ADD = "?car=scoreapp";
  public static final String PARAMS_ADD1 = "&car=scoreapp";
  public static final String STR_GDO_SCORE_APP_SCHEME = "gdoscoreapp://reserve.course-portal.example/";
  public static final String STR_GDO_APP_BOOKING_URL = "http://reserve.course-portal.example/sp/?car=scoreapp_tf";
  public static final String STR_GDO_APP_MANUAL_URL = "http://faq.course-portal.example/faq_list.html?category=300566";
  public static final String STR_GDO_APP_FAQ_URL = "http://s.course-portal.example/sp/info.html" + Constant.PARAMS_ADD;
  public static final String STR_GDO_APP_NEW_URL = "http://news.course-portal.example/?car=scoreapp_tf";
  public static final String STR_GDO_APP_CONDITION_URL = "http://www.course-portal.example/company/kiyaku/score_appli.html";
  public static final String STR_GDO_APP_SHOP_URL = "http://shop.course-portal.example/?car=scoreapp_tf";
  public static final String STR_GDO_APP_MOVIE_BASIC_URL = "https://www.youtube.com/watch?v=8xvHj3nFbnU";
  public static final String STR_GDO_APP_MOVIE_COMPE_URL = "https://www.youtube.com/watch?v=l9uMV8BL1pw";
  public static final String STR_GDO_APP_FRIEND_LIST_URL = "https://reserve.course-portal.example/mygdo/friend/friend_list?car=score_app_top";
  public static final String STR_GDO_APP_MYGDO_URL = "https://myp.course-portal.example/myp/mygdotop.aspx";
  public static final String STR_GDO_APP_BOOKING_DOWNLOAD_URL = "https://t.metaps.biz/v1/cpi/click?campaign_id=YOUR_CAMPAIGN_ID&network_id=1599&device_id=device_id&site_id=1";
  /**
   * Package names and URL schemes of related apps, in pairs, used to check whether an app is
   * installed and to launch it.
   */
  public static final String PACKAGE_HOTPRICE_APP = "jp.co.fennevo.reserve.hotprice";
  public static final String SCHEME_HOTPRICE_APP = "gdohotpriceapp://hotprice.course-portal.example";
  public static final String PACKAGE_YOYAKU_APP = "jp.co.fennevo.reserve.yoyaku";
  public static final String SCHEME_YOYAKU_APP = "gdoapp://reserve.course-portal.example";
  public static final String PACKAGE_DENWA_APP = "jp.co.fennevo.reserve.phone";
  public static final String PACKAGE_TOUR_APP = "jp.co.fennevo.tourapp";
  public static final String SCHEME_DENWA_APP = "phoneBooking://";
  public static final String SCHEME_TOUR_APP = "gdotourapp2://";
  public static final String TAB_SCORE_UP_OSUSUME = "osusume";
  public static final String TAB_SCORE_UP_SLICE = "slice";
  public static final String TAB_SCORE_UP_PUTT = "putt";
  public static final String TAB_SCORE_UP_DISTANCE = "distance";
  public static final String TAB_SCORE_UP_APPROACH = "approach";
  /**
   * File name used by getPrefs; changing it would switch to a new, empty preference file.
   */
  public static final String PREFS_NAME = "GDO.SCOREAPPS.prefs";
  public static final String TEST_FLIGHT_VERSION = "branch #433";
  public static final String VERSION_CODE = "VERSION_CODE";
  public static final String VERSION_NAME = "VERSION_NAME";
  /**
   * Page size for list loading, and the delay used before a deferred load.
   */
  public static final int LIMIT_ITEM = 20;
  public static final int LOAD_DELAY_TIME = 100;
  /**
   * Fairway result codes: each is one more than the ordinal of its FAIRWAY enum value, for example
   * FAIRWAY.LEFT has ordinal 1 and SCORE_FAIRWAY_LEFT is 2.
   */
  public static final int SCORE_FAIRWAY_LEFT = 2;
  public static final int SCORE_FAIRWAY_FINE = 3;
  public static final int SCORE_FAIRWAY_RIGHT = 4;
  /**
   * Which part of a free round is being entered: front nine 0, back nine 1, sub course 2.
   */
  public static final int INOUT_TYPE_FREE_FRONT = 0;
  public static final int INOUT_TYPE_FREE_BACK = 1;
  public static final int INOUT_TYPE_FREE_SUB = 2;
  /**
   * Putt flag is 0 or 1; USER_PAT_DEFAULT is 2, a value outside both flags.
   */
  public static final int PAT_FLAG_OFF = 0;
  public static final int PAT_FLAG_ON = 1;
  public static final int USER_PAT_DEFAULT = 2;

  /************************************************************************
   * Public methods
   ************************************************************************/

  /**
   * Returns Share Preference (Read only) object
   *
   * @param context
   * @return the share Preference object
   */
  public static SharedPreferences getPrefs(final Context context) {
    // A null context gives null rather than throwing, so callers must check the result.
    if (context == null) {
      return null;
    }
    // MODE_PRIVATE keeps the file readable only by this app; the same name returns the same
    // preferences object within the process. The returned object can also start edits through
    // edit().
    return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
  }

  /**
   * Returns Share Preference (Read Write) object
   *
   * @param context
   * @return the share Preference object
   */
  public static SharedPreferences.Editor getPrefsEditor(final Context context) {
    // The null check is repeated here because getPrefs would return null and calling edit() on it
    // would throw.
    if (context == null) {
      return null;
    }
    // Each call starts a new Editor; its changes reach the file only after commit() or apply() is
    // called on it.
    return getPrefs(context).edit();
  }

  /**
   * <<< ENUM DEFINE >>>
   */
  public enum FAIRWAY {
    UP, LEFT, FINE, RIGHT, DOWN
  }

  public enum WEATHER {
    FINE, CLOUD, RAIN, SNOW
  }

  public enum WIND {
    STORM, HEAVY, NORMAL, WEAK
  }

  /**
   * Ordinals run 0 to 26, so NUMBER.values()[n] gives a name for every zero-based hole index of a
   * 27-hole course (TWENTY_SEVEN_HOLE - 1 = 26).
   */
  public enum NUMBER {
    ZERO, ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN, ELEVEN, TWELVE, THIRTEEN, FOURTEEN, FIFTEEN, SIXTEEN, SEVENTEEN, EIGHTEEN, NINETEEN, TWENTY, TWENTY_ONE, TWENTY_TWO, TWENTY_THREE, TWENTY_FOUR, TWENTY_FIVE, TWENTY_SIX
  }

  /**
   * Analysis tabs in display order, ordinals 0 to 12; most metrics come as an AV and TR pair, but
   * the fairway left/right rates have only TR and GDO_HDCP stands alone.
   */
  public enum TAB_ANALYSIS {
    SCORE_AV, SCORE_TR, PUTT_AV, PUTT_TR, FW_KEEP_AV, FW_KEEP_TR, FW_LEFT_TR, FW_RIGHT_TR, PAR_ON_AV, PAR_ON_TR, BOGEY_ON_AV, BOGEY_ON_TR, GDO_HDCP
  }

  /**
   * <<< CONSTRUCTOR >>>
   *
   * @description Hide constructor
   */
  private Constant() {
    // Hide constructor
  }
}
