package geo.style;

import geometry.IntPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Outline {
	
	public final List<IntPoint> courseRegion;
	public final IntPoint courseNameCoordinate;
	public final String color;
	
	public Outline( List<IntPoint> courseRegion, IntPoint courseNameCoordinate, String color ){
		
		// The region's points are copied into a read-only list. courseNameCoordinate and color are
		// stored as given.
		this.courseRegion = Collections.unmodifiableList( Arrays.asList( courseRegion.toArray( new IntPoint[courseRegion.size()] ) ) );
		this.courseNameCoordinate = courseNameCoordinate;
		this.color = color;
	}
}
