/*
 * Groups a file name, a message and a yardage display flag, all stored as given with no null
 * checks.
 */
package geo.style;

/**
 * Immutable. Nothing here checks showYardage.
 */
public final class Property {
	
	public final String fileName;
	public final String message;
	public final boolean showYardage;
	
	public Property( String fileName, String message, boolean showYardage ){
		
		this.fileName = fileName;
		this.message = message;
		this.showYardage = showYardage;
	}
}
