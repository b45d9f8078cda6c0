package jp.co.bradetix.android.golf.manager.message;

public class ShotMessage {
	final public float distance;
	final public LocationInfo direction;
	final public RoundStatus lie;
	
	/**
	 * The pos argument is stored as direction; no copy or null check is made.
	 */
	public ShotMessage(float distance, LocationInfo pos, RoundStatus lie){
		this.distance = distance;
		this.direction = pos;
		this.lie = lie;
	}
}
