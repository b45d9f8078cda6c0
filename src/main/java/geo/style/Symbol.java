/*
 * Holds one numbered entry with par, handicap and region count, an advice Property, two point
 * regions, its Feature areas and Rule greens, a panorama Style and a Notice. The constructor makes
 * each list read-only through copyList. It then lifts the first area and up to two greens into
 * their own fields.
 */
package geo.style;

import geometry.IntPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Symbol {

	public final int number;
	public final int par;
	public final int handyCap;
	public final int inRegionCount;
	public final Property advice;
	public final List<IntPoint> mappingRegion;
	public final List<IntPoint> boundary;
	public final List<Feature> areas;
	public final List<Rule> greens;
	public final Style panorama;
	public final Notice holeGuide;
	public final Feature area;
	public final Rule firstGreen;
	public final Rule secondGreen;

	public Symbol( int number, int par, int handyCap, int inRegionCount, Property advice, List<IntPoint> mappingRegion, List<IntPoint> boundary,
					List<Feature> areas, List<Rule> greens, Style panorama, Notice holeGuide ){

		this.number = number;
		this.par = par;
		this.handyCap = handyCap;
		this.inRegionCount = inRegionCount;
		this.advice = advice;
		this.mappingRegion = copyList( mappingRegion.toArray( new IntPoint[mappingRegion.size()] ) );
		this.boundary = copyList( boundary.toArray( new IntPoint[boundary.size()] ) );
		this.areas = copyList( areas.toArray( new Feature[areas.size()] ) );
		this.greens = copyList( greens.toArray( new Rule[greens.size()] ) );
		this.panorama = panorama;
		this.holeGuide = holeGuide;
		
		// Throws if areas or greens is empty. area is always the first entry.
		area = areas.get( 0 );
		firstGreen = greens.get( 0 );
		// When there is only one green, secondGreen is null.
		secondGreen = 1 < greens.size() ? greens.get( 1 ) : null;
	}
	
	
	/**
	 * greens is never empty, so false means two or more greens.
	 */
	public boolean hasSingleGreen(){
		
		return greens.size() == 1;
	}
	
	
	/**
	 * Wraps the given array without copying it; each caller here passes a fresh array from
	 * toArray, so no other code holds it.
	 */
	public <T> List<T> copyList( T[] items ){

		return Collections.unmodifiableList( Arrays.asList( items ) );
	}
}
