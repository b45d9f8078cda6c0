package geo.style;

public final class ColorScheme {
	
	public final Argb fill;
	public final Argb stroke;
	
	public static final ColorScheme EMPTY;
	
	static {
		// EMPTY uses fully transparent black for fill and stroke, and both share one instance.
		Argb empty = new Argb( 0, 0, 0, 0 );
		EMPTY = new ColorScheme( empty, empty );
	}
	
	public ColorScheme( Argb fill, Argb stroke ){
		
		this.fill = fill;
		this.stroke = stroke;
	}
}
