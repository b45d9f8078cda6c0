/*
 * Holds one analysis record of golf round statistics: the user id, golf course master id and
 * serial number, round, creation and modification times, and the round total score. It also holds
 * the count and score total for each result type, putt counts, and float rates for fairway,
 * hazards, result types and greens. Every field has one getter and one setter, and none of them
 * computes, converts or validates anything. Any link between fields, such as counts adding up to
 * the holes played, must be kept by whatever code fills the object. Until set, numbers are zero
 * and the user id is null.
 */
package jp.co.bradetix.android.golf.score.model;

/**
 * Has no explicit constructor, so instances come from the implicit no-argument constructor, and
 * every value must be pushed in through the setters afterwards.
 */
public class ScoreAnalysisModel {

    /** ユーザID.*/
    private String mUserId;
    /** ゴルフ場マスタID.*/
    private int mGcId;
    /** 通し番号.*/
    private int mIdx;
    /** ラウンド日.*/
    private long mRoundDate;
    /** 作成日.*/
    private long mCreateDatetime;
    /** 更新日.*/
    private long mModifyDatetime;
    /** 1ラウンド合計スコア.*/
    private int mTotalScore;

    /** イーグルの数.*/
    private int mTotalEagle;
    /** バーディの数.*/
    private int mTotalBirdie;
    /** パーの数.*/
    private int mTotalPar;
    /** ボギーの数.*/
    private int mTotalBogey;
    /** ボギープラス以上の数.*/
    private int mTotalBogeyPlus;

    /** イーグルのスコア数.*/
    private int mTotalScoreEagle;
    /** バーディのスコア数.*/
    private int mTotalScoreBirdie;
    /** パーのスコア数.*/
    private int mTotalScorePar;
    /** ボギーのスコア数.*/
    private int mTotalScoreBogey;
    /** ボギープラス以上のスコア数.*/
    private int mTotalScoreBogeyPlus;

    /** 合計パット数.*/
    private int mTotalPat;
    /** ワンパットの数.*/
    private int mTotalOnePat;
    /** ツーパットの数.*/
    private int mTotalTwoPat;
    /** スリーパット以上の数.*/
    private int mTotalThreePatPlus;
    /** ゼロパットの数.*/
    private int mTotalZeroPat;

    /** フェアウェイキープ率.*/
    private float mRateFairway;
    /** フェアウェイ右率.*/
    private float mRateFairwayRight;
    /** フェアウェイ左率.*/
    private float mRateFairwayLeft;
    /** ペナルティ率.*/
    private float mRatePenalty;
    /** バンカー率.*/
    private float mRateBunker;
    /** OB率.*/
    private float mRateOb;

    /** バーディ率.*/
    private float mRateBirdie;
    /** パー率.*/
    private float mRatePar;
    /** ボギー率.*/
    private float mRateBogey;
    /** ダブルボギー率.*/
    private float mRateDoubleBogey;
    /** トリプルボギー率.*/
    private float mRateTripleBogey;

    /** パーオン率.*/
    private float mRateParOn;
    /** ボギーオン率.*/
    private float mRateBogeyOn;
    /** サンドセーブ率.*/
    private float mRateSandsave;

    /**
     * Returns the long exactly as last set; no setter in the class touches the creation or
     * modification time, so an update elsewhere does not move these values unless its caller sets
     * them.
     */
    public long getCreateDatetime() {
        return mCreateDatetime;
    }
    /**
     * Returns zero when never set, and the class cannot tell that apart from a real id of zero.
     */
    public int getGcId() {
        return mGcId;
    }
    public int getIdx() {
        return mIdx;
    }
    public long getModifyDatetime() {
        return mModifyDatetime;
    }
    /**
     * Each rate getter returns the stored float untouched; whether it is a fraction or a
     * percentage depends on the code that filled it, and no range is enforced.
     */
    public float getRateBirdie() {
        return mRateBirdie;
    }
    public float getRateBogey() {
        return mRateBogey;
    }
    public float getRateBogeyOn() {
        return mRateBogeyOn;
    }
    public float getRateBunker() {
        return mRateBunker;
    }
    public float getRateDoubleBogey() {
        return mRateDoubleBogey;
    }
    public float getRateFairway() {
        return mRateFairway;
    }
    public float getRateFairwayLeft() {
        return mRateFairwayLeft;
    }
    public float getRateFairwayRight() {
        return mRateFairwayRight;
    }
    public float getRateOb() {
        return mRateOb;
    }
    public float getRatePar() {
        return mRatePar;
    }
    public float getRateParOn() {
        return mRateParOn;
    }
    public float getRatePenalty() {
        return mRatePenalty;
    }
    public float getRateSandsave() {
        return mRateSandsave;
    }
    public float getRateTripleBogey() {
        return mRateTripleBogey;
    }
    public long getRoundDate() {
        return mRoundDate;
    }
    /**
     * The per-result counts are separate fields from mTotalScore and from each other, so nothing
     * here keeps eagle + birdie + par + bogey + bogey-plus equal to the holes played.
     */
    public int getTotalBirdie() {
        return mTotalBirdie;
    }
    public int getTotalBogey() {
        return mTotalBogey;
    }
    public int getTotalBogeyPlus() {
        return mTotalBogeyPlus;
    }
    public int getTotalEagle() {
        return mTotalEagle;
    }
    public int getTotalOnePat() {
        return mTotalOnePat;
    }
    public int getTotalPar() {
        return mTotalPar;
    }
    public int getTotalPat() {
        return mTotalPat;
    }
    public int getTotalScore() {
        return mTotalScore;
    }
    /**
     * A score total and its matching count are set through different setters, so one can change
     * without the other; a birdie count of 2 says nothing about what getTotalScoreBirdie returns.
     */
    public int getTotalScoreBirdie() {
        return mTotalScoreBirdie;
    }
    public int getTotalScoreBogey() {
        return mTotalScoreBogey;
    }
    public int getTotalScoreBogeyPlus() {
        return mTotalScoreBogeyPlus;
    }
    public int getTotalScoreEagle() {
        return mTotalScoreEagle;
    }
    public int getTotalScorePar() {
        return mTotalScorePar;
    }
    /**
     * The putt buckets are not summed into mTotalPat: after setting two one-putt and three
     * two-putt holes, getTotalPat still returns whatever setTotalPat last stored, not 8.
     */
    public int getTotalThreePatPlus() {
        return mTotalThreePatPlus;
    }
    public int getTotalTwoPat() {
        return mTotalTwoPat;
    }
    public int getTotalZeroPat() {
        return mTotalZeroPat;
    }
    /**
     * Returns null if setUserId was never called or was called with null, so callers using it as a
     * key need a null check.
     */
    public String getUserId() {
        return mUserId;
    }
    /**
     * Setters only assign, and they accept negative numbers, as well as NaN or infinite rates,
     * without complaint.
     */
    public void setCreateDatetime(long createDatetime) {
        this.mCreateDatetime = createDatetime;
    }
    public void setGcId(int gcId) {
        this.mGcId = gcId;
    }
    public void setIdx(int idx) {
        this.mIdx = idx;
    }
    public void setModifyDatetime(long modifyDatetime) {
        this.mModifyDatetime = modifyDatetime;
    }
    public void setRateBirdie(float rateBirdie) {
        this.mRateBirdie = rateBirdie;
    }
    public void setRateBogey(float rateBogey) {
        this.mRateBogey = rateBogey;
    }
    public void setRateBogeyOn(float rateBogeyOn) {
        this.mRateBogeyOn = rateBogeyOn;
    }
    public void setRateBunker(float rateBunker) {
        this.mRateBunker = rateBunker;
    }
    public void setRateDoubleBogey(float rateDoubleBogey) {
        this.mRateDoubleBogey = rateDoubleBogey;
    }
    public void setRateFairway(float rateFairway) {
        this.mRateFairway = rateFairway;
    }
    public void setRateFairwayLeft(float rateFairwayLeft) {
        this.mRateFairwayLeft = rateFairwayLeft;
    }
    public void setRateFairwayRight(float rateFairwayRight) {
        this.mRateFairwayRight = rateFairwayRight;
    }
    public void setRateOb(float rateOb) {
        this.mRateOb = rateOb;
    }
    public void setRatePar(float ratePar) {
        this.mRatePar = ratePar;
    }
    public void setRateParOn(float rateParOn) {
        this.mRateParOn = rateParOn;
    }
    public void setRatePenalty(float ratePenalty) {
        this.mRatePenalty = ratePenalty;
    }
    public void setRateSandsave(float rateSandsave) {
        this.mRateSandsave = rateSandsave;
    }
    public void setRateTripleBogey(float rateTripleBogey) {
        this.mRateTripleBogey = rateTripleBogey;
    }
    public void setRoundDate(long roundDate) {
        this.mRoundDate = roundDate;
    }
    /**
     * Setting a count leaves the related rates and score totals as they were; to keep them
     * consistent, the caller must set each one.
     */
    public void setTotalBirdie(int totalBirdie) {
        this.mTotalBirdie = totalBirdie;
    }
    public void setTotalBogey(int totalBogey) {
        this.mTotalBogey = totalBogey;
    }
    public void setTotalBogeyPlus(int totalBogeyPlus) {
        this.mTotalBogeyPlus = totalBogeyPlus;
    }
    public void setTotalEagle(int totalEagle) {
        this.mTotalEagle = totalEagle;
    }
    public void setTotalOnePat(int totalOnePat) {
        this.mTotalOnePat = totalOnePat;
    }
    public void setTotalPar(int totalPar) {
        this.mTotalPar = totalPar;
    }
    public void setTotalPat(int totalPat) {
        this.mTotalPat = totalPat;
    }
    public void setTotalScore(int totalScore) {
        this.mTotalScore = totalScore;
    }
    public void setTotalScoreBirdie(int totalScoreBirdie) {
        this.mTotalScoreBirdie = totalScoreBirdie;
    }
    public void setTotalScoreBogey(int totalScoreBogey) {
        this.mTotalScoreBogey = totalScoreBogey;
    }
    public void setTotalScoreBogeyPlus(int totalScoreBogeyPlus) {
        this.mTotalScoreBogeyPlus = totalScoreBogeyPlus;
    }
    public void setTotalScoreEagle(int totalScoreEagle) {
        this.mTotalScoreEagle = totalScoreEagle;
    }
    public void setTotalScorePar(int totalScorePar) {
        this.mTotalScorePar = totalScorePar;
    }
    public void setTotalThreePatPlus(int totalThreePatPlus) {
        this.mTotalThreePatPlus = totalThreePatPlus;
    }
    public void setTotalTwoPat(int totalTwoPat) {
        this.mTotalTwoPat = totalTwoPat;
    }
    public void setTotalZeroPat(int totalZeroPat) {
        this.mTotalZeroPat = totalZeroPat;
    }
    /**
     * The string reference is stored as given, with no trimming or empty check.
     */
    public void setUserId(String userId) {
        this.mUserId = userId;
    }
}
