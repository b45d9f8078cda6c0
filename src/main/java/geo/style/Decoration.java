package geo.style;

import geometry.IntPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Decoration {
	
	public final String name;
	public final List<IntPoint> points;
	public final float size;
	
	public final IntPoint anchor;
	public final List<IntPoint> outline;
	
	public Decoration( String name, List<IntPoint> points, float size, IntPoint anchor, List<IntPoint> outline ){
		
		this.name = name;
		// points and outline are each copied into read-only lists. A null list makes the
		// constructor throw.
		this.points = Collections.unmodifiableList( Arrays.asList( points.toArray( new IntPoint[points.size()] ) ) );
		this.size = size;
		this.anchor = anchor;
		this.outline = Collections.unmodifiableList( Arrays.asList( outline.toArray( new IntPoint[outline.size()] ) ) );
	}
}
