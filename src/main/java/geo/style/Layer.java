package geo.style;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Immutable. order and firstHoleNo are stored as given, with no range check.
 */
public final class Layer {

	public final int order;
	public final String name;
	public final List<Symbol> holes;
	public final Outline holeMap;
	public final int firstHoleNo;
	
	public Layer( int order, String name, List<Symbol> holes, Outline holeMap, int firstHoleNo ){

		this.order = order;
		this.name = name;
		// The holes are copied, so later edits by the caller do not leak in.
		this.holes = Collections.unmodifiableList( Arrays.asList( holes.toArray( new Symbol[holes.size()] ) ) );
		this.holeMap = holeMap;
		this.firstHoleNo = firstHoleNo;
	}
}
