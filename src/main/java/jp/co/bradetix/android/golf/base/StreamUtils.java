/*
 * Writes an input stream to a file and reads a stream into a string, with a close helper that
 * swallows any exception. writeStreamToPath wraps the path in a File and delegates to
 * writeStreamToFile, which creates parent directories, copies in 1024-byte chunks and deletes the
 * partial file if opening or copying fails before rethrowing.
 */
package jp.co.bradetix.android.golf.base;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * ファイルのバイト配列ストリームに対するユーティリティ。
 */
public class StreamUtils {

	/**
	 * クローズする。エラーが発生しても例外にはしない。
	 *
	 * @param closeable クローズする対象。
	 */
	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (Exception ioe) {
			// ignore
		}
	}
	
	/**
	 * ストリームの内容をファイルに書き込む。
	 * @param file ファイル。
	 * @param stream ストリーム。
	 * @return FIleオブジェクト（file か stream が null の場合は null）。
	 */
	public static File writeStreamToFile(File file, InputStream stream) throws IOException {
		if (file == null || stream == null) {
			return null;
		}
		// Neither the wrapper nor the original stream is closed here; the caller still owns it.
		if (!(stream instanceof BufferedInputStream)) {
			stream = new BufferedInputStream(stream);
		}
		//　コピー先のディレクトリが存在しないとエラーになるので、親ディレクトリが存在しない場合は作っておく。
		File outParent =  file.getParentFile();
		if (outParent != null) {
			outParent.mkdirs();
		}
		OutputStream outStream = null;
		try {
			try {
				// createNewFile returns false for an existing file, which FileOutputStream then
				// truncates.
				file.createNewFile(); 
				outStream = new FileOutputStream(file);
			} catch (IOException e) {
				file.delete();
				throw e;
			}
			
			try {
				byte[] buffer = new byte[1024];
				int length = 0;
				while ((length = stream.read(buffer)) > 0) {
					outStream.write(buffer, 0, length);
				}
				outStream.flush();
			} catch (IOException e) {
				// 書き込みに失敗したら途中までのファイルを削除する。
				file.delete();
				throw e;
			}
		} finally {
			StreamUtils.closeQuietly(outStream);
		}
				
		return file.getAbsoluteFile();
	} 
	
	/**
	 * ストリームの内容をファイルに書き込む。
	 * @param path ファイルパス。
	 * @param stream ストリーム。
	 * @return FIleオブジェクト。
	 */
	public static File writeStreamToPath(String path, InputStream stream) throws IOException {
		File file = new File(path);
		return writeStreamToFile(file, stream);
	} 
	
	/**
	 *  ストリームに入っている文字列を使う。
	 * 
	 * {@link InputStream} からテキストを読んで、文字列を生成する。
	 * @param inputStream - {@link InputStream} 読み込むストリーム。
	 * @return ストリームから読み込まれたテキストの文字列。
	 * @throws IOException - このストリームから読み取るうちに発生した場合。
	 */
	@SuppressWarnings("resource")
	public static String readAsString(InputStream inputStream) throws IOException {
		
		// A null stream yields "", the same result as an empty one.
		if (inputStream == null) {
			return "";
		}
		
		StringBuilder stringBuilder = new StringBuilder();
		
		// InputStreamReader uses the platform default charset and readLine drops line terminators,
		// so "a\nb" becomes "ab"; closing the reader also closes inputStream.
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream), 1024);
		
		try {
			String data;
			while ((data = reader.readLine()) != null) {
				stringBuilder.append(data);
			}
		} finally {
			StreamUtils.closeQuietly(reader);
		}
		
		return stringBuilder.toString();
	}
}
