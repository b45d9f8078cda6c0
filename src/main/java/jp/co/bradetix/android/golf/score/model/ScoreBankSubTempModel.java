/*
 * Builds and maintains the second-round sub records: the header, detail, fairway and companion
 * rows, stored with RoundType.EXTRA. createScoreBankSubFromSub copies existing sub rows, and
 * createScoreBankSubTemp creates new child rows from a course number and in/out type.
 * updateScoreBankSub rewrites, deletes or creates the sub header, depending on whether one exists
 * and on isExec. In both create paths the child rows are written before the header insert, and
 * member rows are written only for non-empty member1 to member3 names. All database work is
 * delegated to AstractScoreBankModel and DatabaseManager, and the class holds no state.
 */
package jp.co.bradetix.android.golf.score.model;

import android.content.Context;

import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBank;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetail;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetailMember;
import jp.co.bradetix.android.golf.score.entity.AstractScoreFairWay;
import jp.co.bradetix.android.golf.score.entity.RoundType;
import jp.co.bradetix.android.golf.score.utils.Logger;
import jp.co.bradetix.android.golf.score.utils.Utilities;

public class ScoreBankSubTempModel {

	/**
	 * Empty because every entry point is static and there is no instance state.
	 */
	protected ScoreBankSubTempModel() {

	}
	/**
	 * 2度目のラウンド作成
	 *
	 * ScoreBankSub
	 * ScoreBankDetailSub
	 * ScoreFairwaySub
	 * ScoreBankDetailMemberSub
	 *
	 * @param context
	 * @param from
	 * @param type
	 * @param fromType
	 * @return
	 */
	public static long createScoreBankSubFromSub(Context context, AstractScoreBank from, int type, int fromType) {

		// A null context returns -1 before any read or write; otherwise the result of the header
		// insert is returned.
		if (context == null) {
			return -1;
		}

		// The new header takes course_id_no and inout_type from the source header.
		AstractScoreBank to = AstractScoreBankModel.getScoreBankFromScoreBank(from, type);
		to.course_id_no = from.course_id_no;
		to.inout_type = from.inout_type;

		// Child rows are written before the header insert, and only the insert's return value
		// reaches the caller.
		createCourseSub(context, from, type, fromType);

		return DatabaseManager.insert(context, to);
	}

	// 2rの登録
	private static void createCourseSub(Context context, AstractScoreBank from, int type, int fromType)
	{
		// fromType goes to the reads and type to the writes, so the same gc_id and round_date key
		// is copied from one table set to another.
		AstractScoreBankDetail score  = AstractScoreBankModel.getScoreBankDetail(context, from.gc_id, from.round_date, RoundType.EXTRA, fromType);
		if (score != null)
		{
			AstractScoreFairWay scoreFairway = AstractScoreBankModel.getScoreFaiway(context, from.gc_id, from.round_date, RoundType.EXTRA, fromType);
			// A fairway row must exist whenever a detail row does, because its flag is read
			// directly; Utilities converts it to a string before it is stored on the detail copy.
			score.fairway_flag = Utilities.getInstance().getFairwayStr(scoreFairway.fairway_flag);
			// ScoreBankSubDetail
			AstractScoreBankModel.createScoreBankDetail(context, score, type);
			// ScoreFairwaySub
			AstractScoreBankModel.createScoreFairway(context, scoreFairway, type);
		}
		// null and "" names are both skipped; member numbers 1, 2 and 3 correspond to member1,
		// member2 and member3.
		if (from.member1 != null && !from.member1.equalsIgnoreCase(""))
		{
			createMemberById(context, from, 1, type, fromType);
		}
		if (from.member2 != null && !from.member2.equalsIgnoreCase(""))
		{
			createMemberById(context, from, 2, type, fromType);
		}
		if (from.member3 != null && !from.member3.equalsIgnoreCase(""))
		{
			createMemberById(context, from, 3, type, fromType);
		}

	}

	//１同伴者の登録
	private static void createMemberById(Context context, AstractScoreBank from, int member_id_no, int type, int fromType)
	{
		// When no source row is found for a named companion, no copy is made and nothing is
		// reported.
		AstractScoreBankDetailMember fromMember = AstractScoreBankModel.getScoreBankDetailMember(context, from.gc_id, member_id_no, from.round_date, RoundType.EXTRA, fromType);
		if (fromMember != null)
		{
			// ScoreBankSubDetailMember
			AstractScoreBankModel.createScoreBankDetailMember(context, fromMember, RoundType.EXTRA, type);
		}
	}

	/**
	 * ラウンド作成
	 *
	 * ScoreBankSub
	 * ScoreBankDetailSub
	 * ScoreFairwaySub
	 * ScoreBankDetailMemberSub
	 *
	 * @param context
	 * @param score
	 * @param course_id_no
	 * @param inout_type
	 * @param type
	 * @return
	 */
	public static long createScoreBankSubTemp(Context context, AstractScoreBank score, int course_id_no, String inout_type, int type) {

		if (context == null) {
			return -1;
		}

		// The header copy is built from score for the target type, then given the requested course
		// and in/out type, which may differ from score's own.
		AstractScoreBank cv = AstractScoreBankModel.getScoreBankFromScoreBank(score, type);
		cv.course_id_no = course_id_no;
		cv.inout_type   = inout_type;

		// ScoreBankSubDetail,ScoreFairwaySub
		createScoreBankDetail(context, score,course_id_no,inout_type,type);

		return DatabaseManager.insert(context, cv);
	}

	// 2rの登録
	private static void createScoreBankDetail(Context context, AstractScoreBank score,int course_id_no, String inout_type, int type)
	{
		// ScoreBankSubDetail
		AstractScoreBankModel.createScoreBankDetail(context, score.gc_id, score.round_date, course_id_no, inout_type, RoundType.EXTRA, type);
		// ScoreFairwaySub
		AstractScoreBankModel.createScoreFairway(context, score.gc_id, score.round_date, course_id_no, inout_type, RoundType.EXTRA, type);
		// ScoreBankSubDetailMember
		if (score.member1 != null && !score.member1.equalsIgnoreCase(""))
		{
			// Each companion row is keyed by gc_id, round_date and member number, plus the
			// requested course and in/out type.
			AstractScoreBankModel.createScoreBankDetailMember(context, score.gc_id, score.round_date, 1, course_id_no, inout_type, RoundType.EXTRA, type);
		}
		if (score.member2 != null && !score.member2.equalsIgnoreCase(""))
		{
			AstractScoreBankModel.createScoreBankDetailMember(context, score.gc_id, score.round_date, 2, course_id_no, inout_type, RoundType.EXTRA, type);
		}
		if (score.member3 != null && !score.member3.equalsIgnoreCase(""))
		{
			AstractScoreBankModel.createScoreBankDetailMember(context, score.gc_id, score.round_date, 3, course_id_no, inout_type, RoundType.EXTRA, type);
		}
	}

	public static void updateScoreBankSub(Context context, AstractScoreBank cv, long round_date,
			int weather_type, int wind_type, int green_no, int tee_no, int pat_flag, String comment,
			String m1, String m2, String m3, final boolean isExec, int course_id_no,String inout_type,RoundType round_type,int type) {

		// DBから取得しておく
		AstractScoreBank previousCourse = AstractScoreBankModel.getScoreBank(context, cv.gc_id, cv.round_date, type);
		// The stored header is read before anything changes, so its old course_id_no and
		// inout_type are still available for updateCourseSubPart.
		if (previousCourse != null) {
			if (isExec) {

				// The child rows are updated first, using the previous course and in/out type as
				// the old key next to the new values; the header fields are overwritten only
				// afterwards, or the old key would be lost.
				AstractScoreBankModel.updateCourseSubPart(context, previousCourse,previousCourse.course_id_no,previousCourse.inout_type,round_date, m1, m2, m3, course_id_no, inout_type, round_type,type,pat_flag);

				// ScoreBank
				previousCourse.course_id_no = course_id_no;
				previousCourse.inout_type = inout_type;
				previousCourse.round_date = round_date;
				previousCourse.weather_type = weather_type;
				previousCourse.wind_type = wind_type;
				previousCourse.green_no = green_no;
				previousCourse.tee_no = tee_no;
				previousCourse.pat_flag = pat_flag;
				previousCourse.comment = comment;
				previousCourse.member1 = m1;
				previousCourse.member2 = m2;
				previousCourse.member3 = m3;

				// The header is written back with every edited field, including the possibly
				// changed round_date.
				DatabaseManager.update(context, previousCourse);
			}else
			{
				// When isExec is false, an existing sub round is deleted by its stored round_date,
				// not by the round_date argument.
				Logger.e("ScoreBankSubTempModel", "updateScoreBankSub---deleteScoreBankSub--"+previousCourse.round_date);
				// コースを削除しておく
				AstractScoreBankModel.deleteScoreBankSub(context, previousCourse.gc_id, previousCourse.round_date, type);

			}
		}else
		{
			// 新規
			// ScoreBank
			if (isExec) {
				// This runs only when no header exists and isExec is true. cv is changed in place
				// and then inserted through createScoreBankSubTemp, whose returned id is
				// discarded; with isExec false nothing is written.
				cv.round_date = round_date;

				cv.member1 = m1;
				cv.member2 = m2;
				cv.member3 = m3;

				// ラウンド作成
				createScoreBankSubTemp(context, cv, course_id_no, inout_type, type);
			}
		}
	}

}
