/*
 * Pairs a score change mode with a read-only copy of the given text lines, so the caller's list
 * can change afterwards without affecting this message.
 */
package jp.co.bradetix.android.golf.manager.message;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import jp.co.bradetix.android.golf.manager.score.ScoreChangeMode;

public class LineMessage {
	final public List<String> lines;
	final public ScoreChangeMode changeMode;

	public LineMessage(ScoreChangeMode changeMode, List<String> lines){
		this.changeMode = changeMode;
		this.lines = Collections.unmodifiableList(Arrays.asList(lines.toArray(new String[lines.size()])));
	}
}
