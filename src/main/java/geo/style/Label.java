/*
 * Holds a label's priority, text and tags; the tags are copied into a read-only list in their
 * given order, and priority has no range check.
 */
package geo.style;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Label {

	public final int priority;
	public final String text;
	public final List<String> tags;
	
	public Label( int priority, String text, List<String> tags ){
		
		this.priority = priority;
		this.text = text;
		this.tags = Collections.unmodifiableList( Arrays.asList( tags.toArray( new String[tags.size()] ) ) );
	}
}
