package geo.style;

import geometry.IntPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Tier {

	public final int level;
	public final IntPoint start;
	public final IntPoint end;
	public final List<Label> segments;
	public final int weight;
	
	public Tier( int level, IntPoint start, IntPoint end, List<Label> segments, int weight ){

		this.level = level;
		this.start = start;
		this.end = end;
		// The segments are copied read-only. level and weight have no range checks.
		this.segments = Collections.unmodifiableList( Arrays.asList( segments.toArray( new Label[segments.size()] ) ) );
		this.weight = weight;
	}
}
