/*
 * Holds a config index and a button point, with value equality over the index and the point's x
 * and y, matched by hashCode.
 */
package geo.style;

import geometry.IntPoint;

public final class Marker {

	public final int configIndex;
	public final IntPoint buttonCoordinate;
	
	public Marker( int configIndex, IntPoint buttonCoordinate ){
		
		this.configIndex = configIndex;
		this.buttonCoordinate = buttonCoordinate;
	}

	/**
	 * Equal by configIndex and by button coordinates, not by point identity. Throws if either
	 * point is null.
	 */
	@Override
	public boolean equals( Object object ){

		if( object == null || !( object instanceof Marker ) ){
			return false;
		}

		Marker marker = ( Marker )object;

		if( configIndex != marker.configIndex ){
			return false;

		} else if( buttonCoordinate.x != marker.buttonCoordinate.x ){
			return false;

		} else if( buttonCoordinate.y != marker.buttonCoordinate.y ){
			return false;
		}

		return true;
	}

	/**
	 * Mixes the same three values that equals compares, so equal markers hash alike; example:
	 * index 1 at (2, 3) gives (31*1+2)*31+3 = 1026.
	 */
	@Override
	public int hashCode(){

		int result = configIndex;
		result = 31 * result + buttonCoordinate.x;
		result = 31 * result + buttonCoordinate.y;
		return result;
	}
}
