/*
 * Supplies the HttpClient2 in use, a new HttpUrlConnectionClient per call.
 */
package jp.co.bradetix.android.golf.base.http.light;

/**
 * HTTPクライアントを生成するためのファクトリクラス。
 * 
 */
public class HttpClientFactory {

	public static HttpClient2 create() {
		return new HttpUrlConnectionClient();
	}
}
