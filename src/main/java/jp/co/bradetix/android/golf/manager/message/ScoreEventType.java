/*
 * Event kinds decoded from score event messages; only code 0 is defined.
 */
package jp.co.bradetix.android.golf.manager.message;

public enum ScoreEventType {
    /** 0: スコア通知 */
    ScoreReceived
}
