/*
 * Holds one photo setup: a photo file name, points on that photo, an angle of view, a camera point
 * and a second point list, all fixed once built.
 */
package geo.style;

import geometry.IntPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Decoration {
	
	public final String photoFileName;
	public final List<IntPoint> greenCoordinatesOnPhoto;
	public final float angleOfView;
	
	public final IntPoint cameraCoordinate;
	public final List<IntPoint> greenCoordinates;
	
	public Decoration( String photoFileName, List<IntPoint> greenCoordinatesOnPhoto, float angleOfView, IntPoint cameraCoordinate, List<IntPoint> greenCoordinates ){
		
		this.photoFileName = photoFileName;
		// Both coordinate lists are copied into read-only lists. A null list makes the
		// constructor throw.
		this.greenCoordinatesOnPhoto = Collections.unmodifiableList( Arrays.asList( greenCoordinatesOnPhoto.toArray( new IntPoint[greenCoordinatesOnPhoto.size()] ) ) );
		// angleOfView is stored as given, with no range check, and cameraCoordinate may be null.
		this.angleOfView = angleOfView;
		this.cameraCoordinate = cameraCoordinate;
		this.greenCoordinates = Collections.unmodifiableList( Arrays.asList( greenCoordinates.toArray( new IntPoint[greenCoordinates.size()] ) ) );
	}
}
