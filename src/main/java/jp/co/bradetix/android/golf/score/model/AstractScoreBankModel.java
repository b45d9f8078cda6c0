/*
 * Creates, copies, reads, updates and deletes golf score rows through DatabaseManager, where an
 * int type chooses which of four parallel entity families (normal, Sub, Temp, SubTemp) a call
 * works on. Bank rows are looked up by golf course id and round date; detail and fairway rows add
 * a round type; member detail rows add a member id from 1 to 3. The create methods either start
 * rows with -1 scores and zeroed flags or copy an existing entity field by field into the family
 * chosen by type, so the same content can be written to another family's table.
 * updateCourseSubPart drives the update path: it gets a change type from ScoreCommonModel, then
 * deletes, re-dates or recreates the detail, fairway and member rows to match.
 */
package jp.co.bradetix.android.golf.score.model;

import android.content.Context;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.database.Databasable;
import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBank;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetail;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetailMember;
import jp.co.bradetix.android.golf.score.entity.AstractScoreFairWay;
import jp.co.bradetix.android.golf.score.entity.RoundType;
import jp.co.bradetix.android.golf.score.entity.ScoreBank;
import jp.co.bradetix.android.golf.score.entity.ScoreBankDetail;
import jp.co.bradetix.android.golf.score.entity.ScoreBankDetailMember;
import jp.co.bradetix.android.golf.score.entity.ScoreBankDetailMemberSub;
import jp.co.bradetix.android.golf.score.entity.ScoreBankDetailMemberSubTemp;
import jp.co.bradetix.android.golf.score.entity.ScoreBankDetailMemberTemp;
import jp.co.bradetix.android.golf.score.entity.ScoreBankDetailSub;
import jp.co.bradetix.android.golf.score.entity.ScoreBankDetailSubTemp;
import jp.co.bradetix.android.golf.score.entity.ScoreBankDetailTemp;
import jp.co.bradetix.android.golf.score.entity.ScoreBankSub;
import jp.co.bradetix.android.golf.score.entity.ScoreBankSubTemp;
import jp.co.bradetix.android.golf.score.entity.ScoreBankTemp;
import jp.co.bradetix.android.golf.score.entity.ScoreFairWay;
import jp.co.bradetix.android.golf.score.entity.ScoreFairWaySub;
import jp.co.bradetix.android.golf.score.entity.ScoreFairWaySubTemp;
import jp.co.bradetix.android.golf.score.entity.ScoreFairWayTemp;
import jp.co.bradetix.android.golf.score.utils.PlayScoreUtils;

/**
 * スコア関連のモデルについて、TEMPテーブルを使う場合と、通常テーブルを使う場合で、モデルの処理内容が同じで使うテーブル＆エンティティが違う場合の共通処理
 *
 */
public class AstractScoreBankModel {
	
	/**
	 * Copies the nine per-hole scores and nine per-hole pats from src into self. Only the detail
	 * copy uses it; the member copy writes scores alone because it has no pat fields to carry
	 * over.
	 */
	private static void asignScoreAndPat(AstractScoreBankDetail self, AstractScoreBankDetail src) {
		self.score1 = src.score1;
		self.score2 = src.score2;
		self.score3 = src.score3;
		self.score4 = src.score4;
		self.score5 = src.score5;
		self.score6 = src.score6;
		self.score7 = src.score7;
		self.score8 = src.score8;
		self.score9 = src.score9;
		self.pat1 = src.pat1;
		self.pat2 = src.pat2;
		self.pat3 = src.pat3;
		self.pat4 = src.pat4;
		self.pat5 = src.pat5;
		self.pat6 = src.pat6;
		self.pat7 = src.pat7;
		self.pat8 = src.pat8;
		self.pat9 = src.pat9;
	}
	
	/**
	 * Protected and empty, so the class is not instantiated from outside its package or
	 * subclasses; every other member is static.
	 */
	protected AstractScoreBankModel() {
	}
	
	
	/**
	 * 一時利用テーブルから存在チェック 
	 * @param context
	 * @param type
	 * @return
	 */
	public static  boolean checkExistedTemp(Context context, int type) {
		// A null context gives false without touching the database.
		if (context == null) {
			return false;
		}
		// The query has no selection, arguments or order, so any single row in the table mapped
		// from type is enough to count as existing.
		final Databasable bank = DatabaseManager.getSelectionItem(context,
				PlayScoreUtils.getScoreBankClassByType(type),
				null, null, null);

		if (bank == null) {
			return false;
		}

		return true;
	}
	
	/**
	 * 一時利用テーブルから、データを取得
	 * @param context
	 * @param type
	 * @return
	 */
	public static  Databasable getExistedTemp(Context context, int type) {
		if (context == null) {
			return null;
		}
		// Same unfiltered query as checkExistedTemp, but it hands back the row itself instead of a
		// boolean; null means the table for that type returned nothing.
		final Databasable bank = DatabaseManager.getSelectionItem(context,
				PlayScoreUtils.getScoreBankClassByType(type),
				null, null, null);

		if (bank == null) {
			return null;
		}

		return bank;
		
	}
	
	/** 
	 * スコア情報の集計情報の新規レコード作成
	 * @param context
	 * @param golf_course_id
	 * @param round_date
	 * @param course_id_no
	 * @param inout_type
	 * @param roundType
	 * @param type
	 */
	public static  void createScoreBankDetail(
			final Context context,
			final int golf_course_id,
			final long round_date,
			final int course_id_no,
			final String inout_type,
			final RoundType roundType,
			final int type) {

		if (context == null) {
			return;
		}

		// The Temp entity is the default: type 3 swaps it for SubTemp, 0 for the normal entity, 2
		// for Sub, and any other value, 1 for example, keeps ScoreBankDetailTemp. The same
		// four-way choice appears in every create and copy method below.
		AstractScoreBankDetail detail = new ScoreBankDetailTemp();
		if (type == 3) {
			detail = new ScoreBankDetailSubTemp();
		} else if (type == 0) {
			detail = new ScoreBankDetail();
		} else if (type == 2) {
			detail = new ScoreBankDetailSub();
		}
		
		detail.gc_id = golf_course_id;
		detail.round_date = round_date;
		detail.course_id_no = course_id_no;
		detail.inout_type = inout_type;
		// The round type is stored as its enum ordinal, and the getters below compare against that
		// same ordinal, so reordering RoundType would change which stored rows they find.
		detail.round_type = roundType.ordinal();
		
		// Each flag string holds one character per hole for nine holes, all set to 0 for a new
		// round.
		detail.fairway_flag = "000000000";
		detail.bunker_flag = "000000000";
		detail.OB_flag     = "000000000";
		detail.penalty_flag = "000000000";
		
		// New rows start every pat and score at -1; updateScoreDetail resets pats to the same -1
		// when pat_flag is 0.
		detail.pat1 = -1;
		detail.pat2 = -1;
		detail.pat3 = -1;
		detail.pat4 = -1;
		detail.pat5 = -1;
		detail.pat6 = -1;
		detail.pat7 = -1;
		detail.pat8 = -1;
		detail.pat9 = -1;

		detail.score1 = -1;
		detail.score2 = -1;
		detail.score3 = -1;
		detail.score4 = -1;
		detail.score5 = -1;
		detail.score6 = -1;
		detail.score7 = -1;
		detail.score8 = -1;
		detail.score9 = -1;

		// The insert runs with no check for an existing row with the same course, date and round
		// type, so calling this twice gives two rows.
		DatabaseManager.insert(context, detail);

	}

	/**
	 * メンバーごとのスコア情報の新規レコード作成
	 * @param context
	 * @param golf_course_id
	 * @param round_date
	 * @param member_id
	 * @param course_id_no
	 * @param inout_type
	 * @param roundType
	 * @param type
	 */
	public static  void createScoreBankDetailMember(
			final Context context,
			final int golf_course_id,
			final long round_date,
			final int member_id,
			final int course_id_no,
			final String inout_type,
			final RoundType roundType,
			final int type) {

		if (context == null) {
			return;
		}

		// Same type-to-entity choice as createScoreBankDetail: 3 SubTemp, 0 normal, 2 Sub,
		// anything else Temp.
		AstractScoreBankDetailMember detailMember = new ScoreBankDetailMemberTemp();
		if (type == 3) {
			detailMember = new ScoreBankDetailMemberSubTemp();
		} else if (type == 0) {
			detailMember = new ScoreBankDetailMember();
		} else if (type == 2) {
			detailMember = new ScoreBankDetailMemberSub();
		}
		
		detailMember.gc_id = golf_course_id;
		detailMember.member_id = member_id;
		detailMember.round_date = round_date;
		detailMember.course_id_no = course_id_no;
		detailMember.inout_type = inout_type;

		detailMember.score1 = -1;
		detailMember.score2 = -1;
		detailMember.score3 = -1;
		detailMember.score4 = -1;
		detailMember.score5 = -1;
		detailMember.score6 = -1;
		detailMember.score7 = -1;
		detailMember.score8 = -1;
		detailMember.score9 = -1;
		// Member rows get only scores and the round type ordinal; unlike the summary detail they
		// carry no pat or flag fields here.
		detailMember.round_type = roundType.ordinal();

		DatabaseManager.insert(context, detailMember);

	}
	
	
	/** 
	 * 対象の全打数をコピーして保存
	 * @param context
	 * @param src
	 * @param classType
	 */
	public static  void createScoreBankDetail(final Context context,
			final AstractScoreBankDetail src, final int classType) {
		// Only a null src is checked; context is passed straight on to DatabaseManager.insert.
		if (src == null) {
			return;
		}
		// classType picks the destination family, so a Temp detail can be copied into the normal
		// table with classType 0, or into Sub with 2.
		AstractScoreBankDetail self = new ScoreBankDetailTemp();
		if (classType == 3) {
			self = new ScoreBankDetailSubTemp();
		} else if (classType == 0) {
			self = new ScoreBankDetail();
		} else if (classType == 2) {
			self = new ScoreBankDetailSub();
		}

		self.gc_id = src.gc_id;
		self.user_id = src.user_id;
		self.round_date = src.round_date;
		self.course_id_no = src.course_id_no;
		self.inout_type = src.inout_type;

		// The round type is taken from src as stored, unlike the member copy below, which takes it
		// from its roundType argument.
		self.round_type = src.round_type;

		// スコア、パット
		asignScoreAndPat(self, src);

		self.fairway_flag = src.fairway_flag;
		self.bunker_flag = src.bunker_flag;
		self.OB_flag = src.OB_flag;
		self.penalty_flag = src.penalty_flag;
		
		// Always inserts a new row; it never updates an existing row in the destination table.
		DatabaseManager.insert(context, self);
	}

	/**
	 * 対象の全打数をコピーして保存
	 * @param context
	 * @param src
	 * @param roundType
	 * @param classType
	 */
	public static  void createScoreBankDetailMember(final Context context,
			final AstractScoreBankDetailMember src, final RoundType roundType,
			final int classType) {
		// As with the detail copy, only src is checked for null, not context.
		if (src == null) {
			return;
		}

		AstractScoreBankDetailMember self = new ScoreBankDetailMemberTemp();
		if (classType == 3) {
			self = new ScoreBankDetailMemberSubTemp();
		} else if (classType == 0) {
			self = new ScoreBankDetailMember();
		} else if (classType == 2) {
			self = new ScoreBankDetailMemberSub();
		}

		self.gc_id = src.gc_id;
		self.user_id = src.user_id;
		self.member_id = src.member_id;
		self.round_date = src.round_date;
		self.course_id_no = src.course_id_no;
		self.inout_type = src.inout_type;

		self.score1 = src.score1;
		self.score2 = src.score2;
		self.score3 = src.score3;
		self.score4 = src.score4;
		self.score5 = src.score5;
		self.score6 = src.score6;
		self.score7 = src.score7;
		self.score8 = src.score8;
		self.score9 = src.score9;

		// The round type comes from the caller, not from src, so a member row can be copied under
		// a different round type than the one it was read with.
		self.round_type = roundType.ordinal();

		DatabaseManager.insert(context, self);
	}
	
	/** FairWayテーブルに新しいレコードを作成
	 * @param context
	 * @param golf_course_id
	 * @param round_date
	 * @param course_id_no
	 * @param inout_type
	 * @param roundType
	 * @param type
	 */
	public static  void createScoreFairway(final Context context,
			final int golf_course_id, final long round_date,
			final int course_id_no, final String inout_type, final RoundType roundType,
			final int type) {

		if (context == null) {
			return;
		}

		// Same four-way choice of fairway entity by type, with Temp as the default.
		AstractScoreFairWay fairWay = new ScoreFairWayTemp();
		if (type == 3) {
			fairWay = new ScoreFairWaySubTemp();
		} else if (type == 0) {
			fairWay = new ScoreFairWay();
		} else if (type == 2) {
			fairWay = new ScoreFairWaySub();
		}
		
		fairWay.gc_id = golf_course_id;
		fairWay.round_date = round_date;
		fairWay.course_id_no = course_id_no;
		fairWay.inout_type = inout_type;
		// Fairway strings are nine comma-separated values, one per hole, all -1 in a new row; this
		// differs from the detail flags, which use nine digits with no separators.
		fairWay.fairway_data = "-1,-1,-1,-1,-1,-1,-1,-1,-1";
		fairWay.fairway_flag = "-1,-1,-1,-1,-1,-1,-1,-1,-1";
		fairWay.bunker_flag = "-1,-1,-1,-1,-1,-1,-1,-1,-1";
		fairWay.OB_flag = "-1,-1,-1,-1,-1,-1,-1,-1,-1";
		fairWay.penalty_flag = "-1,-1,-1,-1,-1,-1,-1,-1,-1";
		fairWay.round_type = roundType.ordinal();

		DatabaseManager.insert(context, fairWay);

	}
	
	
	/** FairWayテーブルに新しいレコードを作成
	 * @param context
	 * @param src
	 * @param classType
	 */
	public static  void createScoreFairway(final Context context,
			final AstractScoreFairWay src, final int classType) {
		// Copies a fairway row into the family picked by classType; only src is checked for null.
		if (src == null) {
			return;
		}


		AstractScoreFairWay self = new ScoreFairWayTemp();
		if (classType == 3) {
			self = new ScoreFairWaySubTemp();
		} else if (classType == 0) {
			self = new ScoreFairWay();
		} else if (classType == 2) {
			self = new ScoreFairWaySub();
		}

		self.gc_id = src.gc_id;
		self.user_id = src.user_id;
		self.round_date = src.round_date;
		self.course_id_no = src.course_id_no;
		self.inout_type = src.inout_type;

		// Unlike createScoreFairway with explicit arguments, this keeps the source's fairway_data
		// and flag strings as they are, not the -1 defaults.
		self.round_type = src.round_type;
		self.fairway_data = src.fairway_data;
		
		self.fairway_flag = src.fairway_flag;
		self.bunker_flag = src.bunker_flag;
		self.OB_flag = src.OB_flag;
		self.penalty_flag = src.penalty_flag;

		DatabaseManager.insert(context, self);
	}

	/** スコア情報の集計情報削除
	 * @param context
	 * @param golf_course_id
	 * @param round_date
	 * @param round_type
	 * @param type
	 */
	public static  void deleteScoreBankDetail(final Context context,
			final int golf_course_id, final long round_date,
			final RoundType round_type, final int type) {

		if (context == null) {
			return;
		}

		// The fairway row is removed only when a detail row exists for the same course, date and
		// round type; if the detail is missing, nothing is deleted.
		final AstractScoreBankDetail detail = getScoreBankDetail(context,
				golf_course_id, round_date, round_type, type);
		if (detail != null) {
			// The fairway is fetched before the detail is deleted, and each lookup uses the same
			// key, so the pair is removed together.
			final AstractScoreFairWay fairWay = getScoreFaiway(context,
					golf_course_id, round_date, round_type, type);

			DatabaseManager.delete(context, detail);
			if (fairWay != null) {
				DatabaseManager.delete(context, fairWay);
			}

		}

	}
	
	/** スコア情報のメンバーごとの集計情報削除
	 * @param context
	 * @param golf_course_id
	 * @param member_id
	 * @param round_date
	 * @param round_type
	 * @param type
	 */
	public static  void deleteScoreBankDetailMemberById(final Context context,
			final int golf_course_id, final int member_id,
			final long round_date, final RoundType round_type, final int type) {
		if (context == null) {
			return;
		}

		final AstractScoreBankDetailMember detailMember = getScoreBankDetailMember(
				context, golf_course_id, member_id, round_date, round_type,
				type);
		if (detailMember != null) {
			DatabaseManager.delete(context, detailMember);
		}

	}
	
	/** サブリのデータ削除
	 * @param context
	 * @param golf_course_id
	 * @param round_date
	 * @param type
	 */
	public static  void deleteScoreBankSub(final Context context,
			final int golf_course_id, final long round_date, final int type) {

		if (context == null) {
			return;
		}

		final AstractScoreBank bank = getScoreBank(context, golf_course_id,
				round_date, type);
		if (bank != null) {

			// Only the EXTRA round type is cleared here: its detail, fairway and member rows, then
			// the bank row itself.
			final RoundType roundType = RoundType.EXTRA;
			final AstractScoreBankDetail detail = getScoreBankDetail(context,
					golf_course_id, round_date, roundType, type);
			if (detail != null) {
				DatabaseManager.delete(context, detail);
			}

			final AstractScoreFairWay fairWay = getScoreFaiway(context,
					golf_course_id, round_date, roundType, type);
			if (fairWay != null) {
				DatabaseManager.delete(context, fairWay);
			}

			// Member rows are deleted only for slots whose member name is non-null and not empty;
			// slot numbers 1, 2 and 3 map to member_id values 1, 2 and 3.
			if (bank.member1 != null && !bank.member1.equalsIgnoreCase("")) {
				deleteScoreBankDetailMemberById(context, golf_course_id, 1,
						round_date, roundType, type);
			}

			if (bank.member2 != null && !bank.member2.equalsIgnoreCase("")) {
				deleteScoreBankDetailMemberById(context, golf_course_id, 2,
						round_date, roundType, type);
			}

			if (bank.member3 != null && !bank.member3.equalsIgnoreCase("")) {
				deleteScoreBankDetailMemberById(context, golf_course_id, 3,
						round_date, roundType, type);
			}

			// The bank row is deleted last, after its EXTRA rows, and only when the initial lookup
			// found it.
			DatabaseManager.delete(context, bank);

		}

	}
	
	/** 自分も含めたスコア情報の取得
	 * @param context 端末情報
	 * @param compe_code 大会コード
	 * @param type タイプ種別
	 * @return
	 */
	public static AstractScoreBank getScoreBankByCompeCode(
			final Context context, final String compe_code, final int type) {

		if (context == null) {
			return null;
		}

		final String[] vars = { compe_code };

		// Selects by compe_code alone; if several rows share the code, getSelectionItem decides
		// which one comes back.
		return (AstractScoreBank) DatabaseManager.getSelectionItem(context,
				PlayScoreUtils.getScoreBankClassByType(type), "compe_code=?",
				vars, null);

	}
	
	/** スコア情報（集計情報内のパー、全打数などの情報以外）を取得
	 * @param context
	 * @param golf_course_id
	 * @param round_date
	 * @param type
	 * @return
	 */
	public static AstractScoreBank getScoreBank(final Context context,
			final int golf_course_id, final long round_date, final int type) {

		if (context == null) {
			return null;
		}

		// Both keys are bound as strings, for example course id 15 becomes "15", to fill the two ?
		// placeholders in order.
		final String[] vars = { String.valueOf(golf_course_id),
				String.valueOf(round_date) };

		return (AstractScoreBank) DatabaseManager.getSelectionItem(context,
				PlayScoreUtils.getScoreBankClassByType(type),
				"gc_id=? AND round_date=?",
				vars, null);

	}
	
	/** スコア集計情報取得
	 * @param src
	 * @param type
	 * @return
	 */
	public static AstractScoreBank getScoreBankFromScoreBank(
			final AstractScoreBank src, final int type) {

		if (src == null) {
			return null;
		}

		// Builds a new entity of the family picked by type (3 SubTemp, 0 normal, 2 Sub, other
		// Temp) and returns it without saving anything to the database.
		AstractScoreBank scoreBank = new ScoreBankTemp();
		if (type == 3) {
			scoreBank = new ScoreBankSubTemp();

		} else if (type == 0) {
			scoreBank = new ScoreBank();
		} else if (type == 2) {
			scoreBank = new ScoreBankSub();
		}

		// A source modify_flag of 0 or 3 becomes 1 in the copy; any other value is kept, so 2
		// stays 2.
		if (src.modify_flag == 3
				|| src.modify_flag == 0) {
			scoreBank.modify_flag = 1;
		} else {
			scoreBank.modify_flag = src.modify_flag;
		}
		scoreBank.compe_code = src.compe_code;
		scoreBank.compe_owner = src.compe_owner;
		scoreBank.compe_inout_types = src.compe_inout_types;
		scoreBank.compe_course_ids = src.compe_course_ids;

		scoreBank.gc_id = src.gc_id;
		scoreBank.gc_name = src.gc_name;
		scoreBank.idx = src.idx;
		scoreBank.user_id = src.user_id;
		scoreBank.user_name = src.user_name;
		scoreBank.round_date = src.round_date;
		scoreBank.round_date_sync = src.round_date_sync;
		scoreBank.weather_type = src.weather_type;
		scoreBank.wind_type = src.wind_type;
		scoreBank.green_no = src.green_no;
		scoreBank.tee_no = src.tee_no;
		scoreBank.pat_flag = src.pat_flag;
		scoreBank.fairway_flag = src.fairway_flag;
		scoreBank.bunker_flag = src.bunker_flag;
		scoreBank.OB_flag = src.OB_flag;
		scoreBank.penalty_flag = src.penalty_flag;
		scoreBank.comment = src.comment;

		scoreBank.member1 = src.member1;
		scoreBank.member2 = src.member2;
		scoreBank.member3 = src.member3;
		scoreBank.member1_email = src.member1_email;
		scoreBank.member2_email = src.member2_email;
		scoreBank.member3_email = src.member3_email;
		scoreBank.input_course_rate = src.input_course_rate;

		scoreBank.modify_datetime = src.modify_datetime;
		scoreBank.modify_datetime_client = src.modify_datetime_client;

		scoreBank.create_datetime = src.create_datetime;

		scoreBank.event_id = src.event_id;
		scoreBank.gdo_user_id = src.gdo_user_id;

		scoreBank.member1_id = src.member1_id;
		scoreBank.member2_id = src.member2_id;
		scoreBank.member3_id = src.member3_id;

		scoreBank.user_hdcp = src.user_hdcp;
		scoreBank.member1_hdcp = src.member1_hdcp;
		scoreBank.member2_hdcp = src.member2_hdcp;
		scoreBank.member3_hdcp = src.member3_hdcp;

		// ハウス情報
		scoreBank.golf_house_id = src.golf_house_id;
		scoreBank.golf_house_name = src.golf_house_name;
		scoreBank.golf_house_name_sub = src.golf_house_name_sub;

		return scoreBank;

	}
	
	/** スコア集計情報のリスト取得
	 * @param context
	 * @param type
	 * @return
	 */
	public static ArrayList<AstractScoreBank> getScoreBankList(
			final Context context, final int type) {

		if (context == null) {
			return null;
		}

		// Returns every row of the type's bank table, newest round date first; the raw ArrayList
		// cast is unchecked, so the element type depends on the class that PlayScoreUtils returns.
		return (ArrayList) DatabaseManager.getSelectionList(
				context, PlayScoreUtils.getScoreBankClassByType(type), null,
				null, "round_date DESC");

	}
	
	
	/** コースごとでまとめた一覧を取得
	 * @param context
	 * @return
	 */
	public static  ArrayList<ScoreBank> getScoreBankListGroupByGolfCourse(
			final Context context) {

		if (context == null) {
			return null;
		}
		
		// Always reads the normal ScoreBank table, keeps rows whose modify_flag is not 2 and sorts
		// them newest first; the query passes no grouping clause.
		final String[] vars = {String.valueOf(2)};
		
		return (ArrayList) DatabaseManager.getSelectionList(
				context, ScoreBank.class, "modify_flag !=?", vars, "round_date DESC");

	}
	
	/** スコア情報の集計情報内のパー、全打数などの情報を取得
	 * @param context
	 * @param golf_course_id
	 * @param round_date
	 * @param round_type
	 * @param type
	 * @return
	 */
	public static AstractScoreBankDetail getScoreBankDetail(
			final Context context, final int golf_course_id,
			final long round_date, final RoundType round_type, final int type) {

		// No null check on context here; round_type must be non-null because its ordinal is read
		// to build the third argument.
		final String[] vars = { String.valueOf(golf_course_id),
				String.valueOf(round_date), String.valueOf(round_type.ordinal()) };

		return (AstractScoreBankDetail) DatabaseManager.getSelectionItem(
				context, PlayScoreUtils.getScoreBankDetailClassByType(type),
				"gc_id=? AND round_date=? AND round_type=?", vars, null);

	}
	
	/** スコア情報の集計情報内のメンバーごとの情報を取得
	 * @param context
	 * @param golf_course_id
	 * @param member_id
	 * @param round_date
	 * @param round_type
	 * @param type
	 * @return
	 */
	public static AstractScoreBankDetailMember getScoreBankDetailMember(
			final Context context, final int golf_course_id, final int member_id,
			final long round_date, final RoundType round_type, final int type) {

		// Four placeholders are bound in the order gc_id, member_id, round_date, round_type, which
		// must match the order of the selection string.
		final String[] vars = { String.valueOf(golf_course_id),
				String.valueOf(member_id), String.valueOf(round_date),
				String.valueOf(round_type.ordinal()) };

		return (AstractScoreBankDetailMember) DatabaseManager.getSelectionItem(
				context, PlayScoreUtils.getScoreBankMemberClassByType(type),
				"gc_id=? AND member_id=? AND round_date=? AND round_type=?",
				vars, null);

	}

	/** FairWayテーブルからデータを取得
	 * @param context
	 * @param golf_course_id
	 * @param round_date
	 * @param round_type
	 * @param type
	 * @return
	 */
	public static AstractScoreFairWay getScoreFaiway(final Context context,
			final int golf_course_id, final long round_date,
			final RoundType round_type, final int type) {

		final String[] vars = { String.valueOf(golf_course_id),
				String.valueOf(round_date), String.valueOf(round_type.ordinal()) };

		return (AstractScoreFairWay) DatabaseManager.getSelectionItem(context,
				PlayScoreUtils.getScoreFairWayClassByType(type),
				"gc_id=? AND round_date=? AND round_type=?",
				vars, null);

	}

	/**FairWayテーブルからリスト形式でデータを取得
	 * @param context
	 * @param golf_course_id
	 * @param round_date
	 * @return
	 */
	public static  ArrayList<AstractScoreFairWay> getScoreFaiwayList(
			final Context context, final int golf_course_id, final long round_date) {

		if (context == null) {
			return null;
		}

		final String[] vars = { String.valueOf(golf_course_id),
				String.valueOf(round_date) };

		// The table is fixed to type 0 whatever family the caller works with, and round type is
		// not filtered, so all fairway rows of that course and date are returned.
		return (ArrayList) DatabaseManager
				.getSelectionList(context,
						PlayScoreUtils.getScoreFairWayClassByType(0),
						"gc_id=? AND round_date=?", vars, null);

	}
	
	private static void updateCourseSubDetail(final Context context,
			final AstractScoreBank bank, final int oldCourseId,
			final String oldRoundType, final long roundDate, final int courseId,
			final String roundType, final RoundType roundCategory,
			final int type, final int patFlag) {

		// The old key is read from the bank itself (bank.gc_id, bank.round_date), while the new
		// date comes from roundDate.
		final int changeType = updateScoreDetail(context, bank.gc_id,
				bank.round_date, oldCourseId, oldRoundType, roundDate, courseId,
				roundType, roundCategory, type, patFlag);

		// New detail and fairway rows are made when the change type is 2, or when it is 1 and a
		// new in/out value is given. With 1 this follows the delete done inside updateScoreDetail;
		// with 3 the old rows are deleted and none are made; with 4 the rows were re-dated in
		// place.
		if (changeType == 2
				|| (changeType == 1
				&& roundType != null)) {

			createScoreBankDetail(context, bank.gc_id, roundDate, courseId,
					roundType, roundCategory, type);

			createScoreFairway(context, bank.gc_id, roundDate, courseId,
					roundType, roundCategory, type);
		}

	}

	private static void updateCourseSubMember(final Context context,
			final AstractScoreBank bank, final int oldCourseId,
			final String oldRoundType, final long roundDate, final int courseId,
			final String roundType, final RoundType roundCategory,
			final String oldMember, final String member, final int memberId,
			final int type) {

		// The round category serves both as the old round type for the lookup and as the round
		// type of any new member row.
		final int changeType = updateScoreDetailMember(context, bank.gc_id,
				bank.round_date, oldCourseId, oldRoundType, roundCategory, roundDate, courseId,
				roundType, oldMember, member, memberId, type);

		// Change types 1 and 2 both create a fresh member row; 3 only deletes the old one, and 4
		// only moves its round date.
		if (changeType == 2
				|| changeType == 1) {
			createScoreBankDetailMember(context, bank.gc_id, roundDate,
					memberId, courseId, roundType, roundCategory, type);
		}

	}
	
	/** サブループのスコア一部修正
	 * @param context
	 * @param bank スコア情報
	 * @param oldCourseId 以前のコースID
	 * @param oldRoundType 以前のコース
	 * @param roundDate プレー日
	 * @param member1 メンバー名１
	 * @param member2 メンバー名２
	 * @param member3 メンバー名３
	 * @param courseId コースID
	 * @param roundType コース名（インorアウト）
	 * @param roundCategory 通常プレムかサブループか
	 * @param type 種別
	 * @param patFlag 0の場合、パットを初期化
	 */
	public static void updateCourseSubPart(final Context context,
			final AstractScoreBank bank, final int oldCourseId,
			final String oldRoundType, final long roundDate,
			final String member1, final String member2, final String member3,
			final int courseId, final String roundType,
			final RoundType roundCategory, final int type,
			final int patFlag) {

		if (context == null) {
			return;
		}

		// The summary detail and fairway are updated first, then the three member slots in order;
		// bank must be non-null because its fields are read directly.
		updateCourseSubDetail(context, bank, oldCourseId, oldRoundType,
				roundDate, courseId, roundType, roundCategory, type,
				patFlag);

		// Each slot compares the name stored on the bank with the new name passed in, and uses the
		// fixed member id of that slot.
		updateCourseSubMember(context, bank, oldCourseId, oldRoundType,
				roundDate, courseId, roundType, roundCategory, bank.member1,
				member1, 1, type);

		updateCourseSubMember(context, bank, oldCourseId, oldRoundType,
				roundDate, courseId, roundType, roundCategory, bank.member2,
				member2, 2, type);

		updateCourseSubMember(context, bank, oldCourseId, oldRoundType,
				roundDate, courseId, roundType, roundCategory, bank.member3,
				member3, 3, type);

	}
	
	/** サブループのスコア一部修正(ScoreBankDetail)
	 * @param context 
	 * @param golf_course_id ゴルフ場ID
	 * @param old_round_date 以前のプレー日
	 * @param old_course_id_no 以前のコースID
	 * @param old_inout_type 以前のインorアウト
	 * @param round_date 変更後プレー日
	 * @param course_id_no 変更後コースID
	 * @param inout_type 変更後インorアウト
	 * @param round_type コースタイプ
	 * @param type 種別
	 * @param pat_flag 0の場合、パットを初期化
	 * @return
	 */
	public static  int updateScoreDetail(final Context context,
			final int golf_course_id, final long old_round_date, final int old_course_id_no,
			final String old_inout_type, final long round_date, final int course_id_no,
			final String inout_type, final RoundType round_type, final int type, final int pat_flag) {

		if (context == null) {
			return -1;
		}

		// The change type is computed by ScoreCommonModel from the old and new course id and
		// in/out value; this method only acts on the values 1, 3 and 4 and returns whatever it
		// got.
		final int changeType = ScoreCommonModel.getScoreDetaiChangeType(
				old_course_id_no, old_inout_type, course_id_no, inout_type);

		// Types 1 and 3 remove both the detail and the fairway row stored at the old date and
		// round type; making their replacements is left to the caller.
		if (changeType == 1
				|| changeType == 3) {
			// すでに作成済みのあるデータを削除
			final AstractScoreBankDetail oldDetail = getScoreBankDetail(
					context, golf_course_id, old_round_date, round_type, type);

			DatabaseManager.delete(context, oldDetail);

			final AstractScoreFairWay oldFairWay = getScoreFaiway(context,
					golf_course_id, old_round_date, round_type, type);

			DatabaseManager.delete(context, oldFairWay);

		} else if (changeType == 4) {

			// Type 4 keeps the existing rows and only rewrites their round date, looking them up
			// by the old date.
			final AstractScoreBankDetail detail = getScoreBankDetail(context,
					golf_course_id, old_round_date, round_type, type);

			// パットは空にする
			if (pat_flag == 0) {
				detail.pat1 = -1;
				detail.pat2 = -1;
				detail.pat3 = -1;
				detail.pat4 = -1;
				detail.pat5 = -1;
				detail.pat6 = -1;
				detail.pat7 = -1;
				detail.pat8 = -1;
				detail.pat9 = -1;
			}

			// モデルの修正のみ
			detail.round_date = round_date;
			DatabaseManager.update(context, detail);

			final AstractScoreFairWay fairWay = getScoreFaiway(context,
					golf_course_id, old_round_date, round_type, type);

			fairWay.round_date = round_date;
			DatabaseManager.update(context, fairWay);
		}

		return changeType;

	}

	/** サブリのスコア一部修正(ScoreBankDetailMember)
	 * @param context
	 * @param golf_course_id ゴルフ場ID
	 * @param old_round_date 以前のプレー日
	 * @param old_course_id_no 以前のコースID
	 * @param old_inout_type 以前のインorアウト
	 * @param old_round_type 以前のコースタイプ
	 * @param round_date 変更後プレー日
	 * @param course_id_no 変更後コースID
	 * @param inout_type 変更後インorアウト
	 * @param old_group_name 以前のメンバー
	 * @param group_name 変更後メンバー
	 * @param member_id メンバーID
	 * @param type 種別
	 * @return
	 */
	public static  int updateScoreDetailMember(final Context context,
			final int golf_course_id, final long old_round_date, final int old_course_id_no,
			final String old_inout_type, final RoundType old_round_type, final long round_date,
			final int course_id_no, final String inout_type, final String old_group_name,
			final String group_name,final int member_id, final int type) {

		// A null context returns -1, which updateCourseSubMember treats as no change.
		if (context == null) {
			return -1;
		}

		final int changeType = ScoreCommonModel.getScoreDetaiMemberChangeType(
				old_course_id_no, old_inout_type, course_id_no, inout_type,
				old_group_name, group_name);

		// Types 1 and 3 delete the member row stored under the old date and round type;
		// updateCourseSubMember creates the replacement for type 1.
		if (changeType == 1
				|| changeType == 3) {
			// すでに作成済みのあるデータを削除
			deleteScoreBankDetailMemberById(context,
					golf_course_id, member_id, old_round_date, old_round_type, type);
						
		} else if (changeType == 4) {
			// For type 4 the row is re-dated only if it exists, so a member with no stored row is
			// left alone without error.
			final AstractScoreBankDetailMember detailMember = getScoreBankDetailMember(context, golf_course_id, member_id, old_round_date, old_round_type, type);

			if (detailMember != null) {
				// モデルの修正のみ
				detailMember.round_date = round_date;
				DatabaseManager.update(context, detailMember);
			}

		}

		return changeType;

	}

}
