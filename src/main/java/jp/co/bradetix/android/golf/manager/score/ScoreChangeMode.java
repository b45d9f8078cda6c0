package jp.co.bradetix.android.golf.manager.score;

/**
 * スコアの変更制御モード
 *
 */
public enum ScoreChangeMode {
	SCORE_CHANGE_ENABLE, 	// 変更可能
	SCORE_CHANGE_DISABLE, 	// 変更不可
	SCORE_CHANGE_FORCIBLY 	// 強制変更
}
