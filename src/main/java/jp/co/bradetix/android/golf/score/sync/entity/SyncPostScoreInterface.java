/*
 * Lists the parameter keys used when sending a round's score and declares makeBody, which builds
 * the request body from a Context, an int mode, a score id, a user id and a ScoreBankExt and is
 * declared to throw IOException. Apart from "Total", every key here is lowercase, mostly without
 * separators. CHAR_SET names UTF-8 as the encoding.
 */
package jp.co.bradetix.android.golf.score.sync.entity;

import java.io.IOException;

import android.content.Context;

import jp.co.bradetix.android.golf.score.entity.ScoreBankExt;

/**
 * An implementer must supply makeBody, and it inherits all the key constants.
 */
public interface SyncPostScoreInterface {
	public static final String USER_ID = "uid";
	public static final String SCORE_NO = "scoreid";
	public static final String CREATE_DATETIME = "createdate";
	public static final String ROUND_DATE = "rounddate";
	public static final String GC_ID = "gid";
	/**
	 * GC_NAME and COURSE hold the same string, so either constant names the one key "course".
	 */
	public static final String GC_NAME = "course";
	public static final String COURSE = "course";
	/**
	 * ADDRESS appears in this interface only.
	 */
	public static final String ADDRESS = "address";
	/**
	 * TEE_NO and TEE_NAME both hold "tee", and GREEN_NO and GREEN_NAME below both hold "green", so
	 * each pair names a single key.
	 */
	public static final String TEE_NO = "tee";
	public static final String TEE_NAME = "tee";
	public static final String GREEN_NO = "green";
	public static final String GREEN_NAME = "green";
	public static final String MEMBER1 = "member1";
	public static final String MEMBER2 = "member2";
	public static final String MEMBER3 = "member3";
	public static final String WEATHER = "weather";
	public static final String WIND = "wind";
	public static final String COURSE_RATE = "courserate";
	public static final String COMMENT = "comment";
	/**
	 * "index" here and IDX = "idx" below are two different keys.
	 */
	public static final String INDEX = "index";

	/**
	 * PLAY_MODE and MODE are separate keys; SyncScoreInterface writes MODE as "Mode" with a
	 * capital.
	 */
	public static final String PLAY_MODE = "playmode";
	public static final String USER_NAME = "nname";
	/**
	 * These flag keys are lowercase "obflg" and so on, whereas the get interface uses "OBFlg",
	 * "PenaltyFlg" and the like.
	 */
	public static final String OB_FLAG = "obflg";
	public static final String PENALTY_FLAG = "penaltyflg";
	public static final String FAIRWAY_FLAG = "fairwayflg";
	public static final String BUNKER_FLAG = "bunkerflg";
	public static final String PAT_FLAG = "patflg";
	/**
	 * DEVICE_TYPE and IP_ADDRESS hold the same strings as in SyncScoreInterface.
	 */
	public static final String DEVICE_TYPE = "devicetype";
	public static final String IP_ADDRESS = "ipaddress";
	public static final String MODE = "mode";
	/**
	 * Among the keys in this interface, only this one begins with a capital letter.
	 */
	public static final String TOTAL_ROUND = "Total";
	public static final String USER_AGENT = "useragent";
	public static final String USER_HDCP = "user_hdcp";
	public static final String MEMBER1_HDCP = "member1_hdcp";
	public static final String MEMBER2_HDCP = "member2_hdcp";
	public static final String MEMBER3_HDCP = "member3_hdcp";

	// 往路データ
	public static final String FRONT_COURSE_ID_NO = "frontcourse";
	/**
	 * "frontinout" here, compared with "FrontInoutType" in the get interface.
	 */
	public static final String FRONT_INOUT_TYPE = "frontinout";
	public static final String FRONT_MEMBER1_SCORE = "frontmemberscore1";
	public static final String FRONT_MEMBER2_SCORE = "frontmemberscore2";
	public static final String FRONT_MEMBER3_SCORE = "frontmemberscore3";

	/**
	 * Here the plain name holds "frontpenalty" and the *_DETAIL name holds "frontpenaltydetail";
	 * in the get interface FRONT_PENALTY itself holds the detail string, so the same constant name
	 * carries different strings in the two interfaces.
	 */
	public static final String FRONT_PENALTY = "frontpenalty";
	public static final String FRONT_PENALTY_DETAIL = "frontpenaltydetail";
	public static final String FRONT_BUNKER = "frontbunker";
	public static final String FRONT_BUNKER_DETAIL = "frontbunkerdetail";
	public static final String FRONT_FAIRWAY = "frontfairway";
	public static final String FRONT_FAIRWAY_DETAIL = "frontfairwaydetail";
	public static final String FRONT_OB = "frontob";
	public static final String FRONT_OB_DETAIL = "frontobdetail";
	public static final String FRONT_CLUB = "frontclub";

	/**
	 * Par, pat, score and yard keys are given per group here, while the get interface has Par and
	 * Yard only as per-hole keys.
	 */
	public static final String FRONT_PAR = "frontpar";
	public static final String FRONT_PAT = "frontpat";
	public static final String FRONT_SCORE = "frontscore";
	public static final String FRONT_YARD = "frontyard";

	// 復路データ
	public static final String BACK_COURSE_ID_NO = "backcourse";
	/**
	 * The back group mirrors the front group's strings with "back" in place of "front".
	 */
	public static final String BACK_INOUT_TYPE = "backinout";
	public static final String BACK_MEMBER1_SCORE = "backmemberscore1";
	public static final String BACK_MEMBER2_SCORE = "backmemberscore2";
	public static final String BACK_MEMBER3_SCORE = "backmemberscore3";

	public static final String BACK_PENALTY = "backpenalty";
	public static final String BACK_PENALTY_DETAIL = "backpenaltydetail";
	public static final String BACK_BUNKER = "backbunker";
	public static final String BACK_BUNKER_DETAIL = "backbunkerdetail";
	public static final String BACK_FAIRWAY = "backfairway";
	public static final String BACK_FAIRWAY_DETAIL = "backfairwaydetail";
	public static final String BACK_OB = "backob";
	public static final String BACK_OB_DETAIL = "backobdetail";
	public static final String BACK_CLUB = "backclub";

	public static final String BACK_PAR = "backpar";
	public static final String BACK_PAT = "backpat";
	public static final String BACK_SCORE = "backscore";
	public static final String BACK_YARD = "backyard";

	// ※ その他
	public static final String EXTRA_MEMBER1_SCORE = "extramemberscore1";
	/**
	 * The extra group uses the same pattern, but its course and inout keys are declared after the
	 * club key; declaration order has no effect on the values.
	 */
	public static final String EXTRA_MEMBER2_SCORE = "extramemberscore2";
	public static final String EXTRA_MEMBER3_SCORE = "extramemberscore3";

	public static final String EXTRA_PENALTY = "extrapenalty";
	public static final String EXTRA_PENALTY_DETAIL = "extrapenaltydetail";
	public static final String EXTRA_BUNKER = "extrabunker";
	public static final String EXTRA_BUNKER_DETAIL = "extrabunkerdetail";
	public static final String EXTRA_FAIRWAY_DETAIL = "extrafairwaydetail";
	public static final String EXTRA_FAIRWAY = "extrafairway";
	public static final String EXTRA_OB = "extraob";
	public static final String EXTRA_OB_DETAIL = "extraobdetail";
	public static final String EXTRA_CLUB = "extraclub";


	/**
	 * "extracourse" here, compared with "OtherCourseCd" in the get interface.
	 */
	public static final String EXTRA_COURSE_ID_NO = "extracourse";
	public static final String EXTRA_INOUT_TYPE = "extrainout";

	public static final String EXTRA_PAR = "extrapar";
	public static final String EXTRA_PAT = "extrapat";
	public static final String EXTRA_SCORE = "extrascore";
	public static final String EXTRA_YARD = "extrayard";

	/**
	 * Only the code and members compe keys exist here; there is no compe owner key.
	 */
	public static final String COMPE_CODE = "compe_code";
	public static final String COMPE_MEMBERS = "compe_members";

	/**
	 * "UTF-8" is a charset name that Java's standard encoding APIs accept.
	 */
	public static final String CHAR_SET = "UTF-8";
	public static final String IDX = "idx";

	/**
	 * Builds the request body that posts one round.
	 */
	String makeBody(Context context, int mode, long scoreId, String userId, ScoreBankExt scoreBankExt) throws IOException;
}
