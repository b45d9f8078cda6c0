/*
 * Ten message kinds; declaration order fixes each constant's ordinal.
 */
package jp.co.bradetix.android.golf.manager.message;

public enum MessageType {
	PrimarySetting,
	Regular,
	ForeCart,
	ChangeStatus,
	Player,
	Score,
	Competition,
	LeaderBoard,
	ScoreDataBuffering,
	Ack
}
