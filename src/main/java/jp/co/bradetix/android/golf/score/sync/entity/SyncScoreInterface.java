/*
 * Holds only key constants for a score record. Most strings equal those in SyncGetScoreInterface,
 * and its lowercase device, ip, index, playmode, nname and useragent keys equal
 * SyncPostScoreInterface's. There are no compe, modify-date or create-date keys here.
 */
package jp.co.bradetix.android.golf.score.sync.entity;

/**
 * There are no methods, so an implementer gains only the constants.
 */
public interface SyncScoreInterface {
	public static final String SCORE_NO = "ScoreId";
	public static final String USER_ID = "UserId";
	
	/**
	 * Both strings match SyncPostScoreInterface's keys of the same names.
	 */
	public static final String DEVICE_TYPE = "devicetype";
    public static final String IP_ADDRESS = "ipaddress";
	
	public static final String ROUND_DATE = "RoundDate";
	
	public static final String GC_ID = "Gid";
	public static final String GC_NAME = "GName";
	public static final String TEE_NO = "TeeCd";
	
	
	public static final String TEE_NAME = "TeeName";
	public static final String GREEN_NO = "GreenCd";
	public static final String GREEN_NAME = "GreenName";
	public static final String MEMBER1 = "Member1";
	public static final String MEMBER2 = "Member2";
	public static final String MEMBER3 = "Member3";
	public static final String WEATHER = "Weather";
	public static final String WIND = "Wind";
	public static final String COURSE_RATE = "CourseRate";
	public static final String COMMENT = "Comment";
	/**
	 * Same "index" string as the post interface.
	 */
	public static final String INDEX = "index";

	// 往路データ
	public static final String FRONT_COURSE_ID_NO = "FrontCourseCd";
	public static final String FRONT_COURSE_NAME= "FrontCourseName";
	public static final String FRONT_INOUT_TYPE = "FrontInoutType";
	/**
	 * Only these front member keys use "FrMemScore" spelling; the back and extra member keys here,
	 * and all member keys in the other two interfaces, use the longer lowercase form.
	 */
	public static final String FRONT_MEMBER1_SCORE = "FrMemScore1";
	public static final String FRONT_MEMBER2_SCORE = "FrMemScore2";
	public static final String FRONT_MEMBER3_SCORE = "FrMemScore3";
	
	/**
	 * As in the get interface, the plain FRONT_BUNKER-style names carry the "...detail" strings.
	 */
	public static final String FRONT_BUNKER = "frontbunkerdetail";
	public static final String FRONT_FAIRWAY = "frontfairwaydetail";
	public static final String FRONT_OB = "frontobdetail";
	public static final String FRONT_PENALTY = "frontpenaltydetail";
	public static final String FRONT_CLUB = "frontclub";
	
	/**
	 * Same string as SyncGetScoreInterface.FRONT_SCORE.
	 */
	public static final String FRONT_SCORE = "FrontScore";
	
	// 復路データ
	
	public static final String BACK_COURSE_ID_NO = "BackCourseCd";
	/**
	 * The back keys match the get interface's back keys string for string.
	 */
	public static final String BACK_COURSE_NAME = "BackCourseName";
	public static final String BACK_INOUT_TYPE = "BackInoutType";
	public static final String BACK_MEMBER1_SCORE = "backmemberscore1";
	public static final String BACK_MEMBER2_SCORE = "backmemberscore2";
	public static final String BACK_MEMBER3_SCORE = "backmemberscore3";
	
	public static final String BACK_BUNKER = "backbunkerdetail";
	public static final String BACK_FAIRWAY = "backfairwaydetail";
	public static final String BACK_OB = "backobdetail";
	public static final String BACK_PENALTY = "backpenaltydetail";
	public static final String BACK_CLUB = "backclub";
	
	public static final String BACK_SCORE = "BackScore";
	
	// その他データ
	
	public static final String EXTRA_COURSE_ID_NO = "OtherCourseCd";
	/**
	 * The capitalized extra keys use "Other" while the lowercase ones use "extra", as in the get
	 * interface.
	 */
	public static final String EXTRA_COURSE_NAME= "OtherCourseName";
	public static final String EXTRA_INOUT_TYPE = "OtherInoutType";
	public static final String EXTRA_MEMBER1_SCORE = "extramemberscore1";
	public static final String EXTRA_MEMBER2_SCORE = "extramemberscore2";
	public static final String EXTRA_MEMBER3_SCORE = "extramemberscore3";
	
	public static final String EXTRA_BUNKER = "extrabunkerdetail";
	public static final String EXTRA_FAIRWAY = "extrafairwaydetail";
	public static final String EXTRA_OB = "extraobdetail";
	public static final String EXTRA_PENALTY = "extrapenaltydetail";
	public static final String EXTRA_CLUB = "extraclub";
	
	public static final String EXTRA_SCORE = "OtherScore";
	
	/**
	 * 往路・復路・その他それぞれの各ホールごとのスコア表
	 */
	
	public static final String SCORE = "Score";
	/**
	 * Identical to the per-hole keys in SyncGetScoreInterface.
	 */
	public static final String FAIRWAY = "Fairway";
	public static final String PENALTY = "Penalty";
	public static final String OB = "OB";
	public static final String BUNKER = "Bunker";
	public static final String FAIRWAY_FLAG = "FairwayFlg";
	public static final String PENALTY_FLAG = "PenaltyFlg";
	public static final String OB_FLAG = "OBFlg";
	public static final String BUNKER_FLAG = "BunkerFlg";
	public static final String PAT_FLAG = "PatFlg";
	public static final String PAT = "Pat";
	public static final String PAR = "Par";
	public static final String YARD = "Yard";

	public static final String PLAY_MODE = "playmode";
	/**
	 * Capitalized "Mode" differs from the post interface's "mode", while PLAY_MODE matches it.
	 */
	public static final String MODE = "Mode";
	/**
	 * "nname" matches the post interface; the get interface has no user name key.
	 */
	public static final String USER_NAME = "nname";
	/**
	 * "Total" is the same in all three key interfaces.
	 */
	public static final String TOTAL_ROUND = "Total";
	/**
	 * Same "useragent" string as SyncPostScoreInterface.USER_AGENT.
	 */
	public static final String USER_AGENT = "useragent";
}
