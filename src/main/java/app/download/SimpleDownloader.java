/*
 * Downloads a URL with a caller-supplied HttpClient into a file path, hashing the body and
 * reporting progress, and returns a DownloadResult. download stores the StopCondition and checks
 * the arguments, then fetchToFile runs the GET, requires status 200 and streams the body to disk.
 * The current HttpGet is kept in a field so that cancel, called from another thread, can abort it.
 * The StopCondition is polled after the response arrives and after each read. Failures return
 * DownloadResult.EMPTY, except blank arguments, which return null.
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
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class SimpleDownloader {


	public static final String TAG = "e";
	public static final int CONNECT_TIMEOUT = 10 * 1000;
	public static final int READ_TIMEOUT = 10 * 1000;
	public static final int BUFFER_SIZE = 4 * 1024;

	/**
	 * This is replaced on each fetch and read by cancel, so it is the request shared between the
	 * downloading and cancelling threads.
	 */
	private HttpGet request;

	public static interface SimpleDownloadListener {
		public void onProgress(String url, String fileName, long current, long total);
	}

	private final MessageDigest digest;
	private final SimpleDownloadListener listener;
	private StopCondition cancelToken;

	public SimpleDownloader() {
		this(null, null);
	}

	/**
	 * ダイジェストを更新
	 */
	private void updateDigest(byte[] buffer, int size) {
		if (digest != null)
			digest.update(buffer, 0, size);
	}

	/**
	 * ファイルをDLする
	 */
	private DownloadResult fetchToFile(HttpClient client, String url, String path, byte[] buffer) {

		InputStream inputStream = null;
		long total = 0;
		OutputStream outputStream = null;

		try {
			request = new HttpGet(url);
			HttpResponse response = client.execute(request);

			if (isCancelled())
				return DownloadResult.EMPTY;

			int responseCode = response.getStatusLine().getStatusCode();

			if (responseCode != HttpStatus.SC_OK) {
				new StringBuilder().append("faluted, status code : ").append(responseCode);
				// Consuming the error body releases the connection back to the client before
				// returning.
				HttpEntity errorEntity = response.getEntity();
				if (errorEntity != null)
					errorEntity.consumeContent();
				return DownloadResult.EMPTY;
			}

			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();

			total = entity.getContentLength();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		// Checked again here because the catch blocks fall through without returning.
		if (isCancelled()) {
			FileUtils.closeQuietly(inputStream);
			return DownloadResult.EMPTY;
		}

		if (inputStream == null)
			return DownloadResult.EMPTY;

		DownloadResult result = null;

		try {
			File output = new File(path);

			File dir = output.getParentFile();

			if (dir != null)
				dir.mkdirs();
			output.createNewFile();

			outputStream = new FileOutputStream(output);

			resetDigest();

			// Falls back to a fresh 4 KiB buffer when the caller passes none.
			if (buffer == null)
				buffer = new byte[BUFFER_SIZE];

			long progress = 0;
			int len = -1;

			while (true) {

				len = inputStream.read(buffer);

				// requesteを終了する？
				if (isCancelled()) {
					// A cancelled download removes its partial file before returning.
					output.delete();
					return DownloadResult.EMPTY;
				}

				if (len < 0) {
					outputStream.flush();
					break;
				}

				outputStream.write(buffer, 0, len);
				updateDigest(buffer, len);

				progress += len;

				notifyProgress(url, output.getName(), total, progress);
			}

			// The length recorded is the declared Content-Length (negative if unknown), not the
			// count of bytes written.
			result = new DownloadResult(output.getAbsoluteFile(), HexUtils.toHexString(finishDigest(),""),total);

		} catch (IOException e) {
			// An IO error while writing returns EMPTY and leaves the file as far as it was
			// written.
			return DownloadResult.EMPTY;
		}
		finally{
			FileUtils.closeQuietly(inputStream);
			FileUtils.closeQuietly(outputStream);
		}
		return result;
	}

	private byte[] finishDigest() {
		return digest != null ? digest.digest() : null;
	}

	/**
	 * requestが終了したかどうか
	 */
	private boolean isCancelled() {
		if (cancelToken == null) return false;
		return cancelToken.stopRequested();
	}

	/** リスナーに進捗を通知する */
	private void notifyProgress(String url, String fileName, long total, long current) {
		// The listener takes current before total, so the two values swap places here.
		if (listener != null)
			listener.onProgress(url, fileName, current, total);
	}

	private void resetDigest() {
		if (digest != null)
			digest.reset();
	}

	public SimpleDownloader(MessageDigest digest, SimpleDownloadListener listener) {
		super();
		this.digest = digest;
		this.listener = listener;
	}

	/**
	 * リクエストを終了させる
	 */
	public void cancel() {
		// Aborting makes a blocked execute or read throw IOException, which fetchToFile turns into
		// EMPTY.
		if (request != null) {
			request.abort();
		}
	}

	/**
	 * 指定したURLからDataを取得
	 */
	public DownloadResult download(HttpClient client, String url, String output, byte[] buffer, StopCondition cancelToken) {
		this.cancelToken = cancelToken;

		// A null or empty URL or output path returns null before any request is made.
		if (url == null || url.length() == 0) return null;
		new StringBuilder().append("url : ").append(url);
		if (output == null || output.length() == 0) return null;
		new StringBuilder().append("output : ").append(output);

		// ファイルに書き込み
		return fetchToFile(client, url, output, buffer);
	}
}
