package geo.style;

import geometry.IntPoint;

public final class Marker {

	public final int index;
	public final IntPoint point;
	
	public Marker( int index, IntPoint point ){
		
		this.index = index;
		this.point = point;
	}

	/**
	 * Equal by index and by point coordinates, not by point identity. Throws if either point is
	 * null.
	 */
	@Override
	public boolean equals( Object object ){

		if( object == null || !( object instanceof Marker ) ){
			return false;
		}

		Marker marker = ( Marker )object;

		if( index != marker.index ){
			return false;

		} else if( point.x != marker.point.x ){
			return false;

		} else if( point.y != marker.point.y ){
			return false;
		}

		return true;
	}

	@Override
	public int hashCode(){

		int result = index;
		result = 31 * result + point.x;
		result = 31 * result + point.y;
		return result;
	}
}
