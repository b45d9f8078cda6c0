/*
 * Builds one round's score card data, doing all loading in the constructor. It first loads the
 * score bank detail, and only if that is found does it load the fairway record, derive totals and
 * load up to three members' details. Score types 0 to 3 read through AstractScoreBankModel, keyed
 * by course, round date, round type and score type, and only when mInoutType is non-null. Types 4
 * and 5 read through ScoreBankFreeModel without a date. Callers read the result through
 * getScoreCardModelEntity, and the par and yard lookups use the free detail.
 */
package jp.co.bradetix.android.golf.score.model;

import android.content.Context;

import jp.co.bradetix.android.golf.score.entity.AstractScoreBankDetailMemberParent;
import jp.co.bradetix.android.golf.score.entity.AstractScoreBankFreeDetail;
import jp.co.bradetix.android.golf.score.entity.AstractScoreFairWayParent;
import jp.co.bradetix.android.golf.score.entity.RoundType;
import jp.co.bradetix.android.golf.score.entity.ScoreCardModelEntity;
import jp.co.bradetix.android.golf.score.utils.PlayScoreUtils;

/**
 * スコアカードのモデル処理
 */

public class ScoreCardModel {
    private Context mContext;
    /**
     * Set only for score types 4 and 5, so it stays null for the other types and is then what
     * getParWithIndex and getYardWithIndex pass on.
     */
    private AstractScoreBankFreeDetail mScoreBankFreeDetail;
    private ScoreCardModelEntity mScoreCardModelEntity;

    /**
     * Chooses the data source: 0 to 3 use the dated bank, 4 and 5 the free bank, and any other
     * value matches no switch case, so nothing is loaded.
     */
    private int mScoreType;
    private int mGcId;
    private long mRoundDate;
    private int mCourseIdNo;
    /**
     * Only checked against null, and only gates the loads for types 0 to 3.
     */
    private String mInoutType;
    private RoundType mRoundType;
    private String mMember1;
    private String mMember2;
    private String mMember3;


    /**
     * The order of the loader calls matters: computeValue reads the scoreFairWay that
     * getScoreFairWay stores, and both depend on the detail fetched first.
     */
    public ScoreCardModel(Context context, int scoreType, int gcId, long roundDate,
                          int courseIdNo, String inoutType, RoundType roundType,
                          String member1, String member2, String member3){
        this.mContext = context;
        this.mScoreType = scoreType;
        this.mGcId = gcId;
        this.mRoundDate = roundDate;
        this.mCourseIdNo = courseIdNo;
        this.mInoutType = inoutType;
        this.mRoundType = roundType;
        this.mMember1 = member1;
        this.mMember2 = member2;
        this.mMember3 = member3;

        // Created before any loader runs, because each loader writes into its fields.
        mScoreCardModelEntity = new ScoreCardModelEntity();

        //スコア銀行から必要情報を取得する
        getScoreBankDetail();
        //スコア銀行がある場合のみ取得
        if (mScoreCardModelEntity.scoreBankDetail != null) {
            //フェアウェイ情報を取得する
            getScoreFairWay();

            //算出する処理
            computeValue();

            // スコア銀行情報と競技者情報の取得
            getScoreMember();

        }
    }

    //--------------------------------------------------------------
    // 各種計算処理
    //--------------------------------------------------------------

    //算出処理
    private void computeValue() {
        //ユーザー合計スコア
        mScoreCardModelEntity.totalUserScore = mScoreCardModelEntity.scoreBankDetail.getTotalScores();
        //ユーザー合計パット
        mScoreCardModelEntity.totalUserPat = mScoreCardModelEntity.scoreBankDetail.getTotalPats();

        AstractScoreFairWayParent scoreFairWay = mScoreCardModelEntity.scoreFairWay;
        // With no fairway record, the fairway, OB, bunker and penalty totals are left unassigned.
        // The hole count is 9 minus the count getTotalFairwayByType returns for the par buffer and
        // the value 3, so a result of 2 gives 7.
        if (scoreFairWay != null) {
            //ユーザーフェアウェイ合計キープ
            mScoreCardModelEntity.totalFairWayKeep = PlayScoreUtils.getTotalFairwayByTypeNormal(
                    scoreFairWay.fairway_flag,
                    mScoreCardModelEntity.scoreBankDetail.getParBuffer(),
                    3);
            //ユーザーフェアウェイホール数
            mScoreCardModelEntity.totalFairWayHoleCount = 9 - PlayScoreUtils.getTotalFairwayByType(
                    mScoreCardModelEntity.scoreBankDetail.getParBuffer(),
                    3);

            //合計OB
            mScoreCardModelEntity.totalOB = PlayScoreUtils.getTotalScoreFairWayData(
                    mScoreCardModelEntity.scoreFairWay.OB_flag
            );
            //合計バンカー
            mScoreCardModelEntity.totalBunker = PlayScoreUtils.getTotalScoreFairWayData(
                    mScoreCardModelEntity.scoreFairWay.bunker_flag
            );
            //合計ペナルティ
            mScoreCardModelEntity.totalPenalty = PlayScoreUtils.getTotalScoreFairWayData(
                    mScoreCardModelEntity.scoreFairWay.penalty_flag
            );
        }
    }

    //------------------------------------------------------
    // スコア銀行から必要な情報を取得する
    //------------------------------------------------------
    private void getScoreBankDetail() {
        switch (mScoreType) {
            case 0:
            case 1:
            case 2:
            case 3:
                // A null mInoutType leaves the detail unloaded, so the constructor skips all
                // remaining loading.
                if (mInoutType != null){
                    mScoreCardModelEntity.scoreBankDetail = AstractScoreBankModel.getScoreBankDetail(
                            mContext,
                            mGcId,
                            mRoundDate,
                            mRoundType,
                            mScoreType
                    );
                }
                break;

            case 4:
            case 5:
                // Loaded whether or not mInoutType is null, unlike types 0 to 3.
                mScoreBankFreeDetail = ScoreBankFreeModel.getScoreBankFreeDetail(
                        mContext,
                        mGcId,
                        mRoundType,
                        mScoreType
                );

                // Par, yard and course name are copied only when a free detail was found.
                if (mScoreBankFreeDetail != null){
                    //合計Par
                    mScoreCardModelEntity.totalPar = mScoreBankFreeDetail.getTotalPar();
                    //合計Yard
                    mScoreCardModelEntity.totalYard = mScoreBankFreeDetail.getTotalYard();
                    //コース名
                    mScoreCardModelEntity.courseName = mScoreBankFreeDetail.course_name;
                }
                // Assigned even when null, which makes the constructor skip the rest. Storing it
                // as the generic detail lets computeValue handle both sources alike.
                mScoreCardModelEntity.scoreBankDetail = mScoreBankFreeDetail;
                break;
        }
    }

    // ---------------------------------------------
    // フェアウェイ情報を取得する
    // ---------------------------------------------
    private void getScoreFairWay() {
        switch (mScoreType) {
            case 0:
            case 1:
            case 2:
            case 3:
                if (mInoutType != null){
                    mScoreCardModelEntity.scoreFairWay = AstractScoreBankModel.getScoreFaiway(
                            mContext,
                            mGcId,
                            mRoundDate,
                            mRoundType,
                            mScoreType
                    );
                }
                break;

            case 4:
            case 5:
                mScoreCardModelEntity.scoreFairWay = ScoreBankFreeModel.getScoreFaiwayFree(
                        mContext,
                        mGcId,
                        mRoundType,
                        mScoreType
                );
                break;
        }

    }

    // スコア銀行詳細メンバー情報
    private void getScoreMember(){
        //メンバー1
        if (mMember1 != null) {
            // The member string is only tested for null; the lookup uses the fixed id 1, 2 or 3
            // matching its position.
            mScoreCardModelEntity.scoreBankMember1 = getScoreMemberById(1);
            // If the lookup returns null, that member's total score is left unassigned.
            if (mScoreCardModelEntity.scoreBankMember1 != null) {
                mScoreCardModelEntity.totalScoreMember1 = mScoreCardModelEntity.scoreBankMember1.getTotalScores();
            }
        }
        //メンバー2
        if (mMember2 != null) {
            mScoreCardModelEntity.scoreBankMember2 = getScoreMemberById(2);
            if (mScoreCardModelEntity.scoreBankMember2 != null) {
                mScoreCardModelEntity.totalScoreMember2 = mScoreCardModelEntity.scoreBankMember2.getTotalScores();
            }
        }
        //メンバー3
        if (mMember3 != null) {
            mScoreCardModelEntity.scoreBankMember3 = getScoreMemberById(3);
            if (mScoreCardModelEntity.scoreBankMember3 != null) {
                mScoreCardModelEntity.totalScoreMember3 = mScoreCardModelEntity.scoreBankMember3.getTotalScores();
            }
        }
    }

    // スコア銀行メンバー詳細を取得する
    private AstractScoreBankDetailMemberParent getScoreMemberById(int memberId) {
            // This placeholder is returned unchanged when no branch assigns a value: a score type
            // outside 0 to 5, or a null mInoutType for types 0 to 3. On the constructor path
            // neither case reaches here, because the detail would be null and member loading would
            // be skipped.
            AstractScoreBankDetailMemberParent scoreBankDetailMember = new AstractScoreBankDetailMemberParent();
            switch (mScoreType) {
                case 0:
                case 1:
                case 2:
                case 3:
                    if (mInoutType != null){
                        // May return null; getScoreMember checks for that before reading totals.
                        scoreBankDetailMember = AstractScoreBankModel.getScoreBankDetailMember(
                                mContext,
                                mGcId,
                                memberId,
                                mRoundDate,
                                mRoundType,
                                mScoreType
                        );
                    }
                    break;
                case 4:
                case 5:
                    scoreBankDetailMember =  ScoreBankFreeModel.getScoreBankFreeDetailMember(
                            mContext,
                            mGcId,
                            memberId,
                            mRoundType,
                            mScoreType
                        );
                    break;
            }

           return scoreBankDetailMember;
    }

    /**
     * Takes a zero-based index and passes index + 1, so index 0 asks for position 1. It reads only
     * the free detail, so for types 0 to 3 it passes null.
     */
    public int getParWithIndex(int index) {
        return PlayScoreUtils.getParWithIndexForFreeType(mScoreBankFreeDetail, index+1);
    }

    /**
     * Same zero-to-one-based shift as getParWithIndex, and it likewise reads only the free detail.
     */
    public int getYardWithIndex(int index) {
        return PlayScoreUtils.getYardWithIndexForFreeType(mScoreBankFreeDetail, index+1);
    }

    /**
     * Returns the model's own entity instance, so changes made by callers show up here.
     */
    public ScoreCardModelEntity getScoreCardModelEntity(){
        return mScoreCardModelEntity;
    }

}
