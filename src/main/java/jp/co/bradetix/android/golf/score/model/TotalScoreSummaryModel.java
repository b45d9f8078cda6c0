/*
 * Computes round totals for the score summary. Static factories load the stored round, sum the
 * user's scores and putts and each companion's scores over the front, back and extra parts, and
 * return a model wrapping a TotalScoreSummaryEntity. Regular cards (getTotalAstractScoreBank) find
 * the extra part in a separate score bank row whose type is mapped from 0 to 2 and from 1 to 3.
 * Free cards (getTotalScoreBankFree) sum every detail row stored under the card's score number.
 * Totals are added onto the entity's fields, so each call builds a fresh entity.
 */
package jp.co.bradetix.android.golf.score.model;

import android.content.Context;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.entity.AstractScoreBank;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetailMemberParent;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetailParent;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFree;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFreeDetail;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFreeDetailMember;
import jp.co.bradetix.android.golf.score.entity.RoundType;
import jp.co.bradetix.android.golf.score.entity.TotalScoreSummaryEntity;

/**
 * Entity のTotalScoreSummaryModelに関するクラス
 */
public class TotalScoreSummaryModel {


	
	// インスタンス変数
	private TotalScoreSummaryEntity mTotalScoreSummaryEntity;
	
	/**
	 * Models are normally made by the static factories, which attach a filled entity; a bare
	 * instance returns null from getTotalScoreSummaryEntity.
	 */
	public TotalScoreSummaryModel() {
	}

	public TotalScoreSummaryEntity getTotalScoreSummaryEntity() {
		return mTotalScoreSummaryEntity;
	}

	//--------------------------------------------------------------------------
	/**
	 * 詳細のbeanを返す
	 */
	private static AstractScoreBankDetailParent getScoreBankDetail(Context context , int gcId, long roundDate, int courseCode, RoundType roundType ,int scoreBankmType){
		AstractScoreBankDetailParent detail = null;

		// Types 0 to 3 read regular detail, 4 and 5 read free detail, and anything else gives
		// null, which the callers treat as a part with no score.
		switch (scoreBankmType) {
			case 0:
			case 1:
			case 2:
			case 3:
				detail = AstractScoreBankModel.getScoreBankDetail(context, gcId, roundDate, roundType, scoreBankmType);
				break;

			case 4:
			case 5:
				detail = ScoreBankFreeModel.getScoreBankFreeDetail(context, gcId, roundType, scoreBankmType);
				break;
			default:
				break;
		}

		return detail;
	}

	private static AstractScoreBankDetailMemberParent getScoreBankDetailMember(Context context , int gcId, long roundDate, int courseCode, RoundType roundType ,int memberNo ,int scoreBankmType){
		AstractScoreBankDetailMemberParent detailMember = null;
		// Member detail for member 1 to 3 with the same type split; unknown types give null and
		// add nothing.
		switch (scoreBankmType) {
			case 0:
			case 1:
			case 2:
			case 3:
				detailMember = AstractScoreBankModel.getScoreBankDetailMember(context, gcId, memberNo, roundDate, roundType, scoreBankmType);
				break;

			case 4:
			case 5:
				detailMember = ScoreBankFreeModel.getScoreBankFreeDetailMember(context, gcId, memberNo, roundType, scoreBankmType);
				break;
		}

		return detailMember;
	}
	
	//--------------------------------------------------------------------------
	/**
	 *scoreBankType によって必要SUBのbeanを返す
	 * @param context
	 * @param gcId
	 * @param roundDate
	 * @param scoreBankType
	 * @return
	 */
	private static AstractScoreBank getScoreBankSub(Context context , int gcId, long roundDate, int scoreBankType){
		AstractScoreBank bank=null;
		// Only types 0 and 1 have an extra part here, read as type 2 or 3; any other type returns
		// null and no extra is summed.
		if (scoreBankType == 0) {
			bank=  AstractScoreBankModel.getScoreBank(context, gcId, roundDate, 2);
		}
		else if (scoreBankType == 1) {
			bank= AstractScoreBankModel.getScoreBank(context, gcId, roundDate, 3);
		}
		return bank;
	}


	//--------------------------------------------------------------------------
	/**
	 * AstractScoreBank(自分用）を読み込みスコアデータが設定された
	 * TotalScoreSummaryModelを返す
	 */
	public static TotalScoreSummaryModel getTotalAstractScoreBank(Context context , AstractScoreBank data, int scoreBankType){
		TotalScoreSummaryModel model = new TotalScoreSummaryModel();
		TotalScoreSummaryEntity entity = new TotalScoreSummaryEntity();

		// Null data yields a model whose entity was never attached, so getTotalScoreSummaryEntity
		// returns null.
		if (data == null) return model;

		entity.member1 = data.member1;
		entity.member2 = data.member2;
		entity.member3 = data.member3;
		entity.user_hdcp = data.user_hdcp;
		entity.member1_hdcp = data.member1_hdcp;
		entity.member2_hdcp = data.member2_hdcp;
		entity.member3_hdcp = data.member3_hdcp;

		//subデータの読み込み
		AstractScoreBank subData = getScoreBankSub(context , data.gc_id, data.round_date, scoreBankType);
		
		// Only pat_flag 1 counts as putt data present.
		entity.flagPattingData = data.pat_flag == 1 ? true : false;

		
		//自分のデータをセット
		getTotalUserScore(context, data, subData, entity, scoreBankType);

		// Each companion total covers the same front, back and extra parts as the user total.
		entity.totalMember1Scores = getTotalMemberScoreById(context, data , subData,1, scoreBankType);
		entity.totalMember2Scores = getTotalMemberScoreById(context, data , subData,2, scoreBankType);
		entity.totalMember3Scores = getTotalMemberScoreById(context, data , subData,3, scoreBankType);
		
		model.setTotalScoreSummaryEntity(entity);
		
		return model;
	}
	
	//--------------------------------------------------------------------------
	/**
	 * 	 指定されたメンバの（その表とサブを）総スコアを出す
	 */
	private static int getTotalMemberScoreById(Context context , AstractScoreBank data, AstractScoreBank subData, int memberNo, int scoreBankType){
		int scores = 0;
		AstractScoreBankDetailMemberParent  astractDetailMemberData;

		//表のメンバを取得
		astractDetailMemberData = getScoreBankDetailMember(context, data.gc_id, data.round_date, data.front_course_id_no, RoundType.FRONT, memberNo, scoreBankType);
		// A missing member detail for a part contributes 0.
		if (astractDetailMemberData != null) {
			scores = astractDetailMemberData.getTotalScores();
		}

		//裏パートのデータがあるとき
		if (data.back_inout_type != null) {
			//裏を読み込む
			astractDetailMemberData = getScoreBankDetailMember(context, data.gc_id, data.round_date, data.back_course_id_no, RoundType.BACK, memberNo, scoreBankType);
			// The back part counts only when back_inout_type is non-null.
			if (astractDetailMemberData != null) {
				scores = scores +  astractDetailMemberData.getTotalScores();
			}
		}

		//エクストラデータがあるとき
		if (subData != null) {
			// The extra part is read under the sub type; for example, type 1 reads member detail
			// as type 3.
			int tmpScoreBankType = getSubType(scoreBankType);


			//エクストラを読み込む
			astractDetailMemberData = getScoreBankDetailMember(context, data.gc_id, data.round_date, subData.course_id_no, RoundType.EXTRA, memberNo, tmpScoreBankType);
			if (astractDetailMemberData != null) {
				scores = scores + astractDetailMemberData.getTotalScores();
			}
		}
		return scores;
	}
	
	//--------------------------------------------------------------------------
	/**
	 * AstractScoreBankFree(フリースコアカード用）を読み込みスコアデータが設定された
	 * TotalScoreSummaryModelを返す
	 * @param context
	 * @param data
	 * @param scoreBankType
	 * @return TotalScoreSummaryModel
	 */
	public static TotalScoreSummaryModel  getTotalScoreBankFree(Context context , AstractScoreBankFree data, int scoreBankType){
		TotalScoreSummaryModel model = new TotalScoreSummaryModel();
		TotalScoreSummaryEntity entity = new TotalScoreSummaryEntity();

		entity.member1 = data.member1;
		entity.member2 = data.member2;
		entity.member3 = data.member3;
		entity.flagPattingData = data.pat_flag == 1 ? true : false;
		entity.user_hdcp = data.user_hdcp;
		entity.member1_hdcp = data.member1_hdcp;
		entity.member2_hdcp = data.member2_hdcp;
		entity.member3_hdcp = data.member3_hdcp;


		// All free detail rows for the card's score number are summed, whatever their round type.
		ArrayList<AstractScoreBankFreeDetail> list = ScoreBankFreeModel.getScoreBankFreeDetailList(context,data.score_no, scoreBankType);

		for (AstractScoreBankFreeDetail detailData : list) {

			// For example, details totalling 45/18 and 48/17 add 93 strokes and 35 putts onto the
			// entity's starting values.
			entity.totalUserScores = entity.totalUserScores + detailData.getTotalScores();
			entity.totalUserPats = entity.totalUserPats + detailData.getTotalPats();

		}



		// Member totals are added with += onto the entity's existing values.
		entity.totalMember1Scores += TotalScoreSummaryModel.getTotalScoreBankFreeForMember(context , data.score_no, data.round_date, 1, scoreBankType);
		entity.totalMember2Scores += TotalScoreSummaryModel.getTotalScoreBankFreeForMember(context , data.score_no, data.round_date, 2, scoreBankType);
		entity.totalMember3Scores += TotalScoreSummaryModel.getTotalScoreBankFreeForMember(context , data.score_no, data.round_date, 3, scoreBankType);

		model.setTotalScoreSummaryEntity(entity);

		return model;
	}

	private static int getTotalScoreBankFreeForMember(Context context , int scoreNo, long roundDate, int memberNo, int scoreBankType){
		int scores = 0;

		ArrayList<AstractScoreBankFreeDetailMember> detailMemberList = ScoreBankFreeModel.getScoreBankFreeDetailMemberList(context , scoreNo, roundDate, memberNo, scoreBankType);

		// A null member list yields 0 for that member.
		if (detailMemberList != null) {
			for (AstractScoreBankFreeDetailMember member : detailMemberList) {
				scores = scores + member.getTotalScores();
			}
		}

		return scores;
	}


	private static void getTotalUserScore(Context context , AstractScoreBank data, AstractScoreBank subData, TotalScoreSummaryEntity entity, int scoreBankType){
		AstractScoreBankDetailParent astractDetailData;

		//表のパートを取得
		astractDetailData = getScoreBankDetail(context, data.gc_id, data.round_date, data.front_course_id_no, RoundType.FRONT, scoreBankType);
		// Front, back and extra parts each add both strokes and putts, and a null detail adds
		// nothing; for example, 45/18 front, 48/17 back and 40/15 extra add 133 strokes and 50
		// putts.
		if (astractDetailData != null) {
			entity.totalUserScores = entity.totalUserScores + astractDetailData.getTotalScores();
			entity.totalUserPats = entity.totalUserPats + astractDetailData.getTotalPats();
		}

		//裏パートのデータがあるとき
		if (data.back_inout_type != null) {
			//裏を読み込む
			astractDetailData = getScoreBankDetail(context, data.gc_id, data.round_date, data.back_course_id_no, RoundType.BACK, scoreBankType);
			if (astractDetailData != null) {
				entity.totalUserScores = entity.totalUserScores +  astractDetailData.getTotalScores();
				entity.totalUserPats = entity.totalUserPats + astractDetailData.getTotalPats();
			}
		}

		//エクストラデータがあるとき
		if (subData != null) {
				// Extra detail is stored under the mapped sub type, not under the card's own type.
				int tmpScoreBankType = getSubType(scoreBankType);

				astractDetailData = getScoreBankDetail(context, data.gc_id, data.round_date, subData.course_id_no, RoundType.EXTRA, tmpScoreBankType);
				if (astractDetailData != null) {
					entity.totalUserScores = entity.totalUserScores + astractDetailData.getTotalScores();
					entity.totalUserPats = entity.totalUserPats + astractDetailData.getTotalPats();
				}
		}
	}


	private static int getSubType(int scoreBankType){
		int retType = scoreBankType;
		// Maps 0 to 2 and 1 to 3 and returns any other type unchanged; for example, 4 stays 4.
		if (scoreBankType== 0) {
			retType = 2;
		}
		else if (scoreBankType== 1) {
				retType = 3;
		}

		return retType;
	}


	public void setTotalScoreSummaryEntity(
			TotalScoreSummaryEntity totalScoreSummaryEntity) {
		// Replaces the held entity; the factories call it once all totals are set.
		this.mTotalScoreSummaryEntity = totalScoreSummaryEntity;
	}

	
}
