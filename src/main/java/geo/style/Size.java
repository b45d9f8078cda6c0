package geo.style;

/**
 * The high and low nibbles of one byte, as MessageDecoder.unpackNibbles splits it.
 */
public final class Size {
	
	public final int high;
	public final int low;
	
	public Size( int high, int low ){
		
		this.high = high;
		this.low = low;
	}
}
