package geo.style;

public final class ColorScheme {
	
	public final Argb line;
	public final Argb text;
	
	public static final ColorScheme EMPTY;
	
	static {
		// EMPTY uses fully transparent black for line and text, and both share one instance.
		Argb empty = new Argb( 0, 0, 0, 0 );
		EMPTY = new ColorScheme( empty, empty );
	}
	
	public ColorScheme( Argb line, Argb text ){
		
		this.line = line;
		this.text = text;
	}
}
