/*
 * Converts a response's status code, content length and body stream into a result of type T.
 */
package jp.co.bradetix.android.golf.base.http.light;

import java.io.IOException;
import java.io.InputStream;

/**
 * HTTPのレスポンスを処理する関数インターフェース。
 * 
 * @param <T>
 *            レスポンスの戻り値の型
 */
public interface ResponseHandler2<T> {
	T handle(int statusCode, long contentLength, InputStream input) throws IOException;
}
