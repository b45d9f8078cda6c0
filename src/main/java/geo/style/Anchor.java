package geo.style;

import geometry.DoublePoint;
import geometry.IntPoint;

/**
 * Pairs a location with a target point. Both are stored as given.
 */
public final class Anchor {
	
	public final DoublePoint location;
	public final IntPoint target;
	
	public Anchor( DoublePoint location, IntPoint target ){
		
		this.location = location;
		this.target = target;
	}
}
