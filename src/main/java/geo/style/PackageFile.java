package geo.style;

public final class PackageFile {

	public final String name;
	public final long size;
	// epoch milliseconds, 0 when the time did not parse
	public final long time;
	public final String md5;

	public PackageFile( String name, long size, long time, String md5 ){

		this.name = name;
		this.size = size;
		this.time = time;
		this.md5 = md5;
	}
}
