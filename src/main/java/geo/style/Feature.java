package geo.style;

import geometry.IntPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Feature {
	
	// Shared
	public final String name;
	public final Group shape;
	public final IntPoint start;
	public final IntPoint end;
	
	
	// Areas
	public final List<Hole2> rings;
	public final Anchor fill;
	
	// Paths
	public final List<IntPoint> points;
	public final List<Marker> markers;
	public final List<Double> dashes;
	public final IntPoint first;
	public final IntPoint second;
	public final double scaleMin;
	public final double scaleMax;
	
	
	public Feature( String name, Group shape, IntPoint start, IntPoint end,
					List<Hole2> rings, Anchor fill, // Areas
					List<IntPoint> points, List<Marker> markers, List<Double> dashes ){ // Paths
		this.name = name;
		this.shape = shape;
		this.start = start;
		this.end = end;
		this.rings = copyList( rings.toArray( new Hole2[rings.size()] ) );
		this.fill = fill;
		this.points = copyList( points.toArray( new IntPoint[points.size()] ) );
		this.markers = copyList( markers.toArray( new Marker[markers.size()] ) );
		this.dashes = copyList( dashes.toArray( new Double[dashes.size()] ) );
		
		// Throws if points or dashes is empty, because both read their first entry.
		first = points.get( 0 );
		// For a single-point path, second is null.
		second = 1 < points.size() ? points.get( 1 ) : null;
		scaleMin = dashes.get( 0 );
		// With only one dash value, scaleMax falls back to 0.
		scaleMax = 1 < dashes.size() ? dashes.get( 1 ) : 0;
	}
	
	
	/**
	 * Wraps the array without copying it, so the array passed in must not change afterwards.
	 */
	public <T> List<T> copyList( T[] items ){

		return Collections.unmodifiableList( Arrays.asList( items ) );
	}
	
}
