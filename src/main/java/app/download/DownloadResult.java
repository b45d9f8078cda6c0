/*
 * Holds a downloaded file, its hex digest and a byte length; a null md5 becomes an empty string,
 * and a null file reads as absent with length 0.
 */
package app.download;

import java.io.File;

public class DownloadResult {

	public final File file;
	public final String md5;
	public final long length;
	public static DownloadResult EMPTY = new DownloadResult(null, "", 0);

	public DownloadResult(File file, String md5, long length) {
		super();
		this.file = file;
		this.md5 = md5 == null ? "" : md5;
		this.length = length;
	}

	public boolean exists() {
		if (file == null)
			return false;
		return file.exists();
	}

	public long getFileLength() {
		if (file == null)
			return 0;
		return file.length();
	}
}
