package geo.style;

/**
 * Stored unchecked, so minimum may exceed maximum.
 */
public final class Size {
	
	public final int minimum;
	public final int maximum;
	
	public Size( int minimum, int maximum ){
		
		this.minimum = minimum;
		this.maximum = maximum;
	}
}
