/*
 * Holds an ordered, read-only snapshot of Tier entries; the caller's list is copied, so later
 * edits to it are not seen.
 */
package geo.style;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Group {

	public final List<Tier> tiers;
	
	public Group( List<Tier> tiers ){

		this.tiers = Collections.unmodifiableList( Arrays.asList( tiers.toArray( new Tier[tiers.size()] ) ) );
	}
}
