/*
 * Holds an update revision string, a revision string and two read-only lists of PackageFile
 * entries, copied in order from the caller's lists. Theme is not final, so it can be subclassed.
 */
package geo.style;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Theme {
	
	public final String updateRevision;
	public final String revision;
	public final List<PackageFile> applications;
	public final List<PackageFile> contents;
	
	
	public Theme( String updateRevision, String revision, List<PackageFile> applications, List<PackageFile> contents ){
		
		this.updateRevision = updateRevision;
		this.revision = revision;
		this.applications = Collections.unmodifiableList( Arrays.asList( applications.toArray( new PackageFile[applications.size()] ) ) );
		this.contents = Collections.unmodifiableList( Arrays.asList( contents.toArray( new PackageFile[contents.size()] ) ) );
	}
}
