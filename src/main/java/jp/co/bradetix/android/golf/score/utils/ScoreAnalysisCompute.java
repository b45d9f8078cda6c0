/*
 * Builds and saves the per-round statistics record for one course and round date from that round's
 * stored hole details. compute loads the detail rows and the round header, then runs each per-row
 * counter in turn. The counters add raw hole counts into shared fields, and fairway left/right
 * totals come from a separate fairway list. calculateRateDetails then turns the counts into
 * percentages, and createScoreAnalysisModel copies every field into the model that
 * ScoreCommonModel.createScoreAnalysis saves. The static helpers fetch or delete an already saved
 * analysis row by the same course-and-date key.
 */
package jp.co.bradetix.android.golf.score.utils;

import android.content.Context;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.database.DatabaseManager;
import jp.co.bradetix.android.golf.score.entity.AstractScoreFairWay;
import jp.co.bradetix.android.golf.score.entity.ScoreBank;
import jp.co.bradetix.android.golf.score.entity.ScoreBankAnalysis;
import jp.co.bradetix.android.golf.score.entity.ScoreBankDetail;
import jp.co.bradetix.android.golf.score.model.AstractScoreBankModel;
import jp.co.bradetix.android.golf.score.model.GolfCourseModel;
import jp.co.bradetix.android.golf.score.model.ScoreAnalysisModel;
import jp.co.bradetix.android.golf.score.model.ScoreCommonModel;
import jp.co.bradetix.android.golf.smartgolfnavi.webapi.json.GdoGCGeneral;

/**
 * ラウンドスコアの詳細データを保存するためのヘルパー
 * 
 * 
 */
public class ScoreAnalysisCompute {
    /**
     * 定数
     */
    private static final int ZERO_PAT = 0;
    private static final int ONE_PAT = 1;
    private static final int TWO_PAT = 2;
    private static final int THREE_PAT = 3;
    private static final int EAGLE = -2;
    private static final int BIRDIE = -1;
    private static final int PAR = 0;
    private static final int BOGEY = 1;
    private static final int DOUBLE_BOGEY = 2;
    private static final int TRIPLE_BOGEY = 3;
	
    /**
     * 変数
     */
    private Context mContext;
    private int mGcId;
    private long mRoundDate;
    private int mIdx;
    private long mModifyDatetime;
    private long mCreateDatetime;
    private int mTotalTwoPat;
    private int mTotalThreePatPlus;
    private int mTotalOnePat;
    private int mTotalZeroPat;
    private int mTotalScoreBogeyPlus;
    private int mTotalScoreBogey;
    private int mTotalScorePar;
    private int mTotalScoreBirdie;
    private int mTotalScoreEagle;
    private int mTotalBogeyPlus;
    private int mTotalBogey;
    private int mTotalPar;
    private int mTotalBirdie;
    private int mTotalEagle;
    private int mTotalScore;
    private int mTotalPat;
    /**
     * Denominator for the fairway-keep rate, counting holes that are not par 3; compute resets it
     * to 0 before getScoreRate rebuilds it, so the initial 18 is not used by compute.
     */
    private int mTotalHoleKeep = 18;
    
    /**
     * The mRate* fields hold raw hole counts while compute accumulates, and become percentages
     * only in calculateRateDetails; mRateOb, mRatePenalty and mRateBunker stay as counts.
     */
    private float mRateBirdie;
    private float mRatePar;
    private float mRateBogey;
    private float mRateDoubleBogey;
    private float mRateTripleBogey;
    private float mRateFairwayOn;                  // フェアウエイON率
    private float mRateFairwayLeft;                // フェアウエイ左方向ON率（半々ずつ）
    private float mRateFairwayRight;               // フェアウエイ右方向ON率（半々ずつ）
    private float mRateOb;
    private float mRatePenalty;
    private float mRateSandsave;
    private float mRateParOn;
    private float mRateBogeyOn;
    private float mRateBunker;
    
    private float mFairwayLeft;                    // フェアウエイ左方向（半々ずつ）
    private float mFairwayRight;                   // フェアウエイ右方向（半々ずつ）
    private float mFairwayOn;                      // フェアウエイON
    
    private int mDbType;

    private GdoGCGeneral mGCGeneral;
    /**
     * コンストラクターメソッド
     * 
     * @param context コンテキスト
     * @param gcId コースＩＤ
     * @param idx　　インデックス
     * @param roundDate ラウンド日付
     */
    public ScoreAnalysisCompute(Context context, int gcId, int idx, long roundDate) {
        mContext = context;
        mGcId = gcId;
        mRoundDate = roundDate;
        mIdx = idx;
        // Both timestamps come from the clock at construction, not from when compute runs.
        mCreateDatetime = System.currentTimeMillis();
        mModifyDatetime = System.currentTimeMillis();
    }
    
    /**
     * 
     * ラウンド統計用データを作成
     * 
     * @return ｄｂに保存するためのoｂjectを返す
     */
    private ScoreAnalysisModel createScoreAnalysisModel() {
        ScoreAnalysisModel scoreAnalysisModel = new ScoreAnalysisModel();
        scoreAnalysisModel.setGcId(mGcId);
        scoreAnalysisModel.setIdx(mIdx);
        scoreAnalysisModel.setRoundDate(mRoundDate);
        scoreAnalysisModel.setTotalScore(mTotalScore);
        scoreAnalysisModel.setTotalPat(mTotalPat);
        scoreAnalysisModel.setRateBirdie(mRateBirdie);
        scoreAnalysisModel.setRatePar(mRatePar);
        scoreAnalysisModel.setRateBogey(mRateBogey);
        scoreAnalysisModel.setRateDoubleBogey(mRateDoubleBogey);
        scoreAnalysisModel.setRateTripleBogey(mRateTripleBogey);
        scoreAnalysisModel.setRateFairway(mRateFairwayOn);
        scoreAnalysisModel.setRateFairwayLeft(mRateFairwayLeft);
        scoreAnalysisModel.setRateFairwayRight(mRateFairwayRight);
        scoreAnalysisModel.setRateOb(mRateOb);
        scoreAnalysisModel.setRatePenalty(mRatePenalty);
        scoreAnalysisModel.setRateBunker(mRateBunker);
        scoreAnalysisModel.setRateSandsave(mRateSandsave);
        scoreAnalysisModel.setRateParOn(mRateParOn);
        scoreAnalysisModel.setRateBogeyOn(mRateBogeyOn);
        scoreAnalysisModel.setModifyDatetime(mModifyDatetime);
        scoreAnalysisModel.setCreateDatetime(mCreateDatetime);
        scoreAnalysisModel.setTotalEagle(mTotalEagle);
        scoreAnalysisModel.setTotalBirdie(mTotalBirdie);
        scoreAnalysisModel.setTotalPar(mTotalPar);
        scoreAnalysisModel.setTotalBogey(mTotalBogey);
        scoreAnalysisModel.setTotalBogeyPlus(mTotalBogeyPlus);
        scoreAnalysisModel.setTotalScoreEagle(mTotalScoreEagle);
        scoreAnalysisModel.setTotalScoreBirdie(mTotalScoreBirdie);
        scoreAnalysisModel.setTotalScorePar(mTotalScorePar);
        scoreAnalysisModel.setTotalScoreBogey(mTotalScoreBogey);
        scoreAnalysisModel.setTotalScoreBogeyPlus(mTotalScoreBogeyPlus);
        scoreAnalysisModel.setTotalZeroPat(mTotalZeroPat);
        scoreAnalysisModel.setTotalOnePat(mTotalOnePat);
        scoreAnalysisModel.setTotalTwoPat(mTotalTwoPat);
        scoreAnalysisModel.setTotalThreePatPlus(mTotalThreePatPlus);
        return scoreAnalysisModel;
    }
    
    /**
     * ラウンド統計データを削除する
     * @param context
     * @param gc_id
     * @param round_date
     */
    public static void deleteScoreBankAnalysis(Context context, int gc_id, long round_date) {
        // A null context returns without touching the database.
        if (context == null) {
            return;
        }

        ScoreBankAnalysis scoreBankAnalysis =  getScoreBankAnalysis(context, gc_id, round_date);
        if (scoreBankAnalysis == null) {
            return;
        }
        
        DatabaseManager.delete(context, scoreBankAnalysis);
    }

    /**
     * ラウンド統計データを取得する
     * @param context
     * @param gc_id
     * @param round_date
     * @return
     */
    @SuppressWarnings("unchecked")
    public static ScoreBankAnalysis getScoreBankAnalysis(Context context, int gc_id, long round_date) {
        ScoreBankAnalysis scoreBankAnalysis = null;

        if (context == null) {
            return scoreBankAnalysis;
        }

        // Course id and round date are passed as string arguments, and a single matching row is
        // expected.
        final String WHERE = "gc_id=? AND round_date=?";
        String[] argument = {String.valueOf(gc_id), String.valueOf(round_date)};
        scoreBankAnalysis = (ScoreBankAnalysis) DatabaseManager.getSelectionItem(context, ScoreBankAnalysis.class, WHERE, argument, null); 

        return scoreBankAnalysis;
    }
    
    /**
     * コンピューテーション（計算）するメソッド
     */
    @SuppressWarnings("unchecked")
    public void compute() {
        // Counters are fields that are never cleared, apart from mTotalHoleKeep, so running
        // compute twice on one instance would double every count; both queries below use this same
        // key.
        final String WHERE = "gc_id=? AND round_date=?";
        String[] argument = {String.valueOf(mGcId), String.valueOf(mRoundDate)};
        ArrayList<ScoreBankDetail> selectionList = (ArrayList<ScoreBankDetail>) DatabaseManager.getSelectionList(mContext, ScoreBankDetail.class, WHERE, argument, null);

        // Nothing is saved when either the hole details or the round header is missing.
        if (selectionList == null) {
            return;
        }

        ScoreBank scoreBank = (ScoreBank) DatabaseManager.getSelectionItem(mContext, ScoreBank.class, WHERE, argument, null);
        
        if (scoreBank == null) {
            return;
        }
        
        boolean isPatFlag = false;
        // A pat_flag of 1 marks a round where putts were entered; it decides both the putt total
        // and whether greens in regulation are counted.
        if (scoreBank.pat_flag == 1) {
        	isPatFlag = true;
        }
        
        mTotalHoleKeep = 0;
        for(ScoreBankDetail scoreBankDetail: selectionList) {
            // 合計スコア計算する
            mTotalScore += scoreBankDetail.getTotalScores();
            
            // 合計パット計算する
            if (isPatFlag) {
            	mTotalPat += scoreBankDetail.getTotalPats();
            } else {
            	// Without putt input the total is pinned to -1 on every row, so it marks "not
            	// entered" rather than a sum.
            	mTotalPat = -1;
            }
            
            // スコアのレート計算
            getScoreRate(scoreBankDetail, isPatFlag);
            
            // パットの計算
            getPatCompute(scoreBankDetail);
            
            // フェアウェリキープランレートの計算
            getFairwayKeepRate(scoreBankDetail);
            
            // Ｏｂの計算
            getOBRate(scoreBankDetail);
            
            // Penaltyの計算
            getPenaltyRate(scoreBankDetail);
            
            // Bunkerの計算
            getBunkerRate(scoreBankDetail);
        }
        
    	
        ArrayList<AstractScoreFairWay> scoreFaiwayModelList = AstractScoreBankModel.getScoreFaiwayList(mContext, mGcId, mRoundDate);
        // Only the first two fairway entries are read, and only when at least two exist.
        if (scoreFaiwayModelList != null && scoreFaiwayModelList.size() > 1) {
	        // フェアウエイの左の計算
	        mFairwayLeft += PlayScoreUtils.getTotalFairwayByType(scoreFaiwayModelList.get(0).fairway_flag, Constant.SCORE_FAIRWAY_LEFT);
	        mFairwayLeft += PlayScoreUtils.getTotalFairwayByType(scoreFaiwayModelList.get(1).fairway_flag, Constant.SCORE_FAIRWAY_LEFT);
	        
	        // フェアウエイの右の計算
	        mFairwayRight += PlayScoreUtils.getTotalFairwayByType(scoreFaiwayModelList.get(0).fairway_flag, Constant.SCORE_FAIRWAY_RIGHT);
	        mFairwayRight += PlayScoreUtils.getTotalFairwayByType(scoreFaiwayModelList.get(1).fairway_flag, Constant.SCORE_FAIRWAY_RIGHT);
        }
        
        // レートの詳細の計算
        calculateRateDetails();
        
        // 最後まとめデータ保存する
        ScoreCommonModel.createScoreAnalysis(mContext, createScoreAnalysisModel());
    }

    /**
     * レートの詳細の計算
     */
    private void calculateRateDetails() {
        // レートの詳細の計算
        mRateBirdie = 100 * mRateBirdie / 18;
        mRatePar = 100 * mRatePar / 18;
        mRateBogey = 100 * mRateBogey / 18;
        mRateDoubleBogey = 100 * mRateDoubleBogey / 18;
        mRateTripleBogey = 100 * mRateTripleBogey / 18;
        // Divides by the non-par-3 hole count instead of 18: 7 fairways kept over 14 such holes
        // gives 50.0; because this is float division, a zero count gives NaN or Infinity instead
        // of throwing.
        mRateFairwayOn = 100 * mFairwayOn / mTotalHoleKeep;
        mRateFairwayLeft = 100 * mFairwayLeft / 18;
        mRateFairwayRight = 100 * mFairwayRight / 18;
        mRateParOn = 100 * mRateParOn / 18;
        mRateBogeyOn = 100 * mRateBogeyOn / 18;
        
        // Sand saves as a share of bunker holes: 4 bunker holes with 1 save give 25.0; with no
        // bunker holes the sand-save count is left as is.
        if (mRateBunker > 0) {
            mRateSandsave = 100 * mRateSandsave / mRateBunker;
        }
    }

    /**
     * Banker(砂場の場所にボールが当たっている)のレートを計算する
     * @param scoreBankDetail scorebank
     */
    private void getBunkerRate(ScoreBankDetail scoreBankDetail) {
        if (scoreBankDetail.bunker_flag == null) {
            return;
        }

        // Each character is one hole, and character index i maps to hole number i + 1 for the par
        // and score lookups.
        for(int index = 0; index < scoreBankDetail.bunker_flag.length(); index++) {
            int bunker = Utilities.getInstance().tryValueOfInt(scoreBankDetail.bunker_flag.charAt(index));
            if (bunker > 0) {
                mRateBunker += 1;
                int parNo = GolfCourseModel.getParNo(mContext, mGcId, scoreBankDetail.course_id_no, scoreBankDetail.inout_type, index + 1, mDbType);
                int score = PlayScoreUtils.getScoreWithIndex(scoreBankDetail, index + 1);
                // A sand save means finishing the hole at par or better: on a par 4, a score of 4
                // gives 0 and counts, while a score of 5 gives -1 and does not.
                if (parNo - score >= 0) {
                    mRateSandsave += 1;
                }
            }
        }
    }

    /**
     * ペナルティのレートを計算する
     * @param scoreBankDetail 計算データ
     */
    private void getPenaltyRate(ScoreBankDetail scoreBankDetail) {
        if (scoreBankDetail.penalty_flag == null) {
            return;
        }

        for(int index = 0; index < scoreBankDetail.penalty_flag.length(); index++) {
            int penaltyFlag = Utilities.getInstance().tryValueOfInt(scoreBankDetail.penalty_flag.charAt(index));
            // Any positive digit marks a penalty on that hole; the result stays a count and is not
            // converted to a rate.
            if (penaltyFlag > 0) {
                mRatePenalty += 1;
            }
        }
    }
    
    /**
     * OBのレートを計算する
     * @param scoreBankDetail 計算データ
     */
    private void getOBRate(ScoreBankDetail scoreBankDetail) {
        if (scoreBankDetail.OB_flag == null) {
            return;
        }

        for(int index = 0; index < scoreBankDetail.OB_flag.length(); index++) {
            int obFlag = Utilities.getInstance().tryValueOfInt(scoreBankDetail.OB_flag.charAt(index));
            if (obFlag > 0) {
                mRateOb += 1;
            }
        }
    }
    
    /**
     * フェアウエイキープ数を計算する（パー３ホールを除く）
     * @param scoreBankDetail 計算データ
     */
    private void getFairwayKeepRate(ScoreBankDetail scoreBankDetail) {
        if (scoreBankDetail.fairway_flag == null) {
            return;
        }

        for(int index = 0; index < scoreBankDetail.fairway_flag.length(); index++) {
            int fairwayFlag = Utilities.getInstance().tryValueOfInt(scoreBankDetail.fairway_flag.charAt(index));
            // Only a flag of exactly 1 counts as a kept fairway, and par-3 holes are skipped so
            // the numerator matches mTotalHoleKeep.
            if (fairwayFlag == 1) {
            	int parNo = GolfCourseModel.getParNo(mContext, mGcId, scoreBankDetail.course_id_no, scoreBankDetail.inout_type, index + 1, mDbType);
            	if (parNo != 3) {
	            	mFairwayOn += 1;
            	}
            }
        }
    }
    
    /**
     * スコアのレートを計算する
     * @param scoreBankDetail 計算データ
     * @param isPatFlag パット入力ありフラグ
     */
    private void getScoreRate(ScoreBankDetail scoreBankDetail, boolean isPatFlag) {
    	int score;
    	int par;
    	int pat;
    	int scoreLimit;
    	
    	// Each detail row is read as nine holes, looked up by the row's course_id_no and
    	// inout_type.
    	for (int index = 1; index <= 9; index++) {
    		par = GolfCourseModel.getParNo(mContext, mGcId, scoreBankDetail.course_id_no, scoreBankDetail.inout_type, index, mDbType);
    		score = PlayScoreUtils.getScoreWithIndex(scoreBankDetail, index);
    		int deltaScore = score - par;
    		// Every score two or more under par falls here, so anything better than an eagle is
    		// also counted as an eagle; eagles get totals but no rate field.
    		if (deltaScore <= EAGLE) {
	    		// イーグル以下なら
	    		mTotalEagle += 1;
	    		mTotalScoreEagle += score;
    		} else {
	    	switch(deltaScore){
	    	case BIRDIE:
	    		// バーディーなら
	    		mRateBirdie += 1;
	    		mTotalBirdie += 1;
	    		mTotalScoreBirdie += score;
	    		break;
	    	case PAR:
	    		// パーなら
	    		mRatePar += 1;
	    		mTotalPar += 1;
	    		mTotalScorePar += score;
	    		break;
	    	case BOGEY:
	    		// ボギーなら
	    		mRateBogey += 1;
	    		mTotalBogey += 1;
	    		mTotalScoreBogey += score;
	    		break;
	    	case DOUBLE_BOGEY:
	    		// ダブルボギーなら
	    		mRateDoubleBogey += 1;
	    		// Double and triple bogeys share the bogey-plus totals but keep separate rate
	    		// counts.
	    		mTotalBogeyPlus += 1;
	    		mTotalScoreBogeyPlus += score;
	    		break;
	    	case TRIPLE_BOGEY:
	    		// トリプルボギーなら
	    		mRateTripleBogey += 1;
	    		mTotalBogeyPlus += 1;
	    		mTotalScoreBogeyPlus += score;
	    		break;
	    	// Four or more over par updates only the bogey-plus totals, with no rate.
	    	default:
	    		// それ以外
	    		mTotalBogeyPlus += 1;
	    		mTotalScoreBogeyPlus += score;
	    	}
    		}
	    	
	    	pat = PlayScoreUtils.getPatWithIndex(scoreBankDetail, index);	
	    	
	    	// GIRの計算（パット入力ありの場合のみ）
	    	scoreLimit = score - pat;
	    	// Green in regulation when strokes before putting are at most par minus 2: par 4,
	    	// score 4 with 2 putts gives 2 ≤ 2 and counts; with 1 putt it gives 3 and does not.
	    	if (isPatFlag && par - 2 >= scoreLimit) {
	    		// GRIのなら
	    		mRateParOn += 1;
	    	}
	    	
	    	scoreLimit = score - pat;
	    	// Bogey-on uses par minus 1 and, unlike the GIR check, is counted even when no putts
	    	// were entered.
	    	if (par - 1 >= scoreLimit) {
	    		// ボギーオンなら
	    		mRateBogeyOn += 1;
	    	}
	    	
	    	// パー３ホールを除いた
	    	if (par != 3) {
	    		mTotalHoleKeep += 1;
	    	}
    	}
    }

    /**
     * パットの計算を計算する
     * @param scoreBankDetail 計算データ
     */
    private void getPatCompute(ScoreBankDetail scoreBankDetail) {
        int pat;
        for (int index = 1; index <= 9; index++) {
            pat = PlayScoreUtils.getPatWithIndex(scoreBankDetail, index);
            // 未入力（負の値）は数えない
            if (pat < 0) {
                continue;
            }
            switch (pat) {
            case ZERO_PAT:
                // ゼロパットなら
                mTotalZeroPat += 1;
                break;
            case ONE_PAT:
                // ワンパットなら
                mTotalOnePat += 1;
                break;
            case TWO_PAT:
                // ツーパットなら
                mTotalTwoPat += 1;
                break;
            // Three putts fall through to default, so exactly three and more than three share one
            // counter.
            case THREE_PAT:
                // スリーパットなら
            default:
                // それ以外
                mTotalThreePatPlus += 1;
                break;
            }
            
        }
    }
}
