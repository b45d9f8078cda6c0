/*
 * Holds a hole number, a total and a read-only copy of the given entries, so later changes to the
 * caller's list do not show here.
 */
package jp.co.bradetix.android.golf.manager.message;

import cache.Cell;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final public class HoleSummaryMessage {
	final public int holeNumber;
	final public int total;
	final public List<Cell> entries;
	public HoleSummaryMessage(int holeNumber, int total, List<Cell> entries){
		this.holeNumber = holeNumber;
		this.total = total;
		this.entries = Collections.unmodifiableList(Arrays.asList(entries.toArray(new Cell[entries.size()])));
	}
}
