/*
 * Collects score entries for one round at a time, together with a separately set name list.
 * addEntry restarts the collection whenever an entry's round value differs from the stored one,
 * and drops a repeat entry for a player already held. Scores come back in arrival order, and reset
 * clears entries but not names.
 */
package jp.co.bradetix.android.golf.manager.message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import jp.co.bradetix.android.golf.manager.score.RoundScore;

public class RoundBuffer {
	public static final String TAG = "v";
	private final List<String> names = new ArrayList<>();
	private final List<ScoreEntryMessage> entries = new ArrayList<>();

	private int expectedCount;


	public RoundBuffer(){
		reset();
	}

	private boolean hasPlayer(int playerIndex) {
		for (ScoreEntryMessage entry : entries) {
			if (entry.playerIndex == playerIndex) {
				return true;
			}
		}
		return false;
	}

	public void reset() {
		expectedCount = Integer.MIN_VALUE;
		entries.clear();
	}

	public void copyScoresInto(List<RoundScore> out) {
		out.clear();
		for (ScoreEntryMessage entry : entries) {
			out.add(entry.score);
		}
	}

	public List<RoundScore> getScores(){
		List<RoundScore> op = new ArrayList<>();
		copyScoresInto(op);
		return op;
	}

	public List<String> getNames() {
		return Arrays.asList(names.toArray(new String[names.size()]));
	}

	public boolean isComplete() {
		if (names == null) {
			return false;
		}
		// Complete once a positive round value is held and the entry count equals it; e.g. round 2
		// needs entries from two distinct players.
		if (expectedCount <= 0) {
			return false;
		}
		return entries.size() == expectedCount;
	}

	public void setNames(List<String> namesIn) {
		names.clear();
		names.addAll(namesIn);
	}

	// Purpose: ラウンドの途中なら、そのままプレイヤーを追加する
	// Purpose : ラウンドの境目で、スコア配列をクリアして開始しなおす
	public void addEntry(ScoreEntryMessage entry) {
		// After reset the stored round is Integer.MIN_VALUE, so a first entry with any other round
		// value sets it.
		if (expectedCount != entry.round) {
			entries.clear();
			expectedCount = entry.round;
		}
		if (hasPlayer(entry.playerIndex)) {
			return;
		}

		entries.add(entry);
	}
}
