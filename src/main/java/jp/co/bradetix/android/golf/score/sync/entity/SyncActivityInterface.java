/*
 * Defines the callbacks an implementer supplies during a sync run: it receives progress steps,
 * then a final stop call carrying a result int, round and hole totals and a badge list. It also
 * supplies the Context the sync code works with. Its int constants are the result codes.
 */
package jp.co.bradetix.android.golf.score.sync.entity;

import android.content.Context;

import java.util.ArrayList;

import jp.co.bradetix.android.golf.score.activity.badge.entity.BadgeDetail;

/**
 * The result codes run from -1 to 7 and each value is used once, so a new code needs a value not
 * yet taken; complete in onStopSync is a plain int, so the compiler does not hold it to these
 * codes.
 */
public interface SyncActivityInterface {
	
	/**
	 * ネットワーク接続無し.
	 */
	public static final int SYNC_NO_NETWORK = 0;
	/**
	 * スコアリスト取得エラーでネットワーク接続無し.
	 */
	public static final int SYNC_GET_SCORE_LIST_NO_NETWORK = -1;
	/**
	 * 同期成功.
	 */
	public static final int SYNC_SUCCESS = 1;
	/**
	 * 同期キャンセル.
	 */
	public static final int SYNC_CANCEL = 2;
	/**
	 * 同期エラー.
	 */
	public static final int SYNC_ERROR = 3;
	/**
	 * スコアリスト取得エラー.
	 */
	public static final int SYNC_GET_SCORE_LIST_ERROR = 4;
	/**
	 * スコア残数エラー.
	 */
	public static final int SYNC_REMAIN_ERROR = 5;
	/**
	 * 重複エラー.
	 */
	public static final int SYNC_DUPLICATE_ERROR = 6;
	/**
	 * 不正トークンエラー.
	 */
	public static final int SYNC_INVALID_TOKEN = 7;
	
	/**
	 * 同期停止時のコールバック.
	 */
	public void onStopSync(int complete, int totalRoundCount, ArrayList<BadgeDetail> listBadge, int totalHoleCount);

	/**
	 * 同期中の状態のコールバック.
	 * @param syncStep 同期ステップ
	 */
	public void updateSyncLoadingStatus(int syncStep);

	/**
	 * @return Context.
	 */
	public Context getContext();
}
