/*
 * Holds one player's score for a round, keyed by round value and player index, which RoundBuffer
 * uses to group entries.
 */
package jp.co.bradetix.android.golf.manager.message;

import jp.co.bradetix.android.golf.manager.score.RoundScore;

final public class ScoreEntryMessage {
	final public int round;
	final public int playerIndex;
	final public RoundScore score;
	public ScoreEntryMessage(int round, int playerIndex, RoundScore score){
		this.round = round;
		this.playerIndex = playerIndex;
		this.score = score;
	}
}
