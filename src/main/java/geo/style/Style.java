/*
 * Pairs a hole file name with its Decoration setups; the file name is stored unchecked, and a null
 * setups list makes the constructor throw.
 */
package geo.style;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Style {
	
	public final String holeFileName;
	public final List<Decoration> configurations;
	
	public Style( String holeFileName, List<Decoration> configurations ){
		
		this.holeFileName = holeFileName;
		// The configurations are copied read-only, keeping the order given.
		this.configurations = Collections.unmodifiableList( Arrays.asList( configurations.toArray( new Decoration[configurations.size()] ) ) );
	}
}
