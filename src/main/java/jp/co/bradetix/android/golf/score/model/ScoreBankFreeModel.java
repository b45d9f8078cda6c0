/*
 * Creates, copies, updates and deletes golf score cards in the local database through static
 * helpers. A card is a header row with up to three course-part detail rows (FRONT, BACK, EXTRA),
 * each holding nine holes of par, yard, score and pat. Each part also has a fairway row, and each
 * of up to three companion members has a detail row per part. A storage or data type of 4 selects
 * the ScoreBankFree family of entity classes, and any other value selects the Temp family. The
 * getters resolve classes through PlayScoreUtils instead. Child rows are inserted before their
 * header and deleted before it.
 */
package jp.co.bradetix.android.golf.score.model;

import android.content.Context;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.dialog.DialogManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFreeDetail;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFreeDetailMember;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankParent;
import jp.co.bradetix.android.golf.score.entity.AstractScoreFairWayFree;
import jp.co.bradetix.android.golf.score.entity.HoleItem;
import jp.co.bradetix.android.golf.score.entity.RoundType;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFreeDetail;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFreeDetailMember;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFreeDetailMemberTemp;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFreeDetailTemp;
import jp.co.bradetix.android.golf.score.entity.ScoreBankFreeTemp;
import jp.co.bradetix.android.golf.score.entity.ScoreFairWayFree;
import jp.co.bradetix.android.golf.score.entity.ScoreFairWayFreeTemp;
import jp.co.bradetix.android.golf.score.utils.Constant;
import jp.co.bradetix.android.golf.score.utils.Logger;
import jp.co.bradetix.android.golf.score.utils.PlayScoreUtils;
import jp.co.bradetix.android.golf.smartgolfnavi.AppResources;

/**
 * Holds only static members and two defaults. Every public method returns early on a null Context,
 * giving null, false, -1 or no action instead of touching the database.
 */
public class ScoreBankFreeModel {

	/**
	 * Par given to all nine holes of a newly created detail row; it stays until updateHoleDetail
	 * writes the user's hole values over it.
	 */
	private static final int PAR_DEFAULT_VALUE = 4;
	/**
	 * Yard given to all nine holes of a newly created detail row, replaced in the same way as the
	 * par default by updateHoleDetail.
	 */
	private static final int YARD_DEFAULT_VALUE = 300;

	/**
	 * Protected and empty, since every member is static and no instance is required.
	 */
	protected ScoreBankFreeModel() {
	}

	/**
	 * Copies the nine score and nine pat values from one detail to another and does nothing when
	 * either side is null; together with asignYardAndPar it copies every per-hole value of a
	 * detail.
	 */
	private static void asignScoreAndPat(AstractScoreBankFreeDetail to,
											AstractScoreBankFreeDetail from) {
		if (to == null || from == null) {
			return;
		}
		to.score1 = from.score1;
		to.score2 = from.score2;
		to.score3 = from.score3;
		to.score4 = from.score4;
		to.score5 = from.score5;
		to.score6 = from.score6;
		to.score7 = from.score7;
		to.score8 = from.score8;
		to.score9 = from.score9;
		to.pat1 = from.pat1;
		to.pat2 = from.pat2;
		to.pat3 = from.pat3;
		to.pat4 = from.pat4;
		to.pat5 = from.pat5;
		to.pat6 = from.pat6;
		to.pat7 = from.pat7;
		to.pat8 = from.pat8;
		to.pat9 = from.pat9;
	}

	/**
	 * Writes par and yard of hole items into holes 1 to 9 of the detail in memory only; the caller
	 * persists it. Holes 4 to 9 are read at the indices given by the ordinals of NUMBER.THREE to
	 * EIGHT, so holeList must hold an entry at every index read or get throws.
	 */
	private static void asignScoreDetailValue(AstractScoreBankFreeDetail detail,
			ArrayList<HoleItem> holeList) {
		if (holeList == null || detail == null) {
			return;
		}

		detail.par1 = holeList.get(0).holePar;
		detail.par2 = holeList.get(1).holePar;
		detail.par3 = holeList.get(2).holePar;
		detail.par4 = holeList.get(Constant.NUMBER.THREE.ordinal()).holePar;
		detail.par5 = holeList.get(Constant.NUMBER.FOUR.ordinal()).holePar;
		detail.par6 = holeList.get(Constant.NUMBER.FIVE.ordinal()).holePar;
		detail.par7 = holeList.get(Constant.NUMBER.SIX.ordinal()).holePar;
		detail.par8 = holeList.get(Constant.NUMBER.SEVEN.ordinal()).holePar;
		detail.par9 = holeList.get(Constant.NUMBER.EIGHT.ordinal()).holePar;

		detail.yard1 = holeList.get(0).holeYard;
		detail.yard2 = holeList.get(1).holeYard;
		detail.yard3 = holeList.get(2).holeYard;
		detail.yard4 = holeList.get(Constant.NUMBER.THREE.ordinal()).holeYard;
		detail.yard5 = holeList.get(Constant.NUMBER.FOUR.ordinal()).holeYard;
		detail.yard6 = holeList.get(Constant.NUMBER.FIVE.ordinal()).holeYard;
		detail.yard7 = holeList.get(Constant.NUMBER.SIX.ordinal()).holeYard;
		detail.yard8 = holeList.get(Constant.NUMBER.SEVEN.ordinal()).holeYard;
		detail.yard9 = holeList.get(Constant.NUMBER.EIGHT.ordinal()).holeYard;
	}

	/**
	 * Per-hole counterpart of asignScoreAndPat for the nine par and nine yard values; a null on
	 * either side makes it a no-op.
	 */
	private static void asignYardAndPar(AstractScoreBankFreeDetail to,
			AstractScoreBankFreeDetail from) {
		if (to == null || from == null) {
			return;
		}
		to.par1 = from.par1;
		to.par2 = from.par2;
		to.par3 = from.par3;
		to.par4 = from.par4;
		to.par5 = from.par5;
		to.par6 = from.par6;
		to.par7 = from.par7;
		to.par8 = from.par8;
		to.par9 = from.par9;
		to.yard1 = from.yard1;
		to.yard2 = from.yard2;
		to.yard3 = from.yard3;
		to.yard4 = from.yard4;
		to.yard5 = from.yard5;
		to.yard6 = from.yard6;
		to.yard7 = from.yard7;
		to.yard8 = from.yard8;
		to.yard9 = from.yard9;
	}

	/**
	 * Sets every hole's par to PAR_DEFAULT_VALUE, for example par1 through par9 all become 4 on a
	 * new detail row.
	 */
	private static void assignParDefaultValue(AstractScoreBankFreeDetail detail) {
		if (detail == null) {
			return;
		}

		detail.par1 = PAR_DEFAULT_VALUE;
		detail.par2 = PAR_DEFAULT_VALUE;
		detail.par3 = PAR_DEFAULT_VALUE;
		detail.par4 = PAR_DEFAULT_VALUE;
		detail.par5 = PAR_DEFAULT_VALUE;
		detail.par6 = PAR_DEFAULT_VALUE;
		detail.par7 = PAR_DEFAULT_VALUE;
		detail.par8 = PAR_DEFAULT_VALUE;
		detail.par9 = PAR_DEFAULT_VALUE;
	}

	/**
	 * Sets every hole's yard to YARD_DEFAULT_VALUE, so a fresh detail reads 300 on each of its
	 * nine holes.
	 */
	private static void assignYardDefaultValue(AstractScoreBankFreeDetail detail) {
		if (detail == null) {
			return;
		}

		detail.yard1 = YARD_DEFAULT_VALUE;
		detail.yard2 = YARD_DEFAULT_VALUE;
		detail.yard3 = YARD_DEFAULT_VALUE;
		detail.yard4 = YARD_DEFAULT_VALUE;
		detail.yard5 = YARD_DEFAULT_VALUE;
		detail.yard6 = YARD_DEFAULT_VALUE;
		detail.yard7 = YARD_DEFAULT_VALUE;
		detail.yard8 = YARD_DEFAULT_VALUE;
		detail.yard9 = YARD_DEFAULT_VALUE;
	}

	/**
	 * Looks up the stored detail for roundType, which may be null when that part has no row, and
	 * hands it with the new part course name to updateCoursePart when isChanged is set.
	 * scorebankFree must be non-null because its score_no is read before any check;
	 * updateScoreBankFree always passes true.
	 */
	private static void checkAndUpdateCoursePart(Context context, int inoutType,
			RoundType roundType, String InputCoursePartName, AstractScoreBankFree scorebankFree,
			String member1, String member2, String member3, boolean isChanged,
			int storageType) {
		if (context == null) {
			return;
		}
		AstractScoreBankFreeDetail assumeDetail =
				getScoreBankFreeDetail(context, scorebankFree.score_no, roundType, storageType);
		// 変更がある場合、保存します。
		if (isChanged) {
			updateCoursePart(
					context, scorebankFree, assumeDetail, member1, member2, member3, inoutType,
					roundType, InputCoursePartName, storageType);
		}
	}

	/**
	 * Copies every stored companion row of one member id. storangeType selects the class to read,
	 * while dataType is forwarded to pick the class written. createScoreBankFree passes its own
	 * dataType here as storangeType and its storageType as dataType, so rows are read from the
	 * source family and written to the target family.
	 */
	private static void createMemberById(Context context, AstractScoreBankFree scorebankFree,
			int memberID, int storangeType, int dataType) {
		if (context == null || scorebankFree == null) {
			return;
		}

		ArrayList<AstractScoreBankFreeDetailMember> memberList = getScoreBankFreeDetailMemberList(
				context, scorebankFree.score_no, scorebankFree.round_date, memberID, storangeType);
		// A null or empty list means the member has no rows to copy, so nothing is inserted.
		if (memberList == null || memberList.size() <= 0) {
			return;
		}
		// 　同伴者スコアにスコアを挿入する
		for (AstractScoreBankFreeDetailMember member : memberList) {
			createScoreBankDetailFreeMember(context, member, dataType);
		}
	}

	/**
	 * Builds a copy of one companion row and inserts it, copying the keys, round date, inout and
	 * round type, nine scores and both timestamps.
	 */
	private static void createScoreBankDetailFreeMember(Context context,
			AstractScoreBankFreeDetailMember fromDetailFreeMember, int dataType) {
		if (context == null || fromDetailFreeMember == null) {
			return;
		}

		AstractScoreBankFreeDetailMember detailFreeMembernew = new ScoreBankFreeDetailMemberTemp();
		// A dataType of 4 selects ScoreBankFreeDetailMember for the copy; any other value keeps
		// the Temp class created above.
		if (dataType == 4) {
			detailFreeMembernew = new ScoreBankFreeDetailMember();
		}

		// 同伴者スコアの情報をコピーする
		detailFreeMembernew.score_no = fromDetailFreeMember.score_no;
		detailFreeMembernew.score_no_server = fromDetailFreeMember.score_no_server;
		detailFreeMembernew.user_id = fromDetailFreeMember.user_id;
		detailFreeMembernew.member_id = fromDetailFreeMember.member_id;
		detailFreeMembernew.round_date = fromDetailFreeMember.round_date;
		detailFreeMembernew.inout_type = fromDetailFreeMember.inout_type;
		detailFreeMembernew.round_type = fromDetailFreeMember.round_type;
		detailFreeMembernew.score1 = fromDetailFreeMember.score1;
		detailFreeMembernew.score2 = fromDetailFreeMember.score2;
		detailFreeMembernew.score3 = fromDetailFreeMember.score3;
		detailFreeMembernew.score4 = fromDetailFreeMember.score4;
		detailFreeMembernew.score5 = fromDetailFreeMember.score5;
		detailFreeMembernew.score6 = fromDetailFreeMember.score6;
		detailFreeMembernew.score7 = fromDetailFreeMember.score7;
		detailFreeMembernew.score8 = fromDetailFreeMember.score8;
		detailFreeMembernew.score9 = fromDetailFreeMember.score9;
		detailFreeMembernew.modify_datetime = fromDetailFreeMember.modify_datetime;
		detailFreeMembernew.create_datetime = fromDetailFreeMember.create_datetime;

		// データベースに挿入する
		DatabaseManager.insert(context, detailFreeMembernew);
	}

	/**
	 * Copies a whole score card into the storage family given by storageType and returns the new
	 * header, or null when context or source is null. Details, fairway rows and companion rows are
	 * read with dataType and written with storageType. The header itself is inserted last, after
	 * every child row.
	 */
	public static AstractScoreBankParent createScoreBankFree(
			Context context, AstractScoreBankFree sourceScoreBankFree,
			int dataType, int storageType) {

		if (context == null || sourceScoreBankFree == null) {
			return null;
		}

		AstractScoreBankFree scorebankFree = new ScoreBankFreeTemp();
		// With storageType 4 the header becomes a ScoreBankFree; otherwise it stays a Temp header
		// and also keeps the source round date in round_date_master.
		if (storageType == 4) {
			scorebankFree = new ScoreBankFree();
		} else {
			scorebankFree.round_date_master = sourceScoreBankFree.round_date;
		}

		// A source modify_flag of 0 or 3 becomes 1 in the copy, and any other value is kept; for
		// example source flag 3 gives 1 while source flag 2 stays 2.
		if (sourceScoreBankFree.modify_flag == 3 ||
				sourceScoreBankFree.modify_flag == 0) {
			scorebankFree.modify_flag = 1;
		} else {
			scorebankFree.modify_flag = sourceScoreBankFree.modify_flag;
		}

		scorebankFree.score_no = sourceScoreBankFree.score_no;
		scorebankFree.score_no_server = sourceScoreBankFree.score_no_server;
		scorebankFree.gc_name = sourceScoreBankFree.gc_name;
		scorebankFree.user_id = sourceScoreBankFree.user_id;
		scorebankFree.round_date = sourceScoreBankFree.round_date;
		scorebankFree.round_date_sync = sourceScoreBankFree.round_date_sync;
		scorebankFree.weather_type = sourceScoreBankFree.weather_type;
		scorebankFree.wind_type = sourceScoreBankFree.wind_type;
		scorebankFree.green_name = sourceScoreBankFree.green_name;
		scorebankFree.tee_name = sourceScoreBankFree.tee_name;
		scorebankFree.course_rate = sourceScoreBankFree.course_rate;
		scorebankFree.course_address = sourceScoreBankFree.course_address;
		scorebankFree.pat_flag = sourceScoreBankFree.pat_flag;
		scorebankFree.total_pat = sourceScoreBankFree.total_pat;
		scorebankFree.total_score = sourceScoreBankFree.total_score;
		scorebankFree.comment = sourceScoreBankFree.comment;
		scorebankFree.member1 = sourceScoreBankFree.member1;
		scorebankFree.member2 = sourceScoreBankFree.member2;
		scorebankFree.member3 = sourceScoreBankFree.member3;
		scorebankFree.member1_email = sourceScoreBankFree.member1_email;
		scorebankFree.member2_email = sourceScoreBankFree.member2_email;
		scorebankFree.member3_email = sourceScoreBankFree.member3_email;
		scorebankFree.owner_priority = sourceScoreBankFree.owner_priority;
		scorebankFree.modify_datetime = sourceScoreBankFree.modify_datetime;
		scorebankFree.modify_datetime_client = sourceScoreBankFree.modify_datetime_client;
		scorebankFree.create_datetime = sourceScoreBankFree.create_datetime;
		scorebankFree.user_hdcp = sourceScoreBankFree.user_hdcp;
		scorebankFree.member1_hdcp = sourceScoreBankFree.member1_hdcp;
		scorebankFree.member2_hdcp = sourceScoreBankFree.member2_hdcp;
		scorebankFree.member3_hdcp = sourceScoreBankFree.member3_hdcp;

		scorebankFree.golf_house_id = sourceScoreBankFree.golf_house_id;
		scorebankFree.golf_house_name = sourceScoreBankFree.golf_house_name;
		scorebankFree.golf_house_name_sub = sourceScoreBankFree.golf_house_name_sub;


		// スコア情報を挿入する
		ArrayList<AstractScoreBankFreeDetail> detailList = getScoreBankFreeDetailList(context,
				sourceScoreBankFree.score_no, dataType);

		// Each detail is copied, then its fairway row, when one exists for the same score_no and
		// round type, is copied too. round_type indexes RoundType.values(), so it must be a valid
		// ordinal of that enum.
		if (detailList != null) {
			for (AstractScoreBankFreeDetail detail : detailList) {
				createScoreBankFreeDetail(context, detail, storageType);
				AstractScoreFairWayFree fairWayFree = getScoreFaiwayFree(context, detail.score_no,
						RoundType.values()[detail.round_type], dataType);
				if (fairWayFree != null) {
					int fairwayRoundType = detail.round_type;
					createScoreFairWay(context, fairWayFree,
							RoundType.values()[fairwayRoundType], storageType);
				}
			}
		}

		// 同伴者スコアの挿入する
		if (sourceScoreBankFree.member1 != null) {
			// Only a null name skips a slot here; an empty name still triggers the copy, which
			// inserts nothing if no rows exist. The third slot uses NUMBER.THREE.ordinal() as its
			// member id, the same value used for that slot throughout this class.
			createMemberById(context, sourceScoreBankFree, 1, dataType, storageType);
		}
		if (sourceScoreBankFree.member2 != null) {
			createMemberById(context, sourceScoreBankFree, 2, dataType, storageType);
		}
		if (sourceScoreBankFree.member3 != null) {
			createMemberById(context, sourceScoreBankFree, Constant.NUMBER.THREE.ordinal(), dataType, storageType);
		}

		// The header is inserted only after all child rows have been copied.
		DatabaseManager.insert(context, scorebankFree);
		return scorebankFree;
	}

	/**
	 * Creates an empty detail row for one course part and returns true once its inserts are
	 * issued, or false only for a null Context. Scores and pats start at -1, par at 4 and yard at
	 * 300 on every hole, and an empty fairway row for the same part is created with it.
	 */
	private static boolean createScoreBankFreeDetail(Context context, int score_no, int inout_type,
			RoundType round_type, String course_name, int dataType) {
		if (context == null) {
			return false;
		}

		// dataType 4 selects ScoreBankFreeDetail, any other value the Temp detail class.
		AstractScoreBankFreeDetail newDetai = new ScoreBankFreeDetailTemp();
		if (dataType == 4) {
			newDetai = new ScoreBankFreeDetail();
		}

		newDetai.score_no = score_no;
		newDetai.inout_type = inout_type;
		newDetai.round_type = round_type.ordinal();
		newDetai.course_name = course_name;

		// -1 is the starting value for every score and pat; the matching fairway row uses the same
		// value in each of its nine entries.
		final int defaultValue = -1;
		newDetai.pat1 = defaultValue;
		newDetai.pat2 = defaultValue;
		newDetai.pat3 = defaultValue;
		newDetai.pat4 = defaultValue;
		newDetai.pat5 = defaultValue;
		newDetai.pat6 = defaultValue;
		newDetai.pat7 = defaultValue;
		newDetai.pat8 = defaultValue;
		newDetai.pat9 = defaultValue;

		newDetai.score1 = defaultValue;
		newDetai.score2 = defaultValue;
		newDetai.score3 = defaultValue;
		newDetai.score4 = defaultValue;
		newDetai.score5 = defaultValue;
		newDetai.score6 = defaultValue;
		newDetai.score7 = defaultValue;
		newDetai.score8 = defaultValue;
		newDetai.score9 = defaultValue;

		assignParDefaultValue(newDetai);
		assignYardDefaultValue(newDetai);

		// The empty fairway row is inserted before the detail row it belongs to.
		createScoreFairwayFreeTemp(context, score_no, inout_type, round_type, dataType);
		DatabaseManager.insert(context, newDetai);

		return true;
	}

	/**
	 * Creates an empty companion row for one member and course part, with all nine scores at -1
	 * and both timestamps set to the current time in milliseconds. storageType 4 selects the
	 * ScoreBankFreeDetailMember class; a null Context is logged and ignored.
	 */
	private static void createScoreBankFreeDetailMemberTemp(Context context, int score_no,
			int inoutType, RoundType roundType, int memberId, int storageType) {
		if (context == null) {
			Logger.e("", "ScoreBacnkFreeModel createScoreBankFreeDetailMemberTemp Context NULL");
			return;
		}

		AstractScoreBankFreeDetailMember newDetail = new ScoreBankFreeDetailMemberTemp();
		if (storageType == 4) {
			newDetail = new ScoreBankFreeDetailMember();
		}

		newDetail.score_no = score_no;
		newDetail.inout_type = inoutType;
		newDetail.round_type = roundType.ordinal();
		newDetail.member_id = memberId;
		newDetail.modify_datetime = System.currentTimeMillis();
		newDetail.create_datetime = System.currentTimeMillis();

		final int defaultValue = -1;
		newDetail.score1 = defaultValue;
		newDetail.score2 = defaultValue;
		newDetail.score3 = defaultValue;
		newDetail.score4 = defaultValue;
		newDetail.score5 = defaultValue;
		newDetail.score6 = defaultValue;
		newDetail.score7 = defaultValue;
		newDetail.score8 = defaultValue;
		newDetail.score9 = defaultValue;

		DatabaseManager.insert(context, newDetail);
	}

	/**
	 * Builds a new card from form values: detail and fairway rows for the selected parts,
	 * companion rows for named members, and finally the header. The header is always
	 * ScoreBankFreeTemp whatever dataType is, while child rows follow dataType. modify_flag starts
	 * at 0 and modify_datetime_client at the current time.
	 */
	public static AstractScoreBankFree createScoreBankFreeTemp(Context context, int score_no,
			String courseName, long round_date, int weather_type, int wind_type, String green_name,
			String tee_name, float course_rate, String course_address, int pat_flag, int total_pat,
			int total_score, String comment, String member1, String member2, String member3,
			String member1_email, String member2_email, String member3_email,
			long create_datetime, String frontCourse, String backCourse, boolean isBothSelected,
			String nineCourse, int dataType, int user_hdcp, int member1_hdcp, int member2_hdcp,
			int member3_hdcp, int golf_house_id) {

		if (context == null) {
			return null;
		}

		ScoreBankFreeTemp scoreBankTemp = new ScoreBankFreeTemp();

		scoreBankTemp.gc_name = courseName;
		scoreBankTemp.score_no = score_no;
		scoreBankTemp.round_date = round_date;
		scoreBankTemp.weather_type = weather_type;
		scoreBankTemp.wind_type = wind_type;
		scoreBankTemp.green_name = green_name;
		scoreBankTemp.tee_name = tee_name;
		scoreBankTemp.course_rate = course_rate;
		scoreBankTemp.course_address = course_address;
		scoreBankTemp.pat_flag = pat_flag;
		scoreBankTemp.total_pat = total_pat;
		scoreBankTemp.total_score = total_score;
		scoreBankTemp.comment = comment;
		scoreBankTemp.member1 = member1;
		scoreBankTemp.member2 = member2;
		scoreBankTemp.member3 = member3;

		scoreBankTemp.member1_email = member1_email;
		scoreBankTemp.member2_email = member2_email;
		scoreBankTemp.member3_email = member3_email;

		scoreBankTemp.user_hdcp = user_hdcp;
		scoreBankTemp.member1_hdcp = member1_hdcp;
		scoreBankTemp.member2_hdcp = member2_hdcp;
		scoreBankTemp.member3_hdcp = member3_hdcp;

		scoreBankTemp.modify_datetime_client = System.currentTimeMillis();
		scoreBankTemp.create_datetime = create_datetime;
		scoreBankTemp.modify_flag = 0;

		scoreBankTemp.golf_house_id = golf_house_id;

		// スコア詳細を挿入する
		createScoreDetailTemp(context, score_no, frontCourse, backCourse, isBothSelected, nineCourse,
				dataType);

		// 同伴者スコア詳細を挿入する
		if (member1 != null && !member1.equalsIgnoreCase("")) {
			// Companion rows are created only for names that are neither null nor empty.
			// frontCourse is not passed because the front part is always created.
			createScoreMemberTempById(context, score_no, backCourse, isBothSelected, nineCourse,
					1, dataType);
		}
		if (member2 != null && !member2.equalsIgnoreCase("")) {
			createScoreMemberTempById(context, score_no, backCourse, isBothSelected, nineCourse,
					2, dataType);
		}
		if (member3 != null && !member3.equalsIgnoreCase("")) {
			createScoreMemberTempById(context, score_no, backCourse, isBothSelected, nineCourse,
					Constant.NUMBER.THREE.ordinal(), dataType);
		}
		// 最終的にデータベースにデータを挿入する
		DatabaseManager.insert(context, scoreBankTemp);
		return scoreBankTemp;
	}

	/**
	 * Creates detail rows with fixed pairs: inout_type 0 with FRONT, 1 with BACK and 2 with EXTRA.
	 * FRONT is always created, BACK only when backCourse is non-null, and EXTRA only inside the
	 * BACK branch when isBothSelected is set and nineCourse is non-null. Example: backCourse null
	 * with nineCourse set gives a single FRONT row.
	 */
	private static void createScoreDetailTemp(Context context, int score_no, String frontCourse,
			String backCourse, boolean isBothSelected, String nineCourse, int dataType) {

		if (context == null) {
			return;
		}

		final int roundTypeFront = 0;
		createScoreBankFreeDetail(context, score_no, roundTypeFront, RoundType.FRONT, frontCourse,
				dataType);

		if (backCourse != null) {
			final int roundTypeBack = 1;
			createScoreBankFreeDetail(context, score_no, roundTypeBack, RoundType.BACK, backCourse,
					dataType);

			if (isBothSelected && nineCourse != null) {
				final int roundTypeExtra = 2;
				createScoreBankFreeDetail(
						context, score_no, roundTypeExtra, RoundType.EXTRA, nineCourse, dataType);
			}
		}
	}

	/**
	 * Copies a fairway row into the family chosen by dataType (4 selects ScoreFairWayFree).
	 * round_type is taken from the roundType argument, not from the source row; all other values
	 * are copied as they are.
	 */
	private static void createScoreFairWay(Context context,
			AstractScoreFairWayFree fairWayFree, RoundType roundType, int dataType) {
		if (context == null || fairWayFree == null) {
			return;
		}

		AstractScoreFairWayFree fairWayFreeNew = new ScoreFairWayFreeTemp();
		if (dataType == 4) {
			fairWayFreeNew = new ScoreFairWayFree();
		}

		fairWayFreeNew.score_no = fairWayFree.score_no;
		fairWayFreeNew.score_no_server = fairWayFree.score_no_server;
		fairWayFreeNew.user_id = fairWayFree.user_id;
		fairWayFreeNew.inout_type = fairWayFree.inout_type;
		fairWayFreeNew.round_type = roundType.ordinal();
		fairWayFreeNew.fairway_data = fairWayFree.fairway_data;
		fairWayFreeNew.fairway_flag = fairWayFree.fairway_flag;
		fairWayFreeNew.bunker_flag = fairWayFree.bunker_flag;
		fairWayFreeNew.OB_flag = fairWayFree.OB_flag;
		fairWayFreeNew.penalty_flag = fairWayFree.penalty_flag;

		DatabaseManager.insert(context, fairWayFreeNew);
	}

	/**
	 * Creates the empty fairway row for one course part, with each of its five comma-separated
	 * strings holding nine -1 entries, one per hole.
	 */
	private static void createScoreFairwayFreeTemp(Context context, int score_no, int inout_type,
			RoundType round_type, int dataType) {

		if (context == null) {
			return;
		}

		AstractScoreFairWayFree scoreFreeFaiway = new ScoreFairWayFreeTemp();
		if (dataType == 4) {
			scoreFreeFaiway = new ScoreFairWayFree();
		}

		scoreFreeFaiway.score_no = score_no;
		scoreFreeFaiway.inout_type = inout_type;
		scoreFreeFaiway.round_type = round_type.ordinal();

		scoreFreeFaiway.fairway_data = "-1,-1,-1,-1,-1,-1,-1,-1,-1";
		scoreFreeFaiway.fairway_flag = "-1,-1,-1,-1,-1,-1,-1,-1,-1";
		scoreFreeFaiway.bunker_flag = "-1,-1,-1,-1,-1,-1,-1,-1,-1";
		scoreFreeFaiway.OB_flag = "-1,-1,-1,-1,-1,-1,-1,-1,-1";
		scoreFreeFaiway.penalty_flag = "-1,-1,-1,-1,-1,-1,-1,-1,-1";

		DatabaseManager.insert(context, scoreFreeFaiway);
	}

	/**
	 * Mirrors createScoreDetailTemp for one companion, using the same FRONT, BACK and EXTRA
	 * conditions. The parameter named inoutType carries the member id and is forwarded as
	 * memberId, while inout_type is set from the 0, 1 and 2 constants.
	 */
	private static void createScoreMemberTempById(Context context, int score_no, String backCourse,
			boolean isBothSelected, String nineCourse, int inoutType, int dataType) {

		if (context == null) {
			return;
		}

		final int roundTypeFront = 0;
		createScoreBankFreeDetailMemberTemp(context, score_no, roundTypeFront,
				RoundType.FRONT, inoutType, dataType);

		if (backCourse != null) {
			final int roundTypeBack = 1;
			createScoreBankFreeDetailMemberTemp(context, score_no, roundTypeBack,
					RoundType.BACK, inoutType, dataType);

			if (isBothSelected && nineCourse != null) {
				final int roundTypeExtra = 2;
				createScoreBankFreeDetailMemberTemp(context, score_no, roundTypeExtra,
						RoundType.EXTRA, inoutType, dataType);
			}
		}
	}

	/**
	 * Deletes the companion row of memberID for roundType when one exists. scorebankFree must be
	 * non-null; the lookup uses score_no, member id and round type only, so inoutType takes no
	 * part in it.
	 */
	private static void deleteMember(Context context, AstractScoreBankFree scorebankFree,
			int inoutType, RoundType roundType, int memberID, int storageType) {

		if (context == null) {
			return;
		}

		AstractScoreBankFreeDetailMember member = getScoreBankFreeDetailMember(context,
				scorebankFree.score_no, memberID, roundType, storageType);

		if (member != null) {
			DatabaseManager.delete(context, member);
		}
	}

	/**
	 * Deletes a score card and its child rows, returning -1 for a null Context or when no header
	 * with that score_no exists in the dataType family, and 0 otherwise. round_date is passed
	 * along, but the lookups filter on score_no (and member id) only.
	 */
	public static long deleteScoreBankFree(Context context, int score_no,
			long round_date, int dataType) {

		long result = -1;
		if (context == null) {
			return result;
		}

		// スコアカードのデータを取得します
		AstractScoreBankParent scorebankFree = getScoreBankFree(context, score_no,
				round_date, dataType);

		if (scorebankFree == null) {
			return result;
		}

		// Detail, fairway and member rows are removed before the header row, which is deleted last.
		ArrayList<AstractScoreBankFreeDetail> detailList =
				getScoreBankFreeDetailList(context, score_no, dataType);

		if (detailList != null && detailList.size() > 0) {
			for (AstractScoreBankFreeDetail detail : detailList) {
				// For each detail, the fairway row of the same round type is deleted first, then
				// the detail itself.
				AstractScoreFairWayFree fairWayFree = getScoreFaiwayFree(context, score_no,
						RoundType.values()[detail.round_type], dataType);
				if (fairWayFree != null) {
					DatabaseManager.delete(context, fairWayFree);
				}
				DatabaseManager.delete(context, detail);
			}
		}

		// 全ての集計(同伴者)スコアカードを削除する
		if (scorebankFree.member1 != null && !scorebankFree.member1.equalsIgnoreCase("")) {
			// Companion rows are removed only for slots whose stored name is non-null and
			// non-empty, so rows kept under an empty name are left in place.
			deleteScoreBankFreeDetailMember(
					context, score_no, round_date, 1, dataType);
		}

		if (scorebankFree.member2 != null && !scorebankFree.member2.equalsIgnoreCase("")) {
			deleteScoreBankFreeDetailMember(
					context, score_no, round_date, 2, dataType);
		}

		if (scorebankFree.member3 != null && !scorebankFree.member3.equalsIgnoreCase("")) {
			deleteScoreBankFreeDetailMember(
					context, score_no, round_date, Constant.NUMBER.THREE.ordinal(), dataType);
		}

		// データベースから最終的に削除する
		DatabaseManager.delete(context, scorebankFree);
		// 0 is returned once the header delete has been issued, whatever the delete itself
		// reports.
		result = 0;

		return result;
	}

	/**
	 * Deletes every row stored for one member id of the card, across all course parts; a null or
	 * empty list removes nothing.
	 */
	private static void deleteScoreBankFreeDetailMember(
			Context context, int scoreNo, long roundDate, int memberId, int dataType) {

		if (context == null) {
			return;
		}

		ArrayList<AstractScoreBankFreeDetailMember> memberDetailList =
				getScoreBankFreeDetailMemberList(context, scoreNo, roundDate, memberId, dataType);

		if (memberDetailList != null && memberDetailList.size() > 0) {
			for (AstractScoreBankFreeDetailMember memberDetail : memberDetailList) {
				DatabaseManager.delete(context, memberDetail);
			}
		}
	}

	/**
	 * スコアカードを取得する
	 */
	public static AstractScoreBankFree getScoreBankFree(Context context, int score_no,
			long round_date, int storageType) {
		if (context == null) {
			Logger.e("", "ScoreBankFreeModel getScoreBankFree: Context NULL");
			return null;
		}

		// Only score_no filters the query; round_date is not part of it, and the entity class
		// comes from storageType through PlayScoreUtils.
		String condition = "score_no=?";
		String[] selectionArgs = new String[]{String.valueOf(score_no)};

		Class<?> databaseClass = PlayScoreUtils.getScoreBankClassByType(storageType);
		return (AstractScoreBankFree) DatabaseManager.getSelectionItem(context,
				databaseClass, condition, selectionArgs, null);
	}

	/**
	 * サーバー側のスコア番号を使用して、
	 * ローカルデータベースの「スコアカードデータ」テーブルから対象レコードを取得する.
	 *
	 * @param scoreNoServer サーバー側のスコア番号
	 * @return スコアデータ
	 */
	public static ScoreBankFree getScoreBankFreeByScoreNoServer(Context context,
																int scoreNoServer) {
		ScoreBankFree scoreData = null;
		// A server score number of 0 returns null without querying. The lookup always targets the
		// ScoreBankFree class, with no storage type choice.
		if (scoreNoServer == 0 || context == null) {
			return scoreData;
		}

		scoreData =
				(ScoreBankFree) DatabaseManager.getSelectionItem(
						context,
						ScoreBankFree.class,
						"score_no_server=?",
						new String[]{String.valueOf(scoreNoServer)},
						null);
		return scoreData;
	}

	public static AstractScoreBankFreeDetail getScoreBankFreeDetail(
			Context context, int scoreNo, RoundType roundType, int storageType) {
		if (context == null) {
			return null;
		}

		// One detail per score card and course part is expected, keyed by score_no and the round
		// type ordinal, from the class chosen by storageType.
		String condiction = "score_no=? AND round_type=?";
		String[] selectAugs = new String[]{String.valueOf(scoreNo), String.valueOf(roundType
				.ordinal())};
		Class<?> databaseClass = PlayScoreUtils.getScoreBankDetailClassByType(storageType);

		return (AstractScoreBankFreeDetail) DatabaseManager.getSelectionItem(
				context, databaseClass, condiction, selectAugs, null);
	}

	public static ArrayList<AstractScoreBankFreeDetail> getScoreBankFreeDetailList(
			Context context, int scoreNo, int storageType) {
		if (context == null) {
			return null;
		}

		String condiction = "score_no=?";
		String[] selectAugs = new String[]{String.valueOf(scoreNo)};
		Class<?> databaseClass = PlayScoreUtils.getScoreBankDetailClassByType(storageType);
		// Descending inout_type puts the rows created here in the order EXTRA (2), BACK (1), FRONT
		// (0). The raw ArrayList cast is unchecked, so list entries are only assumed to be
		// details.
		String orderBy = "inout_type DESC";

		return (ArrayList) DatabaseManager.getSelectionList(context,
				databaseClass, condiction, selectAugs, orderBy);
	}

	public static AstractScoreBankFreeDetailMember getScoreBankFreeDetailMember(Context context,
			int score_no, int member_id, RoundType round_type, int storageType) {
		if (context == null) {
			return null;
		}

		// The companion row is identified by score card, member id and round type ordinal, from
		// the class chosen by storageType.
		String condiction = "score_no=? AND member_id=? AND round_type=?";
		String[] selectAugs = new String[]{
				String.valueOf(score_no), String.valueOf(member_id), String.valueOf(round_type
				.ordinal())};
		Class<?> c = PlayScoreUtils.getScoreBankMemberClassByType(storageType);

		return (AstractScoreBankFreeDetailMember) DatabaseManager.getSelectionItem(
				context, c, condiction, selectAugs, null);
	}

	public static ArrayList<AstractScoreBankFreeDetailMember> getScoreBankFreeDetailMemberList(
			Context context, int score_no, long round_date, int memberId, int storageType) {
		if (context == null) {
			return null;
		}

		// round_date is not part of the condition; rows of one member come back in descending
		// inout_type order.
		String condiction = "score_no=? AND member_id=?";
		String[] selectAugs = new String[]{
				String.valueOf(score_no), String.valueOf(memberId)};
		Class<?> c = PlayScoreUtils.getScoreBankMemberClassByType(storageType);
		String orderBy = "inout_type DESC";

		return (ArrayList) DatabaseManager.getSelectionList(
				context, c, condiction, selectAugs, orderBy);
	}

	/**
	 * スコアカードのリストを取得する
	 */
	public static ArrayList<AstractScoreBankFree> getScoreBankFreeList(Context context,
			int storageType) {
		if (context == null) {
			Logger.e("", "ScoreBankFreeModel getScoreBankFreeList: Context NULL");
			return null;
		}

		// No condition is given, so every header stored in the chosen family is returned.
		return (ArrayList) DatabaseManager.getSelectionList(
				context, PlayScoreUtils.getScoreBankClassByType(storageType),
				null, null, null);
	}

	public static AstractScoreFairWayFree getScoreFaiwayFree(Context context,
			int score_no, RoundType round_type, int storageType) {
		if (context == null) {
			return null;
		}

		// The fairway row is keyed like the detail row, by score_no and round type ordinal.
		String condiction = "score_no=? AND round_type=?";
		String[] selectAugs = new String[]{String.valueOf(score_no), String.valueOf(round_type
				.ordinal())};
		Class<?> c = PlayScoreUtils.getScoreFairWayClassByType(storageType);

		return (AstractScoreFairWayFree) DatabaseManager.getSelectionItem(
				context, c, condiction, selectAugs, null);
	}

	/**
	 * Checks hole items in order and stops at the first hole whose yard or par is 0, showing an
	 * error dialog and returning false; otherwise it returns true. With a null Context no check is
	 * made and true is returned.
	 */
	private static boolean isHoleValidate(Context context, ArrayList<HoleItem> holeItemList) {
		if (context == null) {
			return true;
		}
		final int holeItemNum = holeItemList.size();
		for (int i = 0; i < holeItemNum; i++) {
			final HoleItem item = holeItemList.get(i);

			// Adds 1 to the zero-based list index so the message shows the hole number, for
			// example index 2 is shown as hole 3.
			int realItemNumber = 1;
			String insetMessage = "";
			// Yard is tested before par, so a hole with both at 0 is reported as missing its yard
			// only.
			if (item.holeYard == 0) {
				insetMessage = context.getResources().getString(AppResources.StringIds.hole_yard);
			} else if (item.holePar == 0) {
				insetMessage = context.getResources().getString(AppResources.StringIds.hole_par);
			} else {
				continue;
			}
			// ホール番号と未入力の項目名でエラーメッセージを作成する
			String message = String.format(
					context.getResources().getString(AppResources.StringIds.hole_value_error_format),
					String.valueOf(i + realItemNumber), insetMessage);

			DialogManager.showErrorDialog(context, context.getString(
					AppResources.StringIds.error_title), message, false);

			return false;
		}

		return true;
	}

	/**
	 * Applies a course-part change to the part's detail row, then to each of the three companion
	 * slots. For each slot it passes the name still stored on the header and the new name, so the
	 * change type can be decided per slot. The header's member fields must still hold the old
	 * names when this runs.
	 */
	public static void updateCoursePart(
			Context context, AstractScoreBankFree scorebankFree,
			AstractScoreBankFreeDetail detail, String member1, String member2,
			String member3, int inoutType, RoundType roundType,
			String InputCoursePartName, int storageType) {
		if (context == null || scorebankFree == null) {
			return;
		}

		// スコアを更新する
		updateScoreDetail(context, scorebankFree, detail, inoutType, roundType,
				InputCoursePartName, storageType);

		// 集計に各同伴者のデータを更新する
		updateScoreDetailMember(context, scorebankFree, detail, inoutType,
				roundType, InputCoursePartName, scorebankFree.member1, member1,
				1, storageType);
		updateScoreDetailMember(context, scorebankFree, detail, inoutType,
				roundType, InputCoursePartName, scorebankFree.member2, member2,
				2, storageType);
		updateScoreDetailMember(context, scorebankFree, detail, inoutType,
				roundType, InputCoursePartName, scorebankFree.member3, member3,
				Constant.NUMBER.THREE.ordinal(), storageType);
	}

	/**
	 * Validates the hole list, writes its par and yard values into the detail and updates that
	 * row. It returns false without writing for a null Context, a null detail, a null or empty
	 * list, or a failing hole. isHoleValidate sits last in the || chain, so it never receives a
	 * null or empty list.
	 */
	public static boolean updateHoleDetail(
			Context context, AstractScoreBankFreeDetail detail,
			ArrayList<HoleItem> holeItemList, long roundDate, int storageType) {

		if (context == null || detail == null || holeItemList == null ||
				holeItemList.size() <= 0 || !isHoleValidate(context, holeItemList)) {
			return false;
		}
		// ホールのヤード、パーのデータを更新する
		asignScoreDetailValue(detail, holeItemList);
		DatabaseManager.update(context, detail);
		return true;
	}

	/**
	 * Updates a score card: applies the FRONT, BACK and EXTRA course-part changes (inout 0, 1, 2)
	 * first, then overwrites header fields and updates the header row. It returns the update
	 * result, or -1 when context or scorebankFree is null.
	 */
	public static long updateScoreBankFree(
			Context context, AstractScoreBankFree scorebankFree, String courseName,
			long round_date, int weather_type, int wind_type, String green_name,
			String tee_name, int pat_flag, String comment, String member1, String member2,
			String member3, String member1_email, String member2_email, String member3_email,
			String frontCourse, String backCourse, boolean isBothSelected,
			String nineCourse, int storageType, int user_hdcp, int member1_hdcp,
			int member2_hdcp, int member3_hdcp) {
		long result = -1;
		if (context == null) {
			return result;
		}

		if (scorebankFree != null) {
			// ゴルフコースを変更する
			// 前半
			checkAndUpdateCoursePart(
					context, 0, RoundType.FRONT, frontCourse,
					scorebankFree, member1, member2, member3, true, storageType);
			// 後半
			checkAndUpdateCoursePart(
					context, 1, RoundType.BACK, backCourse,
					scorebankFree, member1, member2, member3, true, storageType);
			// 延長
			checkAndUpdateCoursePart(
					context, 2, RoundType.EXTRA, nineCourse,
					scorebankFree, member1, member2, member3, true, storageType);

			// Header fields are overwritten only after the three course-part updates, because
			// those read the old member names from scorebankFree.
			scorebankFree.gc_name = courseName;
			scorebankFree.round_date = round_date;
			scorebankFree.weather_type = weather_type;
			scorebankFree.wind_type = wind_type;
			scorebankFree.green_name = green_name;
			scorebankFree.tee_name = tee_name;
			scorebankFree.pat_flag = pat_flag;
			scorebankFree.comment = comment;

			// A slot counts as added or removed only on a change between null and non-null;
			// renaming a member or passing an empty string does not count. For example, old
			// member2 "A" with new member2 null sets member2Removed.
			boolean member1Added =
					(scorebankFree.member1 == null && member1 != null);
			boolean member1Removed =
					(scorebankFree.member1 != null && member1 == null);
			boolean member2Added =
					(scorebankFree.member2 == null && member2 != null);
			boolean member2Removed =
					(scorebankFree.member2 != null && member2 == null);
			boolean member3Added =
					(scorebankFree.member3 == null && member3 != null);
			boolean member3Removed =
					(scorebankFree.member3 != null && member3 == null);

			boolean isAllNUll =
					(member1 == null && member2 == null && member3 == null);
			boolean isMemberSlotChanged = (member1Added || member1Removed ||
					member2Added || member2Removed ||
					member3Added || member3Removed);

			// owner_priority is cleared when every new slot is null or any slot was added or
			// removed; otherwise it is kept, for example when member1 changes from "A" to "B".
			if (isAllNUll) {
				//全て空にするとき、スコアオーナーにならない
				scorebankFree.owner_priority = null;
			} else if (isMemberSlotChanged) {
				// メンバーの有無が変わった場合
				scorebankFree.owner_priority = null;
			}

			// The new names are stored only after the comparisons above, which need the old
			// values.
			scorebankFree.member1 = member1;
			scorebankFree.member2 = member2;
			scorebankFree.member3 = member3;
			scorebankFree.member1_email = member1_email;
			scorebankFree.member2_email = member2_email;
			scorebankFree.member3_email = member3_email;

			scorebankFree.user_hdcp = user_hdcp;
			scorebankFree.member1_hdcp = member1_hdcp;
			scorebankFree.member2_hdcp = member2_hdcp;
			scorebankFree.member3_hdcp = member3_hdcp;

			// The return value is whatever DatabaseManager.update reports for the header.
			result = DatabaseManager.update(context, scorebankFree);
		}

		return result;
	}

	/**
	 * Acts on the change code from ScoreCommonModel for this part. 2 creates an empty detail and
	 * fairway row, 3 deletes the detail and its fairway row, and 4 sets the new course name,
	 * updates the detail and rewrites the fairway row as loaded. Any other code does nothing;
	 * detail may be null when the part has no row.
	 */
	private static void updateScoreDetail(Context context, AstractScoreBankFree scorebankFree,
			AstractScoreBankFreeDetail detail, int inoutType, RoundType roundType,
			String PartCourseName, int storageType) {
		int comparisonFlag = ScoreCommonModel.getScoreDetaiFreeChangeType(detail, PartCourseName);

		switch (comparisonFlag) {
			case 2:
				createScoreBankFreeDetail(context, scorebankFree.score_no, inoutType,
						roundType, PartCourseName, storageType);
				break;
			case 3:
				DatabaseManager.delete(context, detail);

				AstractScoreFairWayFree scoreFreeFaiway = getScoreFaiwayFree(
						context, scorebankFree.score_no, roundType, storageType);
				DatabaseManager.delete(context, scoreFreeFaiway);

				break;
			case 4:
				detail.course_name = PartCourseName;
				DatabaseManager.update(context, detail);

				AstractScoreFairWayFree fairWayFree = getScoreFaiwayFree(context,
						scorebankFree.score_no, roundType, storageType);
				DatabaseManager.update(context, fairWayFree);
				break;
			default:
				break;
		}
	}

	/**
	 * Same dispatch for one companion slot, using the old and new member names. 2 creates an empty
	 * companion row, 3 deletes it, and 4 reloads the stored row and writes it back unchanged when
	 * found.
	 */
	private static void updateScoreDetailMember(Context context, AstractScoreBankFree scorebankFree,
			AstractScoreBankFreeDetail detail, int inoutType, RoundType roundType,
			String courseName, String originalMember, String currentMember, int memberId, int storageType) {
		int changeType = ScoreCommonModel.getScoreDetaiMemberFreeChangeType(
				detail, courseName, originalMember, currentMember);

		switch (changeType) {
			case 2:
				createScoreBankFreeDetailMemberTemp(context, scorebankFree.score_no, inoutType, roundType,
						memberId, storageType);
				break;
			case 3:
				deleteMember(context, scorebankFree, inoutType, roundType, memberId, storageType);
				break;
			case 4:
				AstractScoreBankFreeDetailMember member = getScoreBankFreeDetailMember(context,
						scorebankFree.score_no, memberId, roundType, storageType);
				if (member != null) {
					DatabaseManager.update(context, member);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Copies one detail row into the family chosen by storageType, where 4 selects
	 * ScoreBankFreeDetail. The copy takes its keys, course name, all nine par, yard, score and pat
	 * values, and both timestamps. The overload taking score_no and course name creates an empty
	 * row instead.
	 */
	private static void createScoreBankFreeDetail(Context context, AstractScoreBankFreeDetail detail, int storageType) {
		if (context == null || detail == null) {
			return;
		}

		AstractScoreBankFreeDetail detailFreenew = new ScoreBankFreeDetailTemp();
		if (storageType == 4) {
			detailFreenew = new ScoreBankFreeDetail();
		}

		detailFreenew.score_no = detail.score_no;
		detailFreenew.score_no_server = detail.score_no_server;
		detailFreenew.user_id = detail.user_id;
		detailFreenew.inout_type = detail.inout_type;
		detailFreenew.round_type = detail.round_type;
		detailFreenew.course_name = detail.course_name;

		asignYardAndPar(detailFreenew, detail);
		asignScoreAndPat(detailFreenew, detail);

		detailFreenew.modify_datetime = detail.modify_datetime;
		detailFreenew.create_datetime = detail.create_datetime;

		DatabaseManager.insert(context, detailFreenew);
	}
}
