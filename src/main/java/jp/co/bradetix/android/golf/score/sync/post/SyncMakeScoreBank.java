/*
 * Builds the XML body that posts one stored golf round to the score server. makeBody loads the
 * round record for a course group and date, picks insert or update mode, and writes a flat run of
 * key/value elements through appendValue into one XmlSerializer held in a field. A round with no
 * back course takes the appendScoreBankOtherOnly path and reports its holes under extra tags. Any
 * other round takes appendScoreBank, which adds front, back and optional extra scores, member
 * scores, fairway data and a course rate from a web API. The play mode set on either path is
 * stored in a field and read later by appendFooter, and the shared instance's fields are
 * overwritten on each makeBody call.
 */
package jp.co.bradetix.android.golf.score.sync.post;

import android.content.Context;
import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.bradetix.android.golf.score.entity.AstractScoreBank;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetail;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetailMember;
import jp.co.bradetix.android.golf.score.entity.AstractScoreFairWay;
import jp.co.bradetix.android.golf.score.entity.RoundType;
import jp.co.bradetix.android.golf.score.entity.ScoreBankExt;
import jp.co.bradetix.android.golf.score.entity.courseinfo.GCCourseRate;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.GolfCourseModel;
import jp.co.bradetix.android.golf.score.sync.entity.SyncPostScoreInterface;
import jp.co.bradetix.android.golf.score.utils.DateTimeUtils;
import jp.co.bradetix.android.golf.score.utils.Logger;

import org.xmlpull.v1.XmlSerializer;

/**
 * スコア登録用のXMLの作成クラス.<br>
 */
public class SyncMakeScoreBank implements SyncPostScoreInterface {

	/**
	 * Log tag for the debug output in appendCourseRate.
	 */
	private static final String TAG = "SyncMakeScoreBank";

	/**
	 * Values sent in the mode element: insert when the stored round has never been modified,
	 * update otherwise.
	 */
	private static final int MODE_INSERT = 1;
	private static final int MODE_UPDATE = 2;
	/**
	 * The course type picks the tag prefix in appendAstractScoreBankDetail; EXTRA_COURSE_TYPE is
	 * also passed as the detail kind when loading extra-course records.
	 */
	private static final int FRONT_COURSE_TYPE = 0;
	private static final int BACK_COURSE_TYPE = 1;
	private static final int EXTRA_COURSE_TYPE = 2;
	/**
	 * Play mode codes sent in the playmode element; isOtherScoreBank chooses 05R, and
	 * appendScoreBank chooses 10R or 15R.
	 */
	private static final int PLAY_MODE_10R = 1;
	private static final int PLAY_MODE_15R = 2;
	private static final int PLAY_MODE_05R = 3;

	/**
	 * Fallback course rates by tee number, used by appendCourseRate when the web API yields no
	 * rate; any other tee falls back to "0".
	 */
	private static final int TEE_NUMBER_ONE   = 1;
	private static final int TEE_NUMBER_TWO   = 2;
	private static final int TEE_NUMBER_THREE = 3;
	private static final String RATE_TEE_ONE   =  "67.8";
	private static final String RATE_TEE_TWO   =  "69.1";
	private static final String RATE_TEE_THREE =  "70.9";

	/** シングルトンパターン. */
	private static SyncMakeScoreBank sInstance;

	/** コンテキスト. */
	private Context mContext;

	/** ユーザーID. */
	private String mUserId;

	/** XMLシリアライザ. */
	private XmlSerializer mXmlSerializer;
	/**
	 * Reassigned at the start of each makeBody call from modify_datetime; it also decides whether
	 * the createdate element is written.
	 */
	private int mMode = MODE_INSERT;
	/**
	 * Copied from the main round record's idx and written as the idx element.
	 */
	private int mIdx;
	/**
	 * Keeps the previous call's value until isOtherScoreBank or appendScoreBank assigns it; both
	 * paths assign it before appendFooter reads it.
	 */
	private int mPlayMode;

	/** コンペメンバーID文字列. */
	private StringBuilder mCompeMembers;

	/**
	 * シングルトンパターンでインスタンスを返します.<br>
	 *
	 * @return SyncMakeScoreBank
	 */
	public static SyncMakeScoreBank getInstance() {
		// Lazy creation with no locking; every caller shares the same instance and its per-call
		// fields.
		if (sInstance == null) {
			sInstance = new SyncMakeScoreBank();
		}
		return sInstance;
	}

	/**
	 * XMLを作成します.<br>
	 *
	 * @param context コンテキスト
	 * @param groupId ゴルフ場ID
	 * @param roundDate プレーした日付
	 * @param userId ユーザーID
	 * @param scoreBankExt 端末情報
	 * @return XML
	 * @throws IOException 例外
	 */
	@Override
	public String makeBody(Context context, int groupId, long roundDate,
			String userId, ScoreBankExt scoreBankExt) throws IOException {
		// Kept in fields because the append helpers read them instead of taking them as
		// parameters.
		mContext = context;
		mUserId = userId;

		// Detail kind 0 loads the main round record; null means there is no stored round, and the
		// method returns null before any serializer is created.
		AstractScoreBank scoreBank = AstractScoreBankModel.getScoreBank(
				context, groupId, roundDate, 0);
		if (scoreBank == null) {
			return null;
		}
		// A positive modify timestamp marks a round that has already been stored, so mode 2 asks
		// the server to overwrite it, and createdate is added later.
		if (scoreBank.modify_datetime > 0) {
			mMode = MODE_UPDATE;
		} else {
			mMode = MODE_INSERT;
		}

		// Null when the round has no extra course; appendScoreBank uses that null to choose 10R
		// over 15R.
		AstractScoreBank scoreBankExtra = AstractScoreBankModel.getScoreBank(
				mContext, groupId, roundDate, EXTRA_COURSE_TYPE);
		mIdx = scoreBank.idx;

		// A fresh serializer is made for each call; no startDocument or root tag is written, so
		// the body is a run of sibling elements.
		mXmlSerializer = Xml.newSerializer();
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		mXmlSerializer.setOutput(outputStream, "UTF-8");

		// When isOtherScoreBank returns true, it also sets mPlayMode to 05R as a side effect.
		if (isOtherScoreBank(scoreBank)) {
			appendScoreBankOtherOnly(scoreBank);
		} else {
			appendScoreBank(scoreBank, scoreBankExtra);
		}
		// Must follow the branch above, because it reads the mPlayMode set there.
		appendFooter(scoreBankExt);
		String compeCodeCodeStr = scoreBank.compe_code;
		// A null competition code becomes an empty compe_code element instead of the text "null"
		// that appendValue would otherwise produce.
		if (compeCodeCodeStr != null) {
			appendValue("compe_code", compeCodeCodeStr);
		} else {
			appendValue("compe_code", "");
		}
		// Flushing pushes buffered serializer output into the byte stream; without it, toString
		// could miss the tail of the body.
		mXmlSerializer.flush();

		String scoreBankXml = outputStream.toString("UTF-8");
		outputStream.flush();
		return scoreBankXml;
	}

	/**
	 * 後半コースのないラウンドかどうかを判定します.<br>
	 *
	 * @param scoreBank スコア情報
	 * @return true:後半コースなし
	 */
	private boolean isOtherScoreBank(AstractScoreBank scoreBank) {
		// Example: a back_inout_type of null or "" sets play mode 05R and returns true; any
		// non-empty value returns false and leaves mPlayMode untouched.
		String strOutTypeBack = scoreBank.back_inout_type;
		if (strOutTypeBack != null && ! "".equals(strOutTypeBack)) {
			return false;
		}
		mPlayMode = PLAY_MODE_05R;
		return true;
	}

	/**
	 * 後半コースのないラウンドのスコア情報を追加します.<br>
	 *
	 * @param scoreBank スコア情報
	 * @throws IOException 例外
	 */
	private void appendScoreBankOtherOnly(AstractScoreBank scoreBank)
			throws IOException {

		// The element order differs from appendScoreBank, and courserate is fixed at 0 with no web
		// API call.
		appendValue("mode", mMode);  // 1(新規登録)/2(上書修正)
		appendValue("uid", mUserId); // userId
		appendValue("gid", scoreBank.gc_id);
		appendValue("idx", mIdx);// idx
		appendValue("rounddate", DateTimeUtils.getSyncDateFormatyyyyMMdd(scoreBank.round_date));// ラウンド日付

		appendValue("weather", scoreBank.weather_type);// 天気
		appendValue("wind", scoreBank.wind_type); 	  // 風
		appendValue("green", scoreBank.green_no); 	  // グリーン
		appendValue("tee", scoreBank.tee_no); 		  // ティ
		appendValue("patflg", scoreBank.pat_flag);    // パットflag
		appendValue("fairwayflg", scoreBank.fairway_flag); // ﾌｪｱｳｪｲflag
		appendValue("obflg", scoreBank.OB_flag);      // OBflag
		appendValue("bunkerflg", scoreBank.bunker_flag); // バンカーflag
		appendValue("penaltyflg", scoreBank.penalty_flag); // ペナルティflag
		appendValue("courserate", 0); // コースレート
		appendValue("comment", scoreBank.comment); // コメント
		appendMemberName(scoreBank);
		appendValue("user_hdcp", scoreBank.user_hdcp); // プレイヤーHDCP

		appendValue("member1_hdcp", scoreBank.member1_hdcp);// 一緒にプレイした人の
		// HDCP
		appendValue("member2_hdcp", scoreBank.member2_hdcp);
		appendValue("member3_hdcp", scoreBank.member3_hdcp);
		// The front course number and in/out type are sent under the extra tags because this round
		// has only that one course.
		appendValue("extracourse", scoreBank.front_course_id_no);
		appendValue("extrainout", scoreBank.front_inout_type);

		// createdate is sent only in overwrite mode.
		if (mMode == MODE_UPDATE) {
			appendValue("createdate", DateTimeUtils.getServerSyncCreateDateTimeFormat(scoreBank.create_datetime));// サーバー登録日時
		}
		appendScoreOtherOnlyDetail(scoreBank);
	}

	/**
	 * 後半コースのないラウンドの詳細を追加します.<br>
	 *
	 * @param scoreBank スコア情報
	 * @throws IOException 例外
	 */
	private void appendScoreOtherOnlyDetail(AstractScoreBank scoreBank)
			throws IOException {

		// スコア　EXTRAにエントリ
		appendScoreDetail(scoreBank.gc_id, scoreBank.round_date, RoundType.FRONT, EXTRA_COURSE_TYPE, 0,
				scoreBank.pat_flag);

		// メンバー成績
		appendTotalMemberFront(scoreBank, "extramemberscore1",
				"extramemberscore2", "extramemberscore3", 0);

		// FAIRWAY関連
		AstractScoreFairWay scoreFairWay = AstractScoreBankModel.getScoreFaiway(
				mContext, scoreBank.gc_id, scoreBank.round_date, RoundType.FRONT, 0);
		// The score and member calls above read FRONT records but write extra* tags, and the
		// fairway data follows the same pattern; a missing FRONT fairway record leaves all five
		// extra fairway tags out.
		if (scoreFairWay != null) {
			appendScoreFairWayData(scoreFairWay, "extraclub",
					"extrafairwaydetail", "extraobdetail", "extrabunkerdetail",
					"extrapenaltydetail");
		}
	}

	/**
	 * スコア情報を追加します.<br>
	 *
	 * @param scoreBank スコア情報
	 * @param scoreBankExtra スコアのEXTRA情報
	 * @throws IOException 例外
	 */
	private void appendScoreBank(AstractScoreBank scoreBank,
			AstractScoreBank scoreBankExtra) throws IOException {
		// Starts with the same leading fields as the other-only path, then sends both course
		// numbers and in/out types; appendCourseRate then places the web API rate between the
		// flags and the front score.
		appendValue("mode", mMode);  // 1(新規登録)/2(上書修正)
		appendValue("uid", mUserId); // userId
		appendValue("gid", scoreBank.gc_id);
		appendValue("idx", mIdx);// idx
		appendValue("rounddate", DateTimeUtils.getSyncDateFormatyyyyMMdd(scoreBank.round_date));// 日付

		appendValue("weather", scoreBank.weather_type);// 天気
		appendValue("wind", scoreBank.wind_type);	  // 風
		appendValue("green", scoreBank.green_no); 	  // グリーン
		appendValue("tee", scoreBank.tee_no); 		  // ティ
		appendValue("frontcourse", scoreBank.front_course_id_no); // 前半コース番号
		appendValue("frontinout", scoreBank.front_inout_type); 	  // 前半　OUT/IN
		appendValue("backcourse", scoreBank.back_course_id_no);
		appendValue("backinout", scoreBank.back_inout_type);
		appendValue("patflg", scoreBank.pat_flag);    // パットflag
		appendValue("fairwayflg", scoreBank.fairway_flag); // ﾌｪｱｳｪｲflag
		appendValue("obflg", scoreBank.OB_flag);      // OBflag
		appendValue("bunkerflg", scoreBank.bunker_flag); // バンカーflag
		appendValue("penaltyflg", scoreBank.penalty_flag); // ペナルティflag
		// APIで取りに行く
		appendCourseRate(scoreBank);
		// スコア　FRONT
		appendScoreDetail(scoreBank.gc_id, scoreBank.round_date, RoundType.FRONT,
				FRONT_COURSE_TYPE, 0, scoreBank.pat_flag);
		// スコア　BACK
		appendScoreDetail(scoreBank.gc_id, scoreBank.round_date, RoundType.BACK,
				BACK_COURSE_TYPE, 0, scoreBank.pat_flag);
		// On this path, the comment and member names come after the front and back scores.
		appendValue("comment", scoreBank.comment); // コメント
		appendMemberName(scoreBank);

		appendValue("user_hdcp", scoreBank.user_hdcp); // プレイヤーHDCP
		appendValue("member1_hdcp", scoreBank.member1_hdcp);// 一緒にプレイした人の
		// HDCP
		appendValue("member2_hdcp", scoreBank.member2_hdcp);
		appendValue("member3_hdcp", scoreBank.member3_hdcp);

		// createdate is sent only in overwrite mode, as on the other-only path.
		if (mMode == MODE_UPDATE) {
			appendValue("createdate", DateTimeUtils.getServerSyncCreateDateTimeFormat(scoreBank.create_datetime));// サーバー登録日時
		}

		// An extra record switches play mode to 15R and adds its course number, in/out type and
		// score; detail kind EXTRA_COURSE_TYPE selects the extra-course detail rows.
		if (scoreBankExtra != null) {
			mPlayMode = PLAY_MODE_15R;

			// スコア　EXTRA
			appendValue("extracourse", scoreBankExtra.course_id_no);
			appendValue("extrainout", scoreBankExtra.inout_type);
			appendScoreDetail(scoreBank.gc_id, scoreBank.round_date,
					RoundType.EXTRA, EXTRA_COURSE_TYPE, EXTRA_COURSE_TYPE,
					scoreBank.pat_flag);

		} else {
			// Without an extra record, the round is reported as 10R.
			mPlayMode = PLAY_MODE_10R;
		}

		// 同伴者成績
		appendTotalMemberFront(scoreBank, "frontmemberscore1",
				"frontmemberscore2", "frontmemberscore3", 0);
		// Back scores use detail kind 0, like the front; the extra helper returns at once when
		// scoreBankExtra is null.
		appendTotalMemberBack(scoreBank, 0);
		appendTotalMemberExtra(scoreBankExtra, EXTRA_COURSE_TYPE);

		// FAIRWAY関連
		appendScoreFairWay(scoreBank, scoreBankExtra);
	}

	/**
	 * FAIRWAY関連.<br>
	 *
	 * @param scoreBank スコア情報
	 * @param scoreBankExtra スコアEXTRA情報
	 * @throws IOException 例外
	 */
	private void appendScoreFairWay(AstractScoreBank scoreBank,
			AstractScoreBank scoreBankExtra) throws IOException {
		// Front and back fairway data are each written only when their own record exists.
		AstractScoreFairWay scoreFairWay = AstractScoreBankModel.getScoreFaiway(
				mContext, scoreBank.gc_id, scoreBank.round_date, RoundType.FRONT, 0);
		if (scoreFairWay != null) {
			appendScoreFairWayData(scoreFairWay, "frontclub",
					"frontfairwaydetail", "frontobdetail", "frontbunkerdetail",
					"frontpenaltydetail");
		}

		AstractScoreFairWay scoreFairWayBack = AstractScoreBankModel.getScoreFaiway(
						mContext, scoreBank.gc_id, scoreBank.round_date, RoundType.BACK, 0);
		if (scoreFairWayBack != null) {
			appendScoreFairWayData(scoreFairWayBack, "backclub",
					"backfairwaydetail", "backobdetail", "backbunkerdetail",
					"backpenaltydetail");
			// Extra fairway data is looked up only when the back fairway record exists and the
			// round has an extra record; an extra round with no back fairway record sends no extra
			// fairway tags.
			if (scoreBankExtra != null) {
				AstractScoreFairWay scoreFairWayExtra = AstractScoreBankModel.getScoreFaiway(
								mContext, scoreBankExtra.gc_id, scoreBankExtra.round_date, RoundType.EXTRA,
								EXTRA_COURSE_TYPE);

				if (scoreFairWayExtra != null) {
					appendScoreFairWayData(scoreFairWayExtra,
							"extraclub", "extrafairwaydetail",
							"extraobdetail", "extrabunkerdetail",
							"extrapenaltydetail");
				}
			}
		}
	}

	/** FARIWAYデータ追加.
	 * @param scoreFairWay fairway情報
	 * @param strClub クラブデータのkey
	 * @param fairwayFrontKey Fairway詳細データのkey
	 * @param obFrontKey OB詳細データのkey
	 * @param bankerKey BunkerデータのKey
	 * @param penalKey PenaltyデータのKey
	 * @throws IOException 例外
	 */
	private void appendScoreFairWayData(AstractScoreFairWay scoreFairWay,
			String strClub, String fairwayFrontKey, String obFrontKey,
			String bankerKey, String penalKey) throws IOException {
		// Writes five elements in a fixed order under the caller's keys: clubs first, then
		// fairway, OB, bunker and penalty details.
		appendValue(strClub, scoreFairWay.fairway_data);
		appendValue(fairwayFrontKey, scoreFairWay.fairway_flag); // FAIRWAY詳細
		appendValue(obFrontKey, scoreFairWay.OB_flag); // OB詳細
		appendValue(bankerKey, scoreFairWay.bunker_flag); // BUNKER詳細
		appendValue(penalKey, scoreFairWay.penalty_flag); // PENALTY詳細
	}

	/**
	 * 同伴者成績を追加します.<br>
	 *
	 * @param scoreBankExtra スコアのEXTRA情報
	 * @param detailKind detail
	 * @throws IOException 例外
	 */
	private void appendTotalMemberExtra(AstractScoreBank scoreBankExtra,
			int detailKind) throws IOException {
		// A null extra record writes nothing, so 10R rounds send no extramemberscore elements.
		if (scoreBankExtra == null) {
			return;
		}

		// A member slot is sent only when its name is set; the index 1 to 3 picks that member's
		// stored detail row.
		if (scoreBankExtra.member1 != null) {
			appendScoreBankMember(AstractScoreBankModel.getScoreBankDetailMember(
					mContext, scoreBankExtra.gc_id, 1, scoreBankExtra.round_date,
					RoundType.EXTRA, detailKind), "extramemberscore1");
		}
		if (scoreBankExtra.member2 != null) {
			appendScoreBankMember(AstractScoreBankModel.getScoreBankDetailMember(
					mContext, scoreBankExtra.gc_id, 2, scoreBankExtra.round_date,
					RoundType.EXTRA, detailKind), "extramemberscore2");
		}
		if (scoreBankExtra.member3 != null) {
			appendScoreBankMember(AstractScoreBankModel.getScoreBankDetailMember(
					mContext, scoreBankExtra.gc_id, 3, scoreBankExtra.round_date,
					RoundType.EXTRA, detailKind), "extramemberscore3");
		}
	}

	/**
	 * 同伴者成績を追加します.<br>
	 *
	 * @param scoreBank スコア情報
	 * @param detailKind detail
	 * @throws IOException 例外
	 */
	private void appendTotalMemberBack(AstractScoreBank scoreBank, int detailKind)
			throws IOException {
		// The same per-member rule as above, applied to the back course with fixed backmemberscore
		// keys.
		if (scoreBank.member1 != null) {
			appendScoreBankMember(AstractScoreBankModel.getScoreBankDetailMember(
					mContext, scoreBank.gc_id, 1, scoreBank.round_date,
					RoundType.BACK, detailKind), "backmemberscore1");
		}
		if (scoreBank.member2 != null) {
			appendScoreBankMember(AstractScoreBankModel.getScoreBankDetailMember(
					mContext, scoreBank.gc_id, 2, scoreBank.round_date,
					RoundType.BACK, detailKind), "backmemberscore2");
		}
		if (scoreBank.member3 != null) {
			appendScoreBankMember(AstractScoreBankModel.getScoreBankDetailMember(
					mContext, scoreBank.gc_id, 3, scoreBank.round_date,
					RoundType.BACK, detailKind), "backmemberscore3");
		}
	}

	/**
	 * 成績を追加します.(メンバー Front)<br>
	 *
	 * @param scoreBank スコア情報
	 * @param xmlKey1 xml id1
	 * @param xmlKey2 xml id2
	 * @param xmlKey3 xml id3
	 * @param detailKind detail kind
	 * @throws IOException 例外
	 */
	private void appendTotalMemberFront(AstractScoreBank scoreBank,
			String xmlKey1, String xmlKey2, String xmlKey3, int detailKind)
					throws IOException {
		// The caller supplies the keys so that the other-only path can write FRONT data under the
		// extramemberscore keys.
		if (scoreBank.member1 != null) {
			appendScoreBankMember(AstractScoreBankModel.getScoreBankDetailMember(
					mContext, scoreBank.gc_id, 1, scoreBank.round_date,
					RoundType.FRONT, detailKind), xmlKey1);
		}
		if (scoreBank.member2 != null) {
			appendScoreBankMember(AstractScoreBankModel.getScoreBankDetailMember(
					mContext, scoreBank.gc_id, 2, scoreBank.round_date,
					RoundType.FRONT, detailKind), xmlKey2);
		}
		if (scoreBank.member3 != null) {
			appendScoreBankMember(AstractScoreBankModel.getScoreBankDetailMember(
					mContext, scoreBank.gc_id, 3, scoreBank.round_date,
					RoundType.FRONT, detailKind), xmlKey3);
		}
	}

	/**
	 * 成績を追加します.(member scoreBuffer)<br>
	 *
	 * @param scoreBankMember スコア member 情報
	 * @param xmlKey xmlにScoreBuffer set する場合 xmlKey
	 * @throws IOException 例外
	 */
	private void appendScoreBankMember(
			AstractScoreBankDetailMember scoreBankMember, String xmlKey)
					throws IOException {
		// A member who has a name but no stored detail row is skipped without any element.
		if (scoreBankMember == null) {
			return;
		}
		appendValue(xmlKey, scoreBankMember.getScoreBuffer());
	}

	/**
	 * 実測データを追加します.<br>
	 *
	 * @param groupId 施設ID
	 * @param roundDate 日付
	 * @param roudType ラウンドタイプ
	 * @throws IOException 例外
	 */
	private void appendScoreDetail(int groupId, long roundDate,
			RoundType roudType, int course_type, int detailKind, int pat_flag)
					throws IOException {

		// Loads the detail rows for the round type and detail kind, then passes them to the
		// writer, which keys its output by course type.
		appendAstractScoreBankDetail(AstractScoreBankModel.getScoreBankDetail(
				mContext, groupId, roundDate, roudType, detailKind), course_type,
				pat_flag);
	}

	/**
	 * データを追加します.<br>
	 * <p>
	 * AstractScoreBankDetail用
	 * </p>
	 *
	 * @param asb 成績詳細データ
	 * @param course_type コースタイプ
	 * @throws IOException 例外
	 */
	private void appendAstractScoreBankDetail(
			AstractScoreBankDetail asb, int course_type, int pat_flag)
					throws IOException {
		// Missing detail leaves out all six elements for that course.
		if (asb == null) {
			return;
		}
		// The course type picks the tag prefix, and each case writes the same six tags. Example:
		// BACK_COURSE_TYPE with pat_flag 0 writes backscore, then writes backpat as nine zeros.
		switch (course_type) {
			case FRONT_COURSE_TYPE :
				appendValue("frontscore", asb.getScoreBuffer());
				// Only pat_flag 1 sends the recorded putts; any other value sends nine zero
				// placeholders instead.
				if (pat_flag == 1) {
					appendValue("frontpat", asb.getPatBuffer());
				} else {
					appendValue("frontpat", "0,0,0,0,0,0,0,0,0");
				}
				appendValue("frontfairway", asb.fairway_flag);
				appendValue("frontob", asb.OB_flag);
				appendValue("frontbunker", asb.bunker_flag);
				appendValue("frontpenalty", asb.penalty_flag);
				break;
			case BACK_COURSE_TYPE :
				appendValue("backscore", asb.getScoreBuffer());
				if (pat_flag == 1) {
					appendValue("backpat", asb.getPatBuffer());
				} else {
					appendValue("backpat", "0,0,0,0,0,0,0,0,0");
				}
				appendValue("backfairway", asb.fairway_flag);
				appendValue("backob", asb.OB_flag);
				appendValue("backbunker", asb.bunker_flag);
				appendValue("backpenalty", asb.penalty_flag);
				break;
			case EXTRA_COURSE_TYPE :
				appendValue("extrascore", asb.getScoreBuffer());
				if (pat_flag == 1) {
					appendValue("extrapat", asb.getPatBuffer());
				} else {
					appendValue("extrapat", "0,0,0,0,0,0,0,0,0");
				}
				appendValue("extrafairway", asb.fairway_flag);
				appendValue("extraob", asb.OB_flag);
				appendValue("extrabunker", asb.bunker_flag);
				appendValue("extrapenalty", asb.penalty_flag);
				break;
			// An unknown course type writes nothing.
			default :
				break;
		}
	}

	/** Course Rateを取得.
	 * @param scoreBank スコア情報
	 * @throws IOException 例外
	 */
	private void appendCourseRate(AstractScoreBank scoreBank) throws IOException {
		// Tee時のコースレート
		GCCourseRate greenCourseModel =
			GolfCourseModel.getCourseRateByWebApi(mContext, scoreBank.gc_id,
					scoreBank.green_no, scoreBank.tee_no,
					scoreBank.front_course_id_no, scoreBank.front_inout_type,
					scoreBank.back_course_id_no, scoreBank.back_inout_type);

		// Stays null when the API returns no model or the chosen rate getter returns null.
		String rate = null;
		if (greenCourseModel != null) {
			String rate_status = greenCourseModel.getRateStatus();
			// Rate status "0" selects the GDO rate; any other status, including null, selects the
			// JGA rate.
			if ("0".equals(rate_status)) {
				rate = greenCourseModel.getRateGDO();
			} else {
				rate = greenCourseModel.getRateJGA();
			}
			Logger.d(TAG, "appendCourseRate--2---" + rate);
		}

		// Example: with no rate from the API, tee_no 2 gives "69.1" and tee_no 4 gives "0".
		if (rate == null) {
			// 取得できない場合はティ番号ごとの既定値（該当なしは"0"）
			rate = "0";
			switch (scoreBank.tee_no) {
				case TEE_NUMBER_ONE:
					rate = RATE_TEE_ONE;
					break;
				case TEE_NUMBER_TWO:
					rate = RATE_TEE_TWO;
					break;
				case TEE_NUMBER_THREE:
					rate = RATE_TEE_THREE;
					break;
			}
			Logger.d(TAG, "appendCourseRate--3---" + rate);
		}
		Logger.d(TAG, "appendCourseRate--rate---" + rate);
		appendValue("courserate", rate);
	}

	/**
	 * フッター情報を追加します.<br>
	 *
	 * @param scoreBankExt 端末情報
	 * @throws IOException 例外
	 */
	private void appendFooter(ScoreBankExt scoreBankExt) throws IOException {
		// Reads mPlayMode, so it must run after the round-data branch; scoreBankExt must be
		// non-null because its getters are called directly.
		appendValue("playmode", mPlayMode); // プレイモード 1:10R, 2:15R, 3:05R
		appendValue("ipaddress", scoreBankExt.getIpAddress()); // IPアドレス
		appendValue("useragent", scoreBankExt.getUserAgent()); // UserAgent
		appendValue("devicetype", scoreBankExt.getDeviceType()); // デバイスタイプ
	}

	/**
	 * メンバー名とコンペメンバーIDを追加します.<br>
	 *
	 * @param scoreBank プレイデータ
	 * @throws IOException 例外
	 */
	private void appendMemberName(AstractScoreBank scoreBank) throws IOException {

		// Rebuilt on each call so that ids from an earlier round do not carry over.
		mCompeMembers = new StringBuilder();

		// Each slot writes its name, or an empty value when absent, and adds one id, using -1 when
		// the name or id is missing. Example: member1 with id 12, no member2 and member3 without
		// an id give "12,-1,-1".
		if (scoreBank.member1 == null) {
			appendValue("member1", "");
			mCompeMembers.append("-1");
		} else {
			appendValue("member1", scoreBank.member1);
			if (scoreBank.member1_id == null) {
				mCompeMembers.append("-1");
			} else {
				mCompeMembers.append(scoreBank.member1_id);
			}
		}
		// The commas keep three positions even when slots are empty.
		mCompeMembers.append(",");

		if (scoreBank.member2 == null) {
			appendValue("member2", "");
			mCompeMembers.append("-1");
		} else {
			appendValue("member2", scoreBank.member2);
			if (scoreBank.member2_id == null) {
				mCompeMembers.append("-1");
			} else {
				mCompeMembers.append(scoreBank.member2_id);
			}
		}
		mCompeMembers.append(",");

		if (scoreBank.member3 == null) {
			appendValue("member3", "");
			mCompeMembers.append("-1");
		} else {
			appendValue("member3", scoreBank.member3);
			if (scoreBank.member3_id == null) {
				mCompeMembers.append("-1");
			} else {
				mCompeMembers.append(scoreBank.member3_id);
			}
		}
		// Always holds exactly three comma-separated entries.
		appendValue("compe_members", mCompeMembers.toString());

	}

	/** XMLに追加します.<br>
	 * @param key key
	 * @param value value
	 * @throws IOException 例外
	 */
	private void appendValue(String key, Object value)
			throws IOException {
		// Wraps one value in an element named by key, using an empty namespace.
		mXmlSerializer.startTag("", key);
		try {
			// String concatenation turns a null value into the text "null"; makeBody avoids this
			// for compe_code, but other fields such as comment pass through unchanged.
			mXmlSerializer.text(value + "");
		} catch (IllegalStateException e) {
			// If the serializer rejects the text, an empty body is written instead, and endTag
			// still closes the element.
			mXmlSerializer.text("");
		} catch (IllegalArgumentException e) {
			mXmlSerializer.text("");
		}
		mXmlSerializer.endTag("", key);
	}
}
