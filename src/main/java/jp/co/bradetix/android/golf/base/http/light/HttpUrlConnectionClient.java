/*
 * Performs one HTTP request at a time through HttpURLConnection: openConnection builds a
 * configured connection from a Request, and execute connects, writes any form entity, hands the
 * response stream to a ResponseHandler2 and wraps the status code and result in a Response2. The
 * current connection is kept in a volatile field shared with abort, which another thread can call
 * to disconnect the request in progress. Both paths copy the field to a local before disconnecting
 * and clear it afterwards.
 */
package jp.co.bradetix.android.golf.base.http.light;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import jp.co.bradetix.android.golf.base.QueryEncoder;

/**
 * HTTP通信を基礎実装するクラス。
 * 現時点では、HTTPUrlConnectionクラスへの移譲を想定。
 *
 */
public class HttpUrlConnectionClient implements HttpClient2 {

	/**
	 * Set by execute and read and cleared by both execute's cleanup and abort.
	 */
	volatile HttpURLConnection connection;

	/**
	 * HTTPリクエストのメソッドを文字列に変換。
	 */
	static String toMethodName(final HttpMethod method) {
		switch (method) {
		case GET:
			return "GET";
		case POST:
			return "POST";
		default:
			return "";
		}
	}

 
	/**
	 * エンティティを持つ時には、 getOutputStreamを呼ぶまえに、setDoOutput(true)を呼ばなければならない。
	 */
	static HttpURLConnection openConnection(final Request request) throws Exception{
		final URL url = new URL(QueryEncoder.appendQueryUtf8(request.url, request.urlParams));
		// The cast requires the URL to open an HTTPS connection.
		final HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

		// TLSv1.2のSSLコンテキストを使用
		final SSLContext sslcontext = SSLContext.getInstance("TLSv1.2");
		// Null key and trust managers make the context use the platform defaults.
		sslcontext.init(null, null, new SecureRandom());
		connection.setSSLSocketFactory(sslcontext.getSocketFactory());

		// Zero or negative timeouts fall back to DEFAULT_TIMEOUT_MILLIS, so 0 means 30000 ms here,
		// not an unlimited wait.
		connection.setConnectTimeout(connectTimeoutOrDefault(request.connectTimeoutMillis));
		connection.setReadTimeout(readTimeoutOrDefault(request.readTimeoutMillis));
		for (final Pair2<String, String> p : request.requestProperties) {
			connection.addRequestProperty(p.key, p.value);
		}
		if (request.method != null) {
			connection.setRequestMethod(toMethodName(request.method));
		}

		if (request.entity.isEmpty()) {
			connection.setDoOutput(false);
		} else {
			connection.setDoOutput(true);
		}

		return connection;
	}

	/** デフォルトのタイムアウト時間(ミリ秒) */
	public static final int DEFAULT_TIMEOUT_MILLIS = 30 * 1000;

	/**
	 * タイムアウト時間が未設定の場合のチェック.
	 */
	static int connectTimeoutOrDefault(final int connectTimeoutMillis) {
		return (connectTimeoutMillis <= 0) ? DEFAULT_TIMEOUT_MILLIS : connectTimeoutMillis;
	}

	/**
	 * リード時間が未設定の場合のチェック.
	 */
	static int readTimeoutOrDefault(final int readTimeoutMillis) {
		return (readTimeoutMillis <= 0) ? DEFAULT_TIMEOUT_MILLIS : readTimeoutMillis;
	}

	/**
	 * リクエストを実行する.
	 */
	@Override
	public <T> Response2<T> execute(final Request request, final ResponseHandler2<T> handler) throws Exception {
		// -1 marks that no status code has been read yet; the cleanup tries once more to read it.
		int statusCode = -1;
		T result = null;
		InputStream input = null;
		try {
			this.connection = openConnection(request);
			if (request.entity.isEmpty()) {
				connection.setDoOutput(false);
				connection.connect();
			} else {
				connection.setDoOutput(true);
				connection.connect();
				// The form body, encoded as UTF-8, can only be written after setDoOutput(true) and
				// connect.
				QueryEncoder.writeFormUtf8(connection.getOutputStream(), request.entity);
			}
			statusCode = connection.getResponseCode();
			// For error statuses such as 404, HttpURLConnection throws here, so the handler is not
			// called and the exception propagates.
			input = connection.getInputStream();
			result = handler.handle(statusCode, connection.getContentLength(), input);
		} catch (final Exception e) {
			e.printStackTrace();
			// Every failure is logged and rethrown, so a Response2 is returned only when the
			// handler completed.
			throw e;
		} finally {
			try {
				if (statusCode < 0) {
					try {
						statusCode = connection.getResponseCode();
					} catch (final Exception e) {
						// getResponseCode()のために呼んでいるが、ここで発生した例外は捨てる.
					}
				}

				input.close();
			} catch (final Exception e) {
				// InputStream.closeのために呼んでいるが、ここで発生した例外は捨てる.
			}
			// Reads the volatile field once so that a concurrent abort nulling it cannot cause a
			// NullPointerException here.
			final HttpURLConnection current = connection;
			if (current != null) {
				current.disconnect();
				connection = null;
			}
		}
		return new Response2<T>(statusCode, result);
	}

	/**
	 * 実行中の通信を中断する。
	 */
	@Override
	public void abort() {
		final HttpURLConnection current = connection;
		if (current != null) {
			current.disconnect();
			connection = null;
		}
	}
}
