package geo.style;

/**
 * A mutable key. equals and hashCode cover all four fields, so a key must not change while it sits
 * in a hash map or set.
 */
public class TileKey implements Cloneable {

	public int zoom;
	public int x;
	public int y;
	public int step;

	public TileKey( int zoom, int x, int y, int step ){

		this.zoom = zoom;
		this.x = x;
		this.y = y;
		this.step = step;
	}

	// Within the same zoom, orders by x, then y, then step
	public boolean isBefore( TileKey tile ){

		if( tile == null ){
			return false;

		} else if( zoom != tile.zoom ){
			return false;

		} else if( x > tile.x ){
			return false;

		} else if( x < tile.x ){
			return true;

		} else if( y > tile.y ){
			return false;

		} else if( y < tile.y ){
			return true;

		} else if( step >= tile.step ){
			return false;
		}

		return true;
	}

	public boolean sameZoomXAndY( TileKey tile ){

		return sameZoomAndX( tile ) && y == tile.y;
	}

	public boolean sameZoom( TileKey tile ){

		if( tile == null ){
			return false;
		}

		return zoom == tile.zoom;
	}

	@Override
	public Object clone(){

		try {
			return super.clone();

		} catch( CloneNotSupportedException e ){
			// This cannot be reached because the class is Cloneable. The copy is field for field.
			return null;
		}
	}

	public boolean sameZoomAndX( TileKey tile ){

		return sameZoom( tile ) && x == tile.x;
	}

	public void copyFrom( TileKey tile ){

		if( tile != null ){
			zoom = tile.zoom;
			x = tile.x;
			y = tile.y;
			step = tile.step;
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

		return zoom == tile.zoom && x == tile.x && y == tile.y && step == tile.step;
	}

	@Override
	public int hashCode(){
		int result = 17;
		
		// Example: zoom 1, x 2, y 3, step 4 gives 15731667.
		result = 31 * result + zoom;
		result = 31 * result + x;
		result = 31 * result + y;
		result = 31 * result + step;
		
		return result;
	}
}
