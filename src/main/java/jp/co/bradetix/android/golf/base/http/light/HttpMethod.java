/*
 * Lists the two request methods that HttpUrlConnectionClient maps to names.
 */
package jp.co.bradetix.android.golf.base.http.light;

/**
 * HTTPリクエストのメソッドを表す.
 */
public enum HttpMethod {
	GET, POST
}
