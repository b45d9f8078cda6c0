package geo.style;

import geometry.IntPoint;

/**
 * Immutable text with an anchor. Neither is checked for null.
 */
public final class Hint {

	public final String text;
	public final IntPoint anchor;
	
	public Hint( String text, IntPoint anchor ){
		
		this.text = text;
		this.anchor = anchor;
	}
}
