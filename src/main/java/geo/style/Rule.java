/*
 * Holds a list of names, a location, an anchor point, a bounding rectangle and a width and height
 * in yards; the names are copied read-only.
 */
package geo.style;

import geometry.DoublePoint;
import geometry.IntPoint;
import geometry.IntRect;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Rule {
	
	public final List<String> names;
	public final String primaryName;
	public final DoublePoint location;
	public final IntPoint anchor;
	public final IntRect boundingRect;
	public final int widthInYard;
	public final int heightInYard;
	
	/**
	 * Immutable. The width and height are stored unchecked.
	 */
	public Rule( List<String> names, DoublePoint location, IntPoint anchor, IntRect boundingRect, int widthInYard, int heightInYard ){
		
		this.names = Collections.unmodifiableList( Arrays.asList( names.toArray( new String[names.size()] ) ) );
		// Reads the caller's list, not the copy; an empty names list makes this throw, so at least
		// one name is required.
		this.primaryName = names.get( 0 );
		this.location = location;
		this.anchor = anchor;
		this.boundingRect = boundingRect;
		this.widthInYard = widthInYard;
		this.heightInYard = heightInYard;
	}
}
