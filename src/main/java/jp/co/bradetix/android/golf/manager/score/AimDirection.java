package jp.co.bradetix.android.golf.manager.score;

/**
 * エイミングによるボールの移動方向を定義します。
 */
public enum AimDirection {
	/** 現状維持 */
	KEEP_FAIRWAY,

	/** 左に飛球 */
	GO_LEFTWARD,

	/** 右に飛球 */
	GO_RIGHTWARD,
}
