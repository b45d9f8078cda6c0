package app.image;

import android.graphics.Bitmap;

import java.io.InputStream;

/**
 * Maps resource names to URIs, paths, streams and bitmaps. The stream and bitmap methods of the
 * loaders here return null instead of throwing.
 */
public interface ImageLoader {
	/**
	 * 指定された名前に対するURIを返す
	 *
	 * @param resname リソース名
	 * @return URI
	 */
	String toUri(String resname);

	/**
	 * リソースの入力ストリーム
	 *
	 * @param resname
	 * @return リソースの入力ストリーム
	 */
	InputStream openStream(String resname);

	/**
	 * 指定された名前に対するパスを返す
	 */
	String toPath(String resname);

	/**
	 * リソースをビットマップ形式にして返す
	 *
	 * @param resname
	 * @return リソースをビットマップ形式にしたもの
	 */
	Bitmap decodeBitmap(String resname);
}
