package geo.style;

import geometry.IntPoint;

/**
 * Immutable. Neither field is checked for null.
 */
public final class Hint {

	public final String escapeRouteName;
	public final IntPoint confirmationButton;
	
	public Hint( String escapeRouteName, IntPoint confirmationButton ){
		
		this.escapeRouteName = escapeRouteName;
		this.confirmationButton = confirmationButton;
	}
}
