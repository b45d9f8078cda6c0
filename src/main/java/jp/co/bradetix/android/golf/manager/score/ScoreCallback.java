/*
 * Receives ScoreManager notifications: isBusy makes a load wait, onDataChanged follows a reset,
 * and onRoundUpdated reports each changed round.
 */
package jp.co.bradetix.android.golf.manager.score;

import java.util.List;

public interface ScoreCallback {
	
	boolean isBusy();
	
	/**
	 * スコアの読み込みが完了したことを通知
	 */
	void onLoaded();

	/**
	 * 全てのスコアデータが削除されたことを通知
	 */
	void onCleared();

	/**
	 * スコアデータの変更を通知
	 */
	void onDataChanged();

	/**
	 * 指定ラウンドのスコアデータ更新を通知
	 * @param round スコア
	 */
	void onRoundUpdated(RoundScore round);

	/**
	 * スコアの編集セッション終了を通知
	 */
	void onSaved();

	void onRoundsUpdated(List<RoundScore> rounds);

	RoundScore currentRound();
	
}
