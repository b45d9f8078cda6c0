/*
 * Pairs a double-precision location with a read-only copy of a point list; a null list makes the
 * constructor throw, while a null location is stored.
 */
package geo.style;

import geometry.DoublePoint;
import geometry.IntPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Hole2 {
	
	public final DoublePoint location;
	public final List<IntPoint> points;
	
	public Hole2( DoublePoint location, List<IntPoint> points ){
		
		this.location = location;
		this.points = Collections.unmodifiableList( Arrays.asList( points.toArray( new IntPoint[points.size()] ) ) );
	}
}
