/*
 * Holds only String constants that name the keys of a score record in the get direction.
 * Round-level keys such as "ScoreId" are capitalized, while the front, back and extra member and
 * detail keys are lowercase and the compe keys use underscores. Because the casing differs from
 * SyncPostScoreInterface, a key cannot be copied between the two.
 */
package jp.co.bradetix.android.golf.score.sync.entity;

/**
 * There are no methods, so an implementer gains only these constants.
 */
public interface SyncGetScoreInterface {
	/**
	 * Of the three key interfaces, only this one defines a ModifyDate key.
	 */
	public static final String MODIFY_DATE = "ModifyDate";
	/**
	 * Same string as SyncScoreInterface.SCORE_NO, but SyncPostScoreInterface uses lowercase
	 * "scoreid" for the same constant name.
	 */
	public static final String SCORE_NO = "ScoreId";
	public static final String USER_ID = "UserId";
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
	 * The post interface spells this "createdate", so the casing differs by direction.
	 */
	public static final String CREATE_DATE_TIME = "CreateDate";
	/**
	 * STATUS appears in this interface only.
	 */
	public static final String STATUS = "Status";
	/**
	 * "Total" is identical in all three key interfaces.
	 */
	public static final String TOTAL_ROUND = "Total";


	// 往路データ
	public static final String FRONT_COURSE_ID_NO = "FrontCourseCd";
	/**
	 * The post interface has no front course name key, only the id key "frontcourse".
	 */
	public static final String FRONT_COURSE_NAME= "FrontCourseName";
	public static final String FRONT_INOUT_TYPE = "FrontInoutType";
	/**
	 * These lowercase member keys match the post interface, while SyncScoreInterface spells the
	 * front ones "FrMemScore1" to "FrMemScore3".
	 */
	public static final String FRONT_MEMBER1_SCORE = "frontmemberscore1";
	public static final String FRONT_MEMBER2_SCORE = "frontmemberscore2";
	public static final String FRONT_MEMBER3_SCORE = "frontmemberscore3";
	/**
	 * Here FRONT_BUNKER and its three siblings carry the "...detail" strings; in the post
	 * interface the same constant names hold "frontbunker" and the like, and the detail strings
	 * sit under *_DETAIL names.
	 */
	public static final String FRONT_BUNKER = "frontbunkerdetail";
	public static final String FRONT_FAIRWAY = "frontfairwaydetail";
	public static final String FRONT_OB = "frontobdetail";
	public static final String FRONT_PENALTY = "frontpenaltydetail";
	public static final String FRONT_CLUB = "frontclub";
	/**
	 * Capitalized "FrontScore" here against "frontscore" in the post interface.
	 */
	public static final String FRONT_SCORE = "FrontScore";

	// 復路データ
	public static final String BACK_COURSE_ID_NO = "BackCourseCd";
	/**
	 * The back keys follow the front pattern with "Back" or "back" in place of the front prefix.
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
	 * The capitalized extra keys use the prefix "Other" while the lowercase ones use "extra"; both
	 * spellings belong to this one group of constants.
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

	// ホールごとのスコアパラメータ
	public static final String SCORE = "Score";
	/**
	 * Unlike the grouped keys above, these per-hole keys have no front, back or extra prefix.
	 */
	public static final String FAIRWAY = "Fairway";
	public static final String PENALTY = "Penalty";
	public static final String OB = "OB";
	public static final String BUNKER = "Bunker";
	/**
	 * Fairway, Penalty, OB, Bunker and Pat each have a matching Flg key; Par and Yard have none.
	 */
	public static final String FAIRWAY_FLAG = "FairwayFlg";
	public static final String PENALTY_FLAG = "PenaltyFlg";
	public static final String OB_FLAG = "OBFlg";
	public static final String BUNKER_FLAG = "BunkerFlg";
	public static final String PAT_FLAG = "PatFlg";
	public static final String PAT = "Pat";
	public static final String PAR = "Par";
	public static final String YARD = "Yard";

	/**
	 * Both COMPE_CODE and COMPE_MEMBERS hold the same strings as in the post interface, but only
	 * this interface also has COMPE_OWNER, inout_type and course_id_no.
	 */
	public static final String COMPE_CODE = "compe_code";
	public static final String COMPE_MEMBERS = "compe_members";
	public static final String COMPE_INOUT_TYPE = "inout_type";
	public static final String COMPE_COURSE_ID_NO = "course_id_no";
	public static final String COMPE_OWNER = "compe_owner";
	/**
	 * The four hdcp keys hold the same strings as in SyncPostScoreInterface.
	 */
	public static final String USER_HDCP = "user_hdcp";
	public static final String MEMBER1_HDCP = "member1_hdcp";
	public static final String MEMBER2_HDCP = "member2_hdcp";
	public static final String MEMBER3_HDCP = "member3_hdcp";
}
