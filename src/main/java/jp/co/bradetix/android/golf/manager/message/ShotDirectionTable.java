/*
 * Shot directions in 18 slots split into two arrays of nine; slots stay null until set, and setAt
 * maps 0–8 to frontNine and 9–17 to backNine, ignoring other indexes.
 */
package jp.co.bradetix.android.golf.manager.message;

final class ShotDirectionTable {
	public final ShotDirection[] frontNine;
	public final ShotDirection[] backNine;
ShotDirectionTable(){
	frontNine = new ShotDirection[9];
	backNine = new ShotDirection[9];
}

	public void fillAll(ShotDirection fill) {
		for (int i = 0; i < frontNine.length; ++i) {
			frontNine[i] = fill;
		}
		for (int i = 0; i < backNine.length; ++i) {
			backNine[i] = fill;
		}
	}

	public void setAt(int index, ShotDirection val) {
		if (index < 0) {}
		else if (index < 9) {
			frontNine[index] = val;
		}
		else if (index < 18) {
			backNine[index - 9] = val;
		}
	}

}
