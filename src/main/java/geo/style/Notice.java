package geo.style;

import geometry.IntPoint;

/**
 * Immutable. Neither field is checked for null.
 */
public final class Notice {

	public final String fileName;
	public final IntPoint eventMark;
	
	public Notice( String fileName, IntPoint eventMark ){
		
		this.fileName = fileName;
		this.eventMark = eventMark;
	}
}
