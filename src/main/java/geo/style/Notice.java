package geo.style;

import geometry.IntPoint;

/**
 * Immutable text with an anchor. Neither is checked for null.
 */
public final class Notice {

	public final String text;
	public final IntPoint anchor;
	
	public Notice( String text, IntPoint anchor ){
		
		this.text = text;
		this.anchor = anchor;
	}
}
