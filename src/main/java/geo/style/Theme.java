package geo.style;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Theme {
	
	public final String name;
	public final String description;
	public final List<PackageFile> primaryItems;
	public final List<PackageFile> secondaryItems;
	
	
	public Theme( String name, String description, List<PackageFile> primaryItems, List<PackageFile> secondaryItems ){
		
		this.name = name;
		this.description = description;
		// Both lists are copied into read-only snapshots, so later edits by the caller do not show
		// here.
		this.primaryItems = Collections.unmodifiableList( Arrays.asList( primaryItems.toArray( new PackageFile[primaryItems.size()] ) ) );
		this.secondaryItems = Collections.unmodifiableList( Arrays.asList( secondaryItems.toArray( new PackageFile[secondaryItems.size()] ) ) );
	}
}
