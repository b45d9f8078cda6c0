package geo.style;

/**
 * An immutable key and value pair. Nothing here checks required.
 */
public final class Property {
	
	public final String key;
	public final String value;
	public final boolean required;
	
	public Property( String key, String value, boolean required ){
		
		this.key = key;
		this.value = value;
		this.required = required;
	}
}
