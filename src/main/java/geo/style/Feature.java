/*
 * Bundles one feature's shared data (a name, a Group of path tiers and two points) with area data
 * (hazard shapes and an origin anchor) and path data (green points, panorama markers and
 * inclinations). The constructor turns every list into a read-only list through copyList. It then
 * lifts the first and second green points and inclinations into their own fields, so callers can
 * read them without indexing.
 */
package geo.style;

import geometry.IntPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Feature {
	
	// Shared
	public final String name;
	public final Group pathPoints;
	public final IntPoint eventMark;
	public final IntPoint shotRadarButton;
	
	
	// Areas
	public final List<Hole2> hazards;
	public final Anchor originLocation;
	
	// Paths
	public final List<IntPoint> greenPoints;
	public final List<Marker> panoramaRefs;
	public final List<Double> greenInclinations;
	public final IntPoint firstGreenPoint;
	public final IntPoint secondGreenPoint;
	public final double firstGreenInclination;
	public final double secondGreenInclination;
	
	
	public Feature( String name, Group pathPoints, IntPoint eventMark, IntPoint shotRadarButton,
					List<Hole2> hazards, Anchor originLocation, // Areas
					List<IntPoint> greenPoints, List<Marker> panoramaRefs, List<Double> greenInclinations ){ // Paths
		this.name = name;
		this.pathPoints = pathPoints;
		this.eventMark = eventMark;
		this.shotRadarButton = shotRadarButton;
		// Each toArray call takes a snapshot of the caller's list first, so later edits to that
		// list are not seen here, and a null list throws.
		this.hazards = copyList( hazards.toArray( new Hole2[hazards.size()] ) );
		this.originLocation = originLocation;
		this.greenPoints = copyList( greenPoints.toArray( new IntPoint[greenPoints.size()] ) );
		this.panoramaRefs = copyList( panoramaRefs.toArray( new Marker[panoramaRefs.size()] ) );
		this.greenInclinations = copyList( greenInclinations.toArray( new Double[greenInclinations.size()] ) );
		
		// Throws if greenPoints or greenInclinations is empty, because both read their first entry.
		firstGreenPoint = greenPoints.get( 0 );
		// For a single green point, secondGreenPoint is null.
		secondGreenPoint = 1 < greenPoints.size() ? greenPoints.get( 1 ) : null;
		firstGreenInclination = greenInclinations.get( 0 );
		// With only one inclination, secondGreenInclination falls back to 0.
		secondGreenInclination = 1 < greenInclinations.size() ? greenInclinations.get( 1 ) : 0;
	}
	
	
	/**
	 * Wraps the array itself rather than a copy of it; each caller here passes a fresh array from
	 * toArray, so no other code holds it.
	 */
	public <T> List<T> copyList( T[] items ){

		return Collections.unmodifiableList( Arrays.asList( items ) );
	}
	
}
