package geo.style;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Style {
	
	public final String name;
	public final List<Decoration> decorations;
	
	public Style( String name, List<Decoration> decorations ){
		
		this.name = name;
		// The decorations are copied read-only, keeping the order given.
		this.decorations = Collections.unmodifiableList( Arrays.asList( decorations.toArray( new Decoration[decorations.size()] ) ) );
	}
}
