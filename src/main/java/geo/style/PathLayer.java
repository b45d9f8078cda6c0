/*
 * Holds an enabled flag, a central angle and a read-only copy of CentricArc entries; the angle has
 * no range check, and a null arc list throws.
 */
package geo.style;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class PathLayer {
	
	public final boolean enabled;
	public final int centralAngle;
	public final List<CentricArc> centricArcs;
	
	public PathLayer( boolean enabled, int centralAngle, List<CentricArc> centricArcs ){
		
		this.enabled = enabled;
		this.centralAngle = centralAngle;
		this.centricArcs = Collections.unmodifiableList( Arrays.asList( centricArcs.toArray( new CentricArc[centricArcs.size()] ) ) );
	}
}
