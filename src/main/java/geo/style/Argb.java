/*
 * Holds one color as four channels, each clamped into 0 to 255, and packs them into one int with
 * Android's Color.argb.
 */
package geo.style;

import android.graphics.Color;

public final class Argb {
	
	public final int alpha;
	public final int red;
	public final int green;
	public final int blue;
	public final int argb;
	
	public Argb( int alpha, int red, int green, int blue ){

		this.alpha = clamp( alpha );
		this.red = clamp( red );
		this.green = clamp( green );
		this.blue = clamp( blue );
		
		argb = Color.argb( this.alpha, this.red, this.green, this.blue );
	}
	
	
	/**
	 * Example: -5 gives 0, and 300 gives 255.
	 */
	private int clamp( int value ){
		
		if( value < 0 ){
			return 0;
			
		} else if( 255 < value ){
			return 255;
		}
		
		return value;
	}
}
