package jp.co.bradetix.android.golf.manager.score;

/**
 * スコアの確定形態
 */
public enum AttestType {
  /**
   * ScoreManager starts in SCORE_ATTEST_HALF until setAttestType changes it.
   */
  SCORE_ATTEST_HALF,	//半確定
  SCORE_ATTEST_ROUND,	//全確定
  SCORE_ATTEST_SHOTGUN	//全確定：ショットガン
}
