package jp.co.bradetix.android.golf.score.activity.badge.io;

/**
 * Contains field name of xml file
 */
public interface BadgeHandlerInterface {
	/** result */
	public static final String	STATUS							= "status";

	/** score bagde model */
	public static final String	SCORE_ID						= "ScoreId";
	/** create date bagde model */
	public static final String	CREATE_DATE						= "CreateDate";
	/** badge type bagde model */
	public static final String	BADGE_TYPE						= "badge_type";
	/** badge type id bagde model */
	public static final String	BADGE_TYPE_ID					= "badge_type_id";
	/** modify date bagde model */
	public static final String	MODIFY_DATE						= "ModifyDate";

	/** badge node */
	public static final String	BADGE							= "badge";
	/** badge id of badge */
	public static final String	BADGE_ID						= "badge_id";

	/** badge acquired date badge model */
	public static final String	ACQUIRED_DATE					= "create_date";
	/** badge modified date of badge */
	public static final String	BADGE_MODIFIED_DATE				= "modified_date";
	/** putt badge modified date of badge */
	public static final String	PUTT_BADGE_MODIFIED_DATE		= "putt_modified_date";
	/** mode of badge */
	public static final String	MODE							= "mode";

	/** real acquired numbers of badge */
	public static final String	BADGE_REAL						= "badge_real";
	/** target numbers of badge */
	public static final String	BADGE_TARGET					= "badge_target";
	/** name of badge */
	public static final String	BADGE_NAME						= "badge_name";
	/** image of badge */
	public static final String	BADGE_IMAGE						= "badge_image";

	/** putt badge node */
	public static final String	PUTT_BADGE						= "putt_badge";
	/** putt badge id of badge */
	public static final String	PUTT_BADGE_ID					= "putt_badge_id";
	/** image of putt badge */
	public static final String	PUTT_BADGE_IMAGE				= "putt_badge_image";
	/** putt badge name of badge */
	public static final String	PUTT_BADGE_NAME					= "putt_badge_name";
	/** putt badge type of badge */
	public static final String	PUTT_BADGE_TYPE					= "putt_badge_type";

	/** badge description */
	public static final String	BADGE_DESCRIPTION				= "badge_desc";
	/** putt badge description */
	public static final String	PUTT_BADGE_DESCRIPTION			= "putt_badge_desc";
	/** total badge node in result */
	public static final String	TOTAL_BADGE						= "total_badge";

}
