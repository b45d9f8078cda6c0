/*
 * Resolves resource names inside the content/data/ folder under the app's files directory. That
 * folder is computed once in the constructor. The static helpers give the sibling content/ and
 * working/ folders under the same root. Any read failure returns null.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * コンテントからの画像ロードを行うローダー
 * <p/>
 */
public class ContentImageLoader implements ImageLoader {
	public ContentImageLoader(Context context) {
		// If the files directory is /data/app/files, the loader reads from
		// /data/app/files/content/data/.
		directory = getContentDataDir(context);
	}

	public static final String WORKING_DIR = "working/";
	public static final String CONTENT_DIR = "content/";
	public static final String CONTENT_DATA_DIR = CONTENT_DIR + "data/";
	private final File directory;

	/**
	 * フレームワークが生成・管理するデータを配置するディレクトリへのパスを返す
	 *
	 * @param context
	 * @return アプリケーションのデータを配置するディレクトリ
	 */
	static public File getFilesRoot(Context context) {
		return context.getApplicationContext().getFilesDir();
	}

	/**
	 * コンテントデータを配置するディレクトリへのパスを返す
	 *
	 * @param context
	 * @return コンテンツデータを配置するディレクトリ
	 */
	static public File getContentDataDir(Context context) {
		return new File(getFilesRoot(context), CONTENT_DATA_DIR);
	}

	/**
	 * コンテンツを保存するディレクトリへのパスを返す
	 * @param context
	 * @return コンテンツを保存するディレクトリ
	 */
	static public File getContentDir(Context context) {
		return new File(getFilesRoot(context), CONTENT_DIR);
	}

	static public File getWorkingDir(Context context) {
		return new File(getFilesRoot(context), WORKING_DIR);
	}

	@Override
	public String toUri(String resname) {
		// "a.png" becomes a file URI for content/data/a.png under the files directory.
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

	@Override
	public String toPath(String resname) {
		// The path is taken from the file URI, so it is the absolute location of the file.
		return Uri.fromFile(new File(directory, resname)).getPath();
	}

	@Override
	public Bitmap decodeBitmap(String resname) {
		try {
			final FileInputStream is = new FileInputStream(new File(directory, resname));
			try {
				// The stream is closed in finally. A missing file, a decode error or a failing
				// close is caught below and turned into null, even after a successful decode.
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception ex) {
			return null;
		}

	}
}
