/*
 * Three ball-flight categories a shot can record, tallied separately by ScoreStatistics.summarize.
 */
package jp.co.bradetix.android.golf.manager.score;

/**
 * 1打の弾道種別
 */
public enum BallisticType {
    BALLISTIC_STRAIGHT,
    BALLISTIC_SLICE,
    BALLISTIC_HOOK
}
