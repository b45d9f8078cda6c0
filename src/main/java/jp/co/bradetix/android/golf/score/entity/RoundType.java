package jp.co.bradetix.android.golf.score.entity;

/**
 * ラウンドの区分 (前半・後半・延長)
 *
 * The database stores ordinal() in round_type and reads it back with values()[i], so the order of
 * the constants is part of the stored data.
 */
public enum RoundType {
	FRONT, BACK, EXTRA
}
