package geo.style;

public class Region {
	
	/**
	 * A shared sentinel with -1 in every field. Region does not override equals, so only ==
	 * matches it.
	 */
	public static final Region NONE = new Region( -1, -1, -1, -1 );

	public final int zoom;
	public final int x;
	public final int y;
	public final int step;

	public Region( int zoom, int x, int y, int step ){

		this.zoom = zoom;
		this.x = x;
		this.y = y;
		this.step = step;
	}
	
	
	public Region( TileKey tile ){
		
		// Throws on a null tile, unlike copyTo, which skips null.
		this( tile.zoom, tile.x, tile.y, tile.step );
	}


	public void copyTo( TileKey tile ){

		if( tile != null ){
			tile.zoom = zoom;
			tile.x = x;
			tile.y = y;
			tile.step = step;
		}
	}


	public boolean sameZoomXAndY( Region tile ){

		return sameZoomAndX( tile ) && y == tile.y;
	}


	public boolean sameZoom( Region tile ){

		if( tile == null ){
			return false;
		}

		return zoom == tile.zoom;
	}


	public boolean sameZoomAndX( Region tile ){

		return sameZoom( tile ) && x == tile.x;
	}


	/**
	 * Returns a new key, so changing it leaves this region untouched.
	 */
	public TileKey toMutable(){

		return new TileKey( zoom, x, y, step );
	}
}
