/*
 * Mutable key of four indices (course, hole, area, path) that callers update in place with
 * copyFrom, order with isBefore and compare by value through equals and hashCode. Region is its
 * immutable counterpart and converts to and from it.
 */
package geo.style;

public class TileKey implements Cloneable {

	public int courseIndex;
	public int holeIndex;
	public int areaIndex;
	public int pathIndex;

	public TileKey( int courseIndex, int holeIndex, int areaIndex, int pathIndex ){

		this.courseIndex = courseIndex;
		this.holeIndex = holeIndex;
		this.areaIndex = areaIndex;
		this.pathIndex = pathIndex;
	}

	// Within the same course, orders by hole, then area, then path index
	public boolean isBefore( TileKey tile ){

		// A null key or a key from another course is never before this one, so isBefore is no
		// total order across courses; equal keys also give false.
		if( tile == null ){
			return false;

		} else if( courseIndex != tile.courseIndex ){
			return false;

		} else if( holeIndex > tile.holeIndex ){
			return false;

		} else if( holeIndex < tile.holeIndex ){
			return true;

		} else if( areaIndex > tile.areaIndex ){
			return false;

		} else if( areaIndex < tile.areaIndex ){
			return true;

		} else if( pathIndex >= tile.pathIndex ){
			return false;
		}

		return true;
	}

	public boolean sameCourseHoleAndArea( TileKey tile ){

		return sameCourseAndHole( tile ) && areaIndex == tile.areaIndex;
	}

	public boolean sameCourse( TileKey tile ){

		if( tile == null ){
			return false;
		}

		return courseIndex == tile.courseIndex;
	}

	@Override
	public Object clone(){

		// TileKey implements Cloneable, so super.clone does not throw here and the null branch is
		// not reached; the result is a shallow copy of the four ints.
		try {
			return super.clone();

		} catch( CloneNotSupportedException e ){
			return null;
		}
	}

	public boolean sameCourseAndHole( TileKey tile ){

		return sameCourse( tile ) && holeIndex == tile.holeIndex;
	}

	/**
	 * A null source leaves this key unchanged.
	 */
	public void copyFrom( TileKey tile ){

		if( tile != null ){
			courseIndex = tile.courseIndex;
			holeIndex = tile.holeIndex;
			areaIndex = tile.areaIndex;
			pathIndex = tile.pathIndex;
		}
	}

	@Override
	public boolean equals( Object object ){

		if( object == null ){
			return false;

		} else if( !( object instanceof TileKey ) ){
			return false;
		}

		TileKey tile = ( TileKey )object;

		return courseIndex == tile.courseIndex && holeIndex == tile.holeIndex && areaIndex == tile.areaIndex && pathIndex == tile.pathIndex;
	}

	@Override
	public int hashCode(){
		// Hashes the same four fields that equals compares, in the same order, so equal keys give
		// equal hashes.
		int result = 17;
		
		// Example: course 1, hole 2, area 3, path index 4 gives 15731667.
		result = 31 * result + courseIndex;
		result = 31 * result + holeIndex;
		result = 31 * result + areaIndex;
		result = 31 * result + pathIndex;
		
		return result;
	}
}
