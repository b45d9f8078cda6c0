/*
 * An 18-slot int table split into two arrays of nine, addressed by one index; setAt sends 0–8 to
 * frontNine, 9–17 to backNine and ignores other indexes.
 */
package jp.co.bradetix.android.golf.manager.message;

final class IntTable {
	public final int[] frontNine;
	public final int[] backNine;

	IntTable(){
		frontNine = new int[9];
		backNine = new int[9];
	}

	public void fillAll(int fill) {
		for (int i = 0; i < frontNine.length; ++i) {
			frontNine[i] = fill;
		}
		for (int i = 0; i < backNine.length; ++i) {
			backNine[i] = fill;
		}
	}

	public void setAt(int index, int val) {
		if (index < 0) {}
		else if (index < 9) {
			frontNine[index] = val;
		}
		else if (index < 18) {
			backNine[index - 9] = val;
		}
	}

}
