/*
 * Fetches a URL with HttpURLConnection on whatever thread runs it, handing each chunk to a
 * listener instead of writing a file. It keeps retrying until one attempt reads to end of stream.
 * downloadedBytes and etag carry over between attempts, so with config.resumable set a retry asks
 * only for the rest, using a Range header guarded by If-Range. run resets that state and then
 * loops download, sleeping retryDelay between attempts, until one succeeds or the thread is
 * interrupted; a malformed URL ends run at once.
 */
package app.download;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import jp.co.bradetix.android.golf.base.FileUtils;

public class ResumableDownloader implements Runnable {

	/**
	 * Uses 10 s connect and read timeouts, 1 s between retries, and no ranged resume.
	 */
	public static DownloadConfig DEFAULT_CONFIG = new DownloadConfig(10000, 10000, 1000, false);


	public static final String TAG = "d";

	/** リスナー */
	private DownloadListener listener;
	/** チェックサム（正しいファイルだったかどうか） */
	private String etag;
	/** URL */
	private final String url;
	/**
	 * Counts the bytes passed to the listener so far; it is also the Range start for the next
	 * attempt.
	 */
	private long downloadedBytes;
	private final byte[] buffer;
	private final ResumableDownloader.DownloadConfig config;

	/**
	 * コネクション設定
	 * @param connection
	 */
	private void configureConnection(HttpURLConnection connection) {

		if (config.resumable) {
			// After 5000 bytes this sends Range: bytes=5000-. The server answers 206 with the
			// remainder, or 200 with the whole body if the ETag no longer matches.
			connection.setRequestProperty("Range","bytes=" + downloadedBytes + "-");

			// check point
			if (etag != null && etag.length() > 0)
				connection.setRequestProperty("If-Range", etag);
		}

		connection.setConnectTimeout(config.connectTimeout);
		connection.setReadTimeout(config.readTimeout);
	}

	/** when connection loss*/
	private void notifyFailure(boolean timeout) {
		if (listener != null)
			listener.onFailed(timeout);
	}

	/** dataの応答（少しデータを取得したなど）*/
	private void notifyData(int length, long progress, long total) {
		if (listener != null)
			listener.onData(this.buffer, length, progress, total);
	}

	private void notifyConnected(boolean connected, boolean first) {
		if (listener != null)
			listener.onConnected(connected, first);
	}

	/**
	 * DLを実行
	 * @param uri URL
	 * @return 成否
	 */
	private boolean download(URL uri) {
		InputStream inputStream = null;
		HttpURLConnection connection = null;
		boolean success = false;

		try {
			connection = (HttpURLConnection) uri.openConnection();
			configureConnection(connection);
			connection.connect();

			int rc = connection.getResponseCode();

			// Any status other than 200 or 206 is reported as not connected and returns false, so
			// run retries after the delay.
			if (!(rc == HttpURLConnection.HTTP_OK || rc == HttpURLConnection.HTTP_PARTIAL)) {
				notifyConnected(false, false);
			}
			else {
				notifyConnected(true, rc == HttpURLConnection.HTTP_PARTIAL);

				// 途中からの取得でなければ最初から数え直す
				if (rc != HttpURLConnection.HTTP_PARTIAL) {
					downloadedBytes = 0;
				}

				// This is the Content-Length of this response, or -1 if unknown. On a 206 it
				// covers only the requested range, while progress counts from the bytes already
				// received.
				long total = connection.getContentLength();

				// getHeaderField returns null when there is no ETag, and then the next attempt
				// skips If-Range.
				this.etag = connection.getHeaderField("ETag");
				inputStream = connection.getInputStream();


				final byte[] buffer = this.buffer;

				while (true) {
					int count = inputStream.read(buffer);

					if (count < 0)
						break;

					downloadedBytes += count;

					// The listener receives the shared buffer, whose contents are valid only until
					// the next read overwrites them.
					notifyData(count, downloadedBytes, total);
				}

				// Reached only at end of stream; a timeout or IOException leaves success false
				// after onFailed.
				success = true;
			}

		} catch (SocketTimeoutException e) {
			notifyFailure(true);
		} catch (IOException e) {
			notifyFailure(false);
		}

		// Cleanup runs after success and failure alike, so no attempt leaves the connection open.
		if (inputStream != null)
			FileUtils.closeQuietly(inputStream);
		
		if (connection != null)
			connection.disconnect();

		return success;
	}

	/** コンストラクタ */
	public ResumableDownloader(String url, byte[] buffer, DownloadConfig config, DownloadListener listener) {
		super();
		this.url = url;
		this.buffer = buffer;
		this.config = config == null ? DEFAULT_CONFIG : config;
		this.listener = listener;
	}

	@Override
	public void run() {

		URL uri = null;
		boolean done = false;

		try {
			uri = new URL(url);
		} catch (MalformedURLException e) {
			return;
		}

		// Each run starts a fresh download, with no Range offset and no ETag.
		this.downloadedBytes = 0;
		this.etag = "";

		while (!done) {
			done = download(uri);

			if (done)
				break;
			try {
				// Attempts that fail repeat with no limit on their number, each after
				// config.retryDelay milliseconds.
				Thread.sleep(config.retryDelay);
			} catch (InterruptedException e) {
				// Interruption is the only way to stop retrying from outside.
				e.printStackTrace();
				break;
			}
		}
	}

	public static interface DownloadListener {
		/** 接続結果のコールバック */
		void onConnected(boolean connected, boolean resumable);
		/** data受け渡し時の呼び出し */
		void onData(byte[] buffer, int size, long progress, long total);
		/** 通信エラー時の呼び出し */
		void onFailed(boolean timeout);
	}

	public static class DownloadConfig {
		public final int connectTimeout;
		public final int readTimeout;
		public final int retryDelay;
		public final boolean resumable;

		public DownloadConfig(int connectTimeout, int readTimeout, int retryDelay, boolean resumable) {
			super();
			this.connectTimeout = connectTimeout;
			this.readTimeout = readTimeout;
			this.retryDelay = retryDelay;
			this.resumable = resumable;
		}
	}

}
