package geo.style;

import geometry.IntPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Outline {
	
	public final List<IntPoint> points;
	public final IntPoint origin;
	public final String title;
	
	public Outline( List<IntPoint> points, IntPoint origin, String title ){
		
		// The points are copied into a read-only list. origin and title are stored as given.
		this.points = Collections.unmodifiableList( Arrays.asList( points.toArray( new IntPoint[points.size()] ) ) );
		this.origin = origin;
		this.title = title;
	}
}
