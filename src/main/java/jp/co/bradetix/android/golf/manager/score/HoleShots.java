/*
 * Holds one row of shots as a read-only copy taken at construction, so later edits to the source
 * list never show through.
 */
package jp.co.bradetix.android.golf.manager.score;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HoleShots {
	public final List<Shot> shots;
	/**
	 * 1ホール分のショット情報配列を作成
	 * @param shotList
	 */
	public HoleShots(List<Shot> shotList) {
		shots = Collections.unmodifiableList(Arrays.asList(shotList.toArray(new Shot[shotList.size()])));
	}

}
