package geo.style;

import geometry.DoublePoint;
import geometry.IntPoint;

/**
 * Pairs a style point with a target. Both are stored as given.
 */
public final class Anchor {
	
	public final DoublePoint style;
	public final IntPoint target;
	
	public Anchor( DoublePoint style, IntPoint target ){
		
		this.style = style;
		this.target = target;
	}
}
