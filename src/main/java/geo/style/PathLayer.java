package geo.style;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class PathLayer {
	
	public final boolean enabled;
	public final int count;
	public final List<CentricArc> items;
	
	public PathLayer( boolean enabled, int count, List<CentricArc> items ){
		
		this.enabled = enabled;
		this.count = count;
		// A snapshot copy in a read-only list, so later changes to the caller's list do not show
		// here.
		this.items = Collections.unmodifiableList( Arrays.asList( items.toArray( new CentricArc[items.size()] ) ) );
	}
}
