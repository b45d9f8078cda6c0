package geo.style;

import geometry.DoublePoint;
import geometry.IntPoint;
import geometry.IntRect;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Rule {
	
	public final List<String> names;
	public final String primaryName;
	public final DoublePoint textStyle;
	public final IntPoint anchor;
	public final IntRect placement;
	public final int minZoom;
	public final int maxZoom;
	
	/**
	 * Immutable. minZoom and maxZoom are stored unchecked, so minZoom may exceed maxZoom.
	 */
	public Rule( List<String> names, DoublePoint textStyle, IntPoint anchor, IntRect placement, int minZoom, int maxZoom ){
		
		this.names = Collections.unmodifiableList( Arrays.asList( names.toArray( new String[names.size()] ) ) );
		// Throws if names is empty.
		this.primaryName = names.get( 0 );
		this.textStyle = textStyle;
		this.anchor = anchor;
		this.placement = placement;
		this.minZoom = minZoom;
		this.maxZoom = maxZoom;
	}
}
