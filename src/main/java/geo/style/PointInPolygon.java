/*
 * Answers whether a point lies inside a polygon given by its vertex list; contains forwards to
 * containsXY, which flips a flag for each edge that a ray from the point crosses.
 */
package geo.style;

import geometry.IntPoint;

import java.util.List;

public class PointInPolygon {

	private List<IntPoint> vertices;
	private int count;

	public PointInPolygon( List<IntPoint> vertices ){

		this.vertices = vertices;
		this.count = vertices.size();
	}

	// Even-odd ray casting test over the polygon edges
	public boolean containsXY( int x, int y ){

		// index1 starts at the last vertex, so the first edge checked runs from the last point
		// back to the first and closes the polygon.
		int index1 = count - 1;
		int index0 = 0;
		boolean result = false;

		while( index0 < count ){
			int y0 = vertices.get( index0 ).y;
			int y1 = vertices.get( index1 ).y;
			int x0 = vertices.get( index0 ).x;
			int x1 = vertices.get( index1 ).x;

			if( y0 < y && y1 >= y || y1 < y && y0 >= y && ( x0 <= x || x1 <= x ) ){
				result ^= x0 + ( y - y0 ) / ( float )( y1 - y0 ) * ( x1 - x0 ) < x;
			}

			index1 = index0++;
		}

		return result;
	}

	public boolean contains( IntPoint point ){

		return containsXY( point.x, point.y );
	}
}
