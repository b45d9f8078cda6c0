package jp.co.bradetix.android.golf.manager.message;

public class ShotMessage {
	final public float distance;
	final public LocationInfo location;
	final public RoundStatus status;
	
	/**
	 * The arguments are stored as given; no copy or null check is made.
	 */
	public ShotMessage(float distance, LocationInfo location, RoundStatus status){
		this.distance = distance;
		this.location = location;
		this.status = status;
	}
}
