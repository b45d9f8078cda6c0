/*
 * Reads images from a directory that the caller supplies, resolving each name relative to it. Read
 * failures become null.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * ファイル・ディレクトリにある画像リソースを読み込むためのローダー
 */
public class FileImageLoader implements ImageLoader {
	public FileImageLoader(File baseDir) {
		this.directory = baseDir;
	}

	private final File directory;

	@Deprecated
	@Override
	public String toUri(String resname) {
		// Builds a file URI for the name resolved against the base directory.
		return Uri.fromFile(new File(directory, resname)).toString();
	}

	@Override
	public InputStream openStream(String resname) {
		try {
			return new FileInputStream(new File(directory, resname));
		} catch (Exception ex) {
			return null;
		}
	}

	@Deprecated
	@Override
	public String toPath(String resname) {
		return Uri.fromFile(new File(directory, resname)).getPath();
	}

	@Override
	public Bitmap decodeBitmap(String resname) {
		try {
			final FileInputStream is = new FileInputStream(new File(directory, resname));
			try {
				// A missing file throws FileNotFoundException, which the outer catch turns into
				// null. The stream is closed whether decoding succeeds or not.
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception ex) {
			return null;
		}
	}
}
