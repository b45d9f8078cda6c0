package geo.style;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Immutable. zIndex and order are stored as given, with no range check.
 */
public final class Layer {

	public final int zIndex;
	public final String name;
	public final List<Symbol> symbols;
	public final Outline outline;
	public final int order;
	
	public Layer( int zIndex, String name, List<Symbol> symbols, Outline outline, int order ){

		this.zIndex = zIndex;
		this.name = name;
		// The symbols are copied, so later edits by the caller do not leak in.
		this.symbols = Collections.unmodifiableList( Arrays.asList( symbols.toArray( new Symbol[symbols.size()] ) ) );
		this.outline = outline;
		this.order = order;
	}
}
