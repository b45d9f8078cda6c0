/*
 * Integer ids that tell apart the loaders a screen starts through its LoaderManager, plus two
 * string keys. onCreateLoader and onLoadFinished switch on these ids to choose which task runs and
 * how its result is handled.
 */
package jp.co.bradetix.android.golf.score.activity.loader;

/**
 * Constants class for loader.
 * Define class represent for task loader id.
 */
public interface LoaderConstants {

	/* Splash activity */
	public static final int SPLASH_ACTIVITY_GET_MAINTAIN_TASK = 0;

	/* Notification activity */
	public static final int NOTIFICATION_ACTIVITY_GET_NEWS_TASK = 1;

	/**
	 * Ids only need to differ among loaders of one LoaderManager, but keeping them all distinct
	 * lets any screen use any of them without a clash.
	 */
	public static final int ANALYSIS_FRAGMENT_GET_HDCP_TASK = 2;

	public static final int SCOREHISTORY_FRAGMENT_GET_LIST_PLAY_GOLF_COURSE = 3;
	
	public static final int INPUT1SEARCHRESULTGOLFCOURCE_ACTIVITY_GET_DATA = 4;

	public static final int FRIEND_LIST_TASK = 5;
	
	public static final int SCORECARD_CREATE_BITMAP = 6;
	
	public static final int CONTACTS_LOADER_ID = 7;

	public static final int COMPE_LIST_LOADER_ID = 8;

	public static final int COMPE_MEMBER_LOADER_ID = 9;

	public static final int LEADER_BOARD_LOADER_ID = 10;

	public static final int LEADER_BOARD_CREATE_BITMAP = 11;

	public static final int SCORE_UP_LOADER = 12;

	public static final int BADGE_LIST_LOADER = 13;
	public static final int BADGE_DETAIL_LOADER = 14;
	public static final int BADGE_VIEW_LOADER = 15;
	public static final int NOTIFY_TASK = 16;

	/* Competition Alert Task */
	public static final int COMPE_ALERT_TASK = 17;


	public static final int TOTAL_ROUND_GET_TASK = 18;

	public static final int LOAD_BANNER_TOP = 19;

	public static final int LOADER_ANALYSIS_SCORE           = 20;

	public static final int LOADER_ANALYSIS_PUT             = 21;

	/**
	 * The numbering skips 22, so a new id can take any value not listed here.
	 */
	public static final int LOADER_ANALYSIS_PAR             = 23;
	public static final int LOADER_ANALYSIS_HDCP            = 24;

	/**
	 * These two sit outside the run of small ids, yet must still differ from every other id used
	 * with the same LoaderManager.
	 */
	public static final int LOADER_ANALYSIS_FAIRWAY_SCOREUP1 = 221;
	public static final int LOADER_ANALYSIS_FAIRWAY_SCOREUP2 = 222;

	/**
	 * String keys, not loader ids; each one's text equals its constant's name.
	 */
	public static final String LOADER_ANALYSIS_FAIRWAY_SCOREUP1_ID = "LOADER_ANALYSIS_FAIRWAY_SCOREUP1_ID";
	public static final String LOADER_ANALYSIS_FAIRWAY_SCOREUP2_ID = "LOADER_ANALYSIS_FAIRWAY_SCOREUP2_ID";

}
