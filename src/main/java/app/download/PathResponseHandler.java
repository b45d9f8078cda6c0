/*
 * Saves a 200 HTTP response body to the path set by setPath, hashing it with an optional
 * MessageDigest and reporting progress, and returns a DownloadResult. It always overwrites the
 * destination. It returns DownloadResult.EMPTY, never null, when the status is not 200 or the
 * request is cancelled. Only a copy that reaches end of stream builds a result; a cancellation or
 * an IO error deletes the partial file instead.
 */
package app.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

import jp.co.bradetix.android.golf.base.FileUtils;
import jp.co.bradetix.android.golf.base.HexUtils;
import jp.co.bradetix.android.golf.base.async.StopCondition;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;

public class PathResponseHandler implements ResponseHandler<DownloadResult> {

	public static final String TAG = PathResponseHandler.class.getSimpleName();
	public static final int BUFFER_SIZE = 4 * 1024;

	private String path;

	private final MessageDigest digest;
	private final byte[] buffer;
	private final PathDownloadListener listener;
	private final StopCondition cancelToken;

	/**
	 * Called after each chunk with the file name, the declared content length (negative if
	 * unknown) and the cumulative bytes written.
	 */
	public static interface PathDownloadListener {
		void onProgress(String fileName, long total, long current);
	}

	public PathResponseHandler() {
		this(null, null, null, null);
	}

	private void updateDigest(byte[] buffer, int size) {
		if (digest != null)
			digest.update(buffer, 0, size);
	}

	private byte[] finishDigest() {
		return digest != null ? digest.digest() : null;
	}

	/**
	 * requestが終了したかどうか
	 */
	private boolean isCancelled() {
		return cancelToken != null ? cancelToken.stopRequested() : false;
	}

	/** リスナーに進捗を通知する */
	private void notifyProgress(String fileName, long total, long current) {
		if (listener != null)
			listener.onProgress(fileName, total, current);
	}

	private void resetDigest() {
		if (digest != null)
			digest.reset();
	}


	@Override
	public DownloadResult handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
		// setPath must be called first, because a null path makes new File throw
		// NullPointerException.
		return downloadTo(response, path, buffer);
	}

	public void setPath(String path) {
		this.path = path;
	}

	private DownloadResult downloadTo(HttpResponse response, String destination, byte[] buffer) throws ClientProtocolException, IOException {
		new StringBuilder().append("destination : ").append(destination);

		int responseCode = response.getStatusLine().getStatusCode();

		if (responseCode != HttpStatus.SC_OK) {
			return DownloadResult.EMPTY;
		}

		if (isCancelled())
			return DownloadResult.EMPTY;

		HttpEntity entity = response.getEntity();

		long total = entity.getContentLength();
		InputStream inputStream = entity.getContent();
		File output = new File(destination);
		DownloadResult result = null;
		OutputStream outputStream = null;

		try {
			File dir = output.getParentFile();

			if (dir != null)
				dir.mkdirs();
			output.createNewFile();

			outputStream = new FileOutputStream(output);

			// Resetting clears any state left in the digest by an earlier download, so the hash
			// covers only this body.
			resetDigest();

			long progress = 0;
			int len = -1;

			while (true) {

				len = inputStream.read(this.buffer);

				// Cancellation is checked after the read, so a chunk already read is dropped and
				// not written.
				if (isCancelled())
					break;

				if (len < 0) {
					outputStream.flush();
					// This is the only place a result is built, so any other way out of the loop
					// leaves result null.
					result = new DownloadResult(output.getAbsoluteFile(), HexUtils.toHexString(finishDigest(),""),total);
					break;
				}

				outputStream.write(buffer, 0, len);
				updateDigest(buffer, len);
				progress += len;

				notifyProgress(output.getName(), total, progress);
			}

		} catch (IOException e) {
			// 書き込みに失敗した場合は下でファイルを削除する
		}

		FileUtils.closeQuietly(inputStream);
		FileUtils.closeQuietly(outputStream);

		// A null result means cancellation or an IO error, so the incomplete file is removed.
		if (result == null) {
			output.delete();
			return DownloadResult.EMPTY;
		}

		return result;
	}

	public PathResponseHandler(MessageDigest digest, byte[] buffer, PathDownloadListener listener, StopCondition cancelToken) {
		super();
		this.digest = digest;
		// Falls back to a 4 KiB buffer, so the read loop never gets a null array.
		this.buffer = buffer == null ? new byte[BUFFER_SIZE] : buffer;
		this.listener = listener;
		this.cancelToken = cancelToken;
	}

}
