/*
 * Immutable counterpart of TileKey: holds course, hole, area and path indices, converts to and
 * from TileKey, and compares leading parts of those indices. NONE marks no region with -1 in every
 * index.
 */
package geo.style;

public class Region {
	
	public static final Region NONE = new Region( -1, -1, -1, -1 );

	public final int courseIndex;
	public final int holeIndex;
	public final int areaIndex;
	public final int pathIndex;

	public Region( int courseIndex, int holeIndex, int areaIndex, int pathIndex ){

		this.courseIndex = courseIndex;
		this.holeIndex = holeIndex;
		this.areaIndex = areaIndex;
		this.pathIndex = pathIndex;
	}
	
	
	public Region( TileKey tile ){
		
		this( tile.courseIndex, tile.holeIndex, tile.areaIndex, tile.pathIndex );
	}


	/**
	 * Does nothing when tile is null.
	 */
	public void copyTo( TileKey tile ){

		if( tile != null ){
			tile.courseIndex = courseIndex;
			tile.holeIndex = holeIndex;
			tile.areaIndex = areaIndex;
			tile.pathIndex = pathIndex;
		}
	}


	/**
	 * Checks course, then hole, then area; a null argument gives false through sameCourse, so no
	 * field is read from it.
	 */
	public boolean sameCourseHoleAndArea( Region tile ){

		return sameCourseAndHole( tile ) && areaIndex == tile.areaIndex;
	}


	public boolean sameCourse( Region tile ){

		if( tile == null ){
			return false;
		}

		return courseIndex == tile.courseIndex;
	}


	public boolean sameCourseAndHole( Region tile ){

		return sameCourse( tile ) && holeIndex == tile.holeIndex;
	}


	public TileKey toMutable(){

		return new TileKey( courseIndex, holeIndex, areaIndex, pathIndex );
	}
}
