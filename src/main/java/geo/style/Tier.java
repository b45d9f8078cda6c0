/*
 * Holds one tier of a Group: a type code, a bitmap point and a virtual bitmap point, a list of
 * Label segments and an escape path number.
 */
package geo.style;

import geometry.IntPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Tier {

	public final int type;
	public final IntPoint bitmapCoordinate;
	public final IntPoint virtualBitmapCoordinate;
	public final List<Label> segments;
	public final int escapePathNo;
	
	public Tier( int type, IntPoint bitmapCoordinate, IntPoint virtualBitmapCoordinate, List<Label> segments, int escapePathNo ){

		this.type = type;
		// Both points are stored by reference, and neither is checked for null.
		this.bitmapCoordinate = bitmapCoordinate;
		this.virtualBitmapCoordinate = virtualBitmapCoordinate;
		// The segments are copied read-only. type and escapePathNo have no range checks.
		this.segments = Collections.unmodifiableList( Arrays.asList( segments.toArray( new Label[segments.size()] ) ) );
		this.escapePathNo = escapePathNo;
	}
}
